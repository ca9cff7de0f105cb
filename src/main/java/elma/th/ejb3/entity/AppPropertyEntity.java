/*
 * JPA entity for the appproperties table, read and written through its fields, holding a string
 * value under a string path; each column field has a static dtUniversalField naming it.
 */
package elma.th.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Application Property entity
 *
 */
@Entity
@Table(name = "appproperties")
@Access(AccessType.FIELD)
public class AppPropertyEntity extends ThEjb3Entity {

	/** Property Value */
	public static final dtUniversalField<String> FLD_VALUE = new dtUniversalField<String>("value", String.class);

	public String	value;

	/**
	 * Property path
	 */
	public static final dtUniversalField<String> FLD_PATH = new dtUniversalField<String>("path", String.class);

	public String				path;

}
