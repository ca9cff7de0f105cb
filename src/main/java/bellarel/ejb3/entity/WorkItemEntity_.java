/*
 * Static JPA metamodel for WorkItemEntity, whose attributes the provider assigns at startup and
 * which stay null until then. Their names and types mirror the entity fields one for one.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(WorkItemEntity.class)
public class WorkItemEntity_ {

    public static volatile SingularAttribute<WorkItemEntity, Integer> workItemGroupId;
    public static volatile SingularAttribute<WorkItemEntity, String> ekka;
    public static volatile SingularAttribute<WorkItemEntity, Integer> coefPayId;
    public static volatile SingularAttribute<WorkItemEntity, String> code1c;
    public static volatile SingularAttribute<WorkItemEntity, Integer> detailId;
    public static volatile SingularAttribute<WorkItemEntity, Integer> jobTypeId;
    public static volatile SingularAttribute<WorkItemEntity, Integer> categoryId;

}
