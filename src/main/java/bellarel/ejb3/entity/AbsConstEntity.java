/*
 * JPA entity for the bellarel_common.ABS_Const table using field access, with one Double value
 * column paired with a FLD_VALUE descriptor for getProp and setProp.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.ABS_Const")
@Access(AccessType.FIELD)
public class AbsConstEntity extends ThEjb3Entity
{
	public final static dtUniversalField<Double> FLD_VALUE = new dtUniversalField<Double>("value", Double.class);
	public Double       value;
   
}
