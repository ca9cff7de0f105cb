package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Populated by the JPA provider when the persistence unit starts; until then these static fields
 * are null.
 */
@StaticMetamodel(OperResourceEntity.class)
public class OperResourceEntity_ {

    /**
     Column with link to bellarel_common.abstractresources
     */
    public static volatile SingularAttribute<OperResourceEntity,Integer> abstractResourceId;
    /**
     Column quantity of resources
     */
    public static volatile SingularAttribute<OperResourceEntity,Integer> quantity;
    /**
    Column with key to bellarel_common.operations
     */
    public static volatile SingularAttribute<OperResourceEntity,Integer> operationId;

}
