/*
 * Static metamodel for CustomerEmailEntity; all of its attributes come from
 * CustomerEmailAbstract_.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CustomerEmailEntity.class)
public  class CustomerEmailEntity_ extends CustomerEmailAbstract_ {
}
