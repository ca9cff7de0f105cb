/*
 * Static metamodel for CurrencyEntity. The provider fills it at startup to give typed Criteria
 * references to rate and currencyCodeId.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CurrencyEntity.class)
public  class CurrencyEntity_ {
    public static volatile SingularAttribute<CurrencyEntity, Double> rate;
    public static volatile SingularAttribute<CurrencyEntity, Integer> currencyCodeId;
}
