/*
 * JPA entity for the availableresources table that records a quantity against abstractResourceId.
 * That id is a plain Integer key with no mapped relation, and each column has a FLD_ descriptor of
 * the same name and type.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "availableresources")
@Access(AccessType.FIELD)
public class AvailableResourceEntity extends ThEjb3Entity
{
	public final static dtUniversalField<Integer> FLD_QUANTITY = new dtUniversalField<Integer>("quantity", Integer.class);
	public Integer       quantity;
	public final static dtUniversalField<Integer> FLD_ABSTRACT_RESOURCE_ID = new dtUniversalField<Integer>("abstractResourceId", Integer.class);
	public Integer       abstractResourceId;
   
}
