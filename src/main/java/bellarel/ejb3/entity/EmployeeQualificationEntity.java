/*
 * Maps one row of the employee qualification table to a JPA entity that holds free-text notes and
 * an integer category.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Field access means the provider reads and writes the public fields directly, so the class needs
 * no getters or setters.
 */
@Entity
@Table(name = "bellarel_common.employeequalification")
@Access(AccessType.FIELD)
public class EmployeeQualificationEntity extends ThEjb3Entity {
    /**
    Column with text notes about qualification
     */
    public static final dtUniversalField<String> FLD_NOTES = new dtUniversalField<String>("notes", String.class);
    public String notes;

    /**
     Column with category of qualification
     */
    public static final dtUniversalField<Integer> FLD_CATEGORY = new dtUniversalField<Integer>("category", Integer.class);
    public Integer category;

}
