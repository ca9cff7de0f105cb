/*
 * Extending the superclass metamodel makes WorkitemCategoryEntity_.ratio resolve to the inherited
 * attribute.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(WorkitemCategoryEntity.class)
public class WorkitemCategoryEntity_ extends WorkitemCategoryAbstract_ {
}
