/*
 * Maps a taxbills row with its draw-up date, shipment date and the employee it is linked to by id.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import java.util.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "taxbills")
@Access(AccessType.FIELD)
public class TaxBillEntity extends ThEjb3Entity {

    /**
     * The two dates are separate Date fields, so a bill can be drawn up on a different day from
     * the shipment date it records.
     */
    public static final dtUniversalField<Date> FLD_DRAWUP_DATE = new dtUniversalField<Date>("drawupDate", Date.class);
    public Date drawupDate;

    public static final dtUniversalField<Date> FLD_SHIPMENT_DATE = new dtUniversalField<Date>("shipmentDate", Date.class);
    public Date shipmentDate;

    public static final dtUniversalField<Integer> FLD_EMPLOYEE_ID = new dtUniversalField<Integer>("employeeId", Integer.class);
    public Integer employeeId;

}
