/*
 * Static metamodel for MobileOperatorEntity; the provider sets the volatile country attribute when
 * the persistence unit starts.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(MobileOperatorEntity.class)
public class MobileOperatorEntity_ {

    /**
    Mobile Operator country
     */
    public static volatile SingularAttribute<MobileOperatorEntity,String> country;

}
