/*
 * JPA entity for bellarel_common.custcatworkitempricing, where each row gives a Double
 * pricingRatio for one pair of customer category id and workitem category id.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.custcatworkitempricing")
@Access(AccessType.FIELD)
public class CustCatWorkitemPricingEntity extends ThEjb3Entity {

    public static final dtUniversalField<Integer> FLD_CUSTOMER_CATEGORY_ID = new dtUniversalField<Integer>("customerCategoryId", Integer.class);
    public Integer customerCategoryId;

    public static final dtUniversalField<Integer> FLD_WORKITEM_CATEGORY_ID = new dtUniversalField<Integer>("workitemCategoryId", Integer.class);
    public Integer workitemCategoryId;

    /**
     * This is a boxed Double, so an unset ratio reads back as null rather than zero, and unboxing
     * it for arithmetic without a null check throws.
     */
    public static final dtUniversalField<Double> FLD_PRICING_RATIO = new dtUniversalField<Double>("pricingRatio", Double.class);
    public Double pricingRatio;

}
