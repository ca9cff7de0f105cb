/*
 * Static metamodel for CustomerEmailExtraEntity, adding nothing beyond the attributes inherited
 * from CustomerEmailAbstract_.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CustomerEmailExtraEntity.class)
public  class CustomerEmailExtraEntity_ extends CustomerEmailAbstract_ {
}
