package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Typed Double to match ParamValueEntity.value. A different type breaks metamodel binding.
 */
@StaticMetamodel(ParamValueEntity.class)
public class ParamValueEntity_ {

    /**
    Column with value of parameter
     */
    public static volatile SingularAttribute<ParamValueEntity,Double> value;
    /**
     Column with key to bellarel_common.detailparams
     */
    public static volatile SingularAttribute<ParamValueEntity,Integer> detailParamId;

}
