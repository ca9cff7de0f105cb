/*
 * Maps a salarybonus row: an integer number of points with free-text notes.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * No schema prefix, so salarybonus resolves in the connection's default schema.
 */
@Entity
@Table(name = "salarybonus")
@Access(AccessType.FIELD)
public class SalaryBonusEntity extends ThEjb3Entity {

    /**
     * Integer, so points are whole numbers and may be null.
     */
    public static final dtUniversalField<Integer> FLD_POINTS_NUMBER = new dtUniversalField<Integer>("pointsNumber", Integer.class);
    public Integer pointsNumber;

    public static final dtUniversalField<String> FLD_NOTES = new dtUniversalField<String>("notes", String.class);
    public String notes;

}
