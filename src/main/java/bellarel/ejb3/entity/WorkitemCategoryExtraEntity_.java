/*
 * Metamodel for WorkitemCategoryExtraEntity, which inherits the ratio attribute from the
 * superclass metamodel.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(WorkitemCategoryExtraEntity.class)
public class WorkitemCategoryExtraEntity_ extends WorkitemCategoryAbstract_ {
}
