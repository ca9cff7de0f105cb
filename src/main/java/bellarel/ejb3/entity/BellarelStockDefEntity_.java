/*
 * Static JPA metamodel for BellarelStockDefEntity, with one typed attribute per entity field for
 * Criteria API queries; the provider assigns them at startup.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BellarelStockDefEntity.class)
public class BellarelStockDefEntity_ {
    /**
     * Attribute names and value types must match the entity fields, e.g. suiteRestAmount as
     * Integer and excluded as Boolean.
     */
    public static volatile SingularAttribute<BellarelStockDefEntity, Integer> suiteRestAmount;
    public static volatile SingularAttribute<BellarelStockDefEntity, Boolean> excluded;
    public static volatile SingularAttribute<BellarelStockDefEntity, Integer> restAmount;
    public static volatile SingularAttribute<BellarelStockDefEntity, Integer> amount;
    public static volatile SingularAttribute<BellarelStockDefEntity, Double> price;
    public static volatile SingularAttribute<BellarelStockDefEntity, Double> discount;
    public static volatile SingularAttribute<BellarelStockDefEntity, Integer> catNumberId;
    public static volatile SingularAttribute<BellarelStockDefEntity, Integer> documentId;
    public static volatile SingularAttribute<BellarelStockDefEntity, Integer> worderJobId;
}
