/*
 * Shared JPA mapping for per-table key counters, keyed by table name in tbl; vacantId and
 * vacantHiddenId hold the next regular and hidden keys to hand out.
 */
package elma.th.ejb3.entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * TH. Indexators Entity
 *
 */
@MappedSuperclass
public abstract class IndexatorAbstract implements Serializable {

	/**
	 * Table name
	 */
	@Id
	@Basic(optional = false)
	public String	tbl;

	/**
	 * Table offset starting from 0
	 */
	@Column(name = "`offset`")
	public Integer	offset;

	public Integer	vacantId;

	public Integer	vacantHiddenId;

}
