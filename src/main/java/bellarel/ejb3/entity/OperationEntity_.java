package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * workitemId, ratioConstantValue and ratioCalculatorId must match the entity field names, or the
 * provider leaves them null.
 */
@StaticMetamodel(OperationEntity.class)
public class OperationEntity_ {

    /**
     Column with key to bellarel_common.workitems
     */
    public static volatile SingularAttribute<OperationEntity,Integer> workitemId;
    /**
     Column with ratio value in a case of ratio constant
     */
    public static volatile SingularAttribute<OperationEntity,Integer> ratioConstantValue;
    /**
    Column with key to bellarel_common.ratiocalculators
     */
    public static volatile SingularAttribute<OperationEntity,Integer> ratioCalculatorId;

}
