/*
 * Maps one row of the stocksdef table, with JPA accessing the nine public fields directly and each
 * field paired with a dtUniversalField constant holding its name and class. Counts such as amount
 * and restAmount are Integer while price and discount are Double; the related ids are plain
 * Integer columns, not JPA relationships.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The table name differs from the class name, so JPQL queries use BellarelStockDefEntity while
 * native SQL uses stocksdef.
 */
@Entity
@Table(name = "stocksdef")
@Access(AccessType.FIELD)
public class BellarelStockDefEntity extends ThEjb3Entity {
    public static final dtUniversalField<Integer> FLD_WORDER_JOB_ID = new dtUniversalField("worderJobId", Integer.class);
    public Integer worderJobId;

    public static final dtUniversalField<Integer> FLD_AMOUNT = new dtUniversalField("amount", Integer.class);
    public Integer amount;
    
    public static final dtUniversalField<Integer> FLD_CAT_NUMBER_ID = new dtUniversalField("catNumberId", Integer.class);
    public Integer catNumberId;
    
    public static final dtUniversalField<Double> FLD_PRICE = new dtUniversalField("price", Double.class);
    public Double price;
    
    public static final dtUniversalField<Integer> FLD_REST_AMOUNT = new dtUniversalField("restAmount", Integer.class);
    public Integer restAmount;

    public static final dtUniversalField<Integer> FLD_SUITE_REST_AMOUNT = new dtUniversalField("suiteRestAmount", Integer.class);
    public Integer suiteRestAmount;

    public static final dtUniversalField<Integer> FLD_DOCUMENT_ID = new dtUniversalField("documentId", Integer.class);
    public Integer documentId;

    public static final dtUniversalField<Double> FLD_DISCOUNT = new dtUniversalField("discount", Double.class);
    public Double discount;

    public static final dtUniversalField<Boolean> FLD_EXCLUDED = new dtUniversalField("excluded", Boolean.class);
    public Boolean excluded;
}
