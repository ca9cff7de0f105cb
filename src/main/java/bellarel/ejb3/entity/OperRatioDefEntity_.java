package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Both attributes are Integer ids, so criteria queries must join these tables by comparing ids
 * explicitly.
 */
@StaticMetamodel(OperRatioDefEntity.class)
public class OperRatioDefEntity_ {

    /**
    Column with key to bellarel_common.operratios
     */
    public static volatile SingularAttribute<OperRatioDefEntity,Integer> operRatioId;
    /**
     Column with key to bellarel_common.paramvalues
     */
    public static volatile SingularAttribute<OperRatioDefEntity,Integer> paramValueId;

}
