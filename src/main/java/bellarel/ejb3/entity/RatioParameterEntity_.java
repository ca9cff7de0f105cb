package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * parameterId and parameterTypeId are read as a pair. The metamodel exposes them as separate
 * Integer attributes.
 */
@StaticMetamodel(RatioParameterEntity.class)
public class RatioParameterEntity_ {

    /**
     Parameter code in underlying calculator
     */
    public static volatile SingularAttribute<RatioParameterEntity,Integer> parameterTypeId;
    /**
     Parameter id in table, which determined by ParameterType
     */
    public static volatile SingularAttribute<RatioParameterEntity,Integer> parameterId;
    /**
    Id of ratio calculator
     */
    public static volatile SingularAttribute<RatioParameterEntity,Integer> ratioCalculatorId;

}
