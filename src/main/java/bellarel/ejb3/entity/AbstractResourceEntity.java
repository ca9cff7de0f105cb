/*
 * JPA entity for the abstractresources table using field access, holding resourceTypeId as a plain
 * Integer column with a FLD_RESOURCE_TYPE_ID descriptor of the same name and type.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "abstractresources")
@Access(AccessType.FIELD)
public class AbstractResourceEntity extends ThEjb3Entity
{
	public final static dtUniversalField<Integer> FLD_RESOURCE_TYPE_ID = new dtUniversalField<Integer>("resourceTypeId", Integer.class);
	public Integer       resourceTypeId;
   
}
