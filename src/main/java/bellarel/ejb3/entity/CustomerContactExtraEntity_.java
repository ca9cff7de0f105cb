/*
 * Static metamodel for CustomerContactExtraEntity, inheriting every attribute from
 * CustomerContactAbstract_.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CustomerContactExtraEntity.class)
public  class CustomerContactExtraEntity_ extends CustomerContactAbstract_ {
}
