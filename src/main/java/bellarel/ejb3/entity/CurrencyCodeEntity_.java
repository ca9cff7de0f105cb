/*
 * Static metamodel for CurrencyCodeEntity, letting Criteria queries refer to its minor column with
 * its Integer type.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CurrencyCodeEntity.class)
public  class CurrencyCodeEntity_ {
    public static volatile SingularAttribute<CurrencyCodeEntity, Integer> minor;
}
