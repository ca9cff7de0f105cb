/*
 * Static metamodel for CustomerContactEntity. It declares only print and contact and inherits the
 * base contact attributes from CustomerContactAbstract_.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CustomerContactEntity.class)
public  class CustomerContactEntity_ extends CustomerContactAbstract_ {
    public static volatile SingularAttribute<CustomerContactEntity, Integer> print;
    public static volatile SingularAttribute<CustomerContactEntity, String> contact;
}
