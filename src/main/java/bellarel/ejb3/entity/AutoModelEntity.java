/*
 * JPA entity for bellarel_common.automodels that stores automarkId as a plain Integer column,
 * paired with its FLD_AUTO_MARK_ID descriptor.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.automodels")
@Access(AccessType.FIELD)
public class AutoModelEntity extends ThEjb3Entity
{
	public final static dtUniversalField<Integer> FLD_AUTO_MARK_ID = new dtUniversalField<Integer>("automarkId", Integer.class);
	public Integer       automarkId;
   
}
