/*
 * JPA entity for bellarel_common.customercategories, holding one Double pricingRatio per category.
 * A missing ratio stays null rather than defaulting to any number.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.customercategories")
@Access(AccessType.FIELD)
public class CustomerCategoryEntity extends ThEjb3Entity {
    public static final dtUniversalField<Double> FLD_PRICING_RATIO = new dtUniversalField<Double>("pricingRatio", Double.class);

    public Double pricingRatio;

}
