/*
 * Static JPA metamodel for WorkItemGroupEntity, filled by the provider at startup with its single
 * detailId attribute.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(WorkItemGroupEntity.class)
public class WorkItemGroupEntity_ {
    public static volatile SingularAttribute<WorkItemGroupEntity, Integer> detailId;

}
