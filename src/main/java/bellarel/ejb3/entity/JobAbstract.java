/*
 * Shared base for job entities. As a mapped superclass it has no table of its own, and its four
 * columns are mapped into the table of each subclass, here JobEntity and JobExtraEntity.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class JobAbstract extends ThEjb3Entity {
    /**
    ekka code
     */
    public static final dtUniversalField<String> FLD_EKKA = new dtUniversalField<String>("ekka", String.class);
    public String ekka;

    /**
     1c code
     */
    public static final dtUniversalField<String> FLD_CODE_1C = new dtUniversalField<String>("code1c", String.class);
    public String code1c;

    /**
     price
     */
    public static final dtUniversalField<Double> FLD_OUT_PRICE = new dtUniversalField<Double>("outPrice", Double.class);
    public Double outPrice;

    /**
     Indicator of unlimited price for work
     */
    public static final dtUniversalField<Integer> FLD_CHANGEABLE_OUT_PRICE = new dtUniversalField<Integer>("changeableOutPrice", Integer.class);
    /**
     * Stored as an Integer flag rather than a Boolean, so callers get the column's value as it
     * stands, including null.
     */
    public Integer changeableOutPrice;

}
