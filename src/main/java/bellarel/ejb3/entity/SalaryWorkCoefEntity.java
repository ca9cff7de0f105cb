/*
 * Maps a salaryworkcoef row holding one numeric coefficient and notes.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "salaryworkcoef")
@Access(AccessType.FIELD)
public class SalaryWorkCoefEntity extends ThEjb3Entity {

    /**
     * coef is a Double, so fractional coefficients are kept; it may also be null.
     */
    public static final dtUniversalField<Double> FLD_COEF = new dtUniversalField<Double>("coef", Double.class);
    public Double coef;

    public static final dtUniversalField<String> FLD_NOTES = new dtUniversalField<String>("notes", String.class);
    public String notes;

}
