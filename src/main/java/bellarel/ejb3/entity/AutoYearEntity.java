/*
 * JPA entity for bellarel_common.autoyears using field access, holding a year number and an
 * automodelId, both plain Integer columns, each with a matching FLD_ descriptor.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.autoyears")
@Access(AccessType.FIELD)
public class AutoYearEntity extends ThEjb3Entity
{
	public final static dtUniversalField<Integer> FLD_YEAR = new dtUniversalField<Integer>("year", Integer.class);
	public Integer       year;
	public final static dtUniversalField<Integer> FLD_AUTO_MODEL_ID = new dtUniversalField<Integer>("automodelId", Integer.class);
	public Integer       automodelId;
   
}
