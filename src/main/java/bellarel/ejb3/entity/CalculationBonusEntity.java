/*
 * JPA entity for the calculationbonus table using field access. It links
 * bellarelSalaryCalculationId to salaryBonusId with a points number and free-text notes. Both ids
 * are plain Integer keys, not mapped relations, and each column field follows a FLD_ descriptor of
 * the same name and type, used with getProp and setProp.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "calculationbonus")
@Access(AccessType.FIELD)
public class CalculationBonusEntity extends ThEjb3Entity
{
	public final static dtUniversalField<Integer> FLD_BELLAREL_SALARY_CALCULATION_ID = new dtUniversalField<Integer>("bellarelSalaryCalculationId", Integer.class);
	public Integer       bellarelSalaryCalculationId;
	public final static dtUniversalField<Integer> FLD_SALARY_BONUS_ID = new dtUniversalField<Integer>("salaryBonusId", Integer.class);
	public Integer       salaryBonusId;
	/**
	 * The points number is stored as an Integer and may be null, because the field uses the
	 * wrapper type and not int.
	 */
	public final static dtUniversalField<Integer> FLD_POINTS_NUMBER = new dtUniversalField<Integer>("pointsNumber", Integer.class);
	public Integer       pointsNumber;
	public final static dtUniversalField<String> FLD_NOTES = new dtUniversalField<String>("notes", String.class);
	public String       notes;
   
}
