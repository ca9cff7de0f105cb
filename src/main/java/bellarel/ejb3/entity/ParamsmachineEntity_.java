/*
 * Static metamodel that exposes ParamsmachineEntity's value attribute for typed Criteria queries.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ParamsmachineEntity.class)
public class ParamsmachineEntity_ {

    public static volatile SingularAttribute<ParamsmachineEntity,Double> value;

}
