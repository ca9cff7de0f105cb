package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * code is String and calculatorTypeId is Integer, matching the entity. Any type change there must
 * be mirrored here.
 */
@StaticMetamodel(RatioCalculatorEntity.class)
public class RatioCalculatorEntity_ {

    /**
    code which determine kind of calculator
     */
    public static volatile SingularAttribute<RatioCalculatorEntity,String> code;
    /**
     Id of calculator type, all calculators of one type have same list of parameters
     */
    public static volatile SingularAttribute<RatioCalculatorEntity,Integer> calculatorTypeId;

}
