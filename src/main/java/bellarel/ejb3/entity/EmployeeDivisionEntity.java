/*
 * Maps a division row of bellarel_common.employeedivision with free-text notes.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.employeedivision")
@Access(AccessType.FIELD)
public class EmployeeDivisionEntity extends ThEjb3Entity {

    /**
     * Only the descriptor is declared for name; no name field is declared in this class.
     */
    public static final dtUniversalField<String> FLD_NAME = new dtUniversalField<String>("name", String.class);

    public static final dtUniversalField<String> FLD_NOTES = new dtUniversalField<String>("notes", String.class);
    public String notes;

}
