package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Attribute order differs from the entity and has no effect; the provider binds each attribute by
 * name.
 */
@StaticMetamodel(OperRatioEntity.class)
public class OperRatioEntity_ {

    /**
     Column with quant parameters
     */
    public static volatile SingularAttribute<OperRatioEntity,Integer> paramsQuant;
    /**
     Column with key to bellarel_common.operations
     */
    public static volatile SingularAttribute<OperRatioEntity,Integer> operationId;
    /**
     Column with key to bellarel_common.ratiocalculators
     */
    public static volatile SingularAttribute<OperRatioEntity,Integer> ratioTableId;
    /**
    Column with ratio multiplier
     */
    public static volatile SingularAttribute<OperRatioEntity,Integer> ratio;

}
