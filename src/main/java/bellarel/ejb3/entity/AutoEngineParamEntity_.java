/*
 * JPA static metamodel for AutoEngineParamEntity, one typed attribute per column, assigned by the
 * provider at startup and used in criteria queries.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AutoEngineParamEntity.class)
public class AutoEngineParamEntity_
{
	public static volatile SingularAttribute<AutoEngineParamEntity, Integer> detailParamId;
	public static volatile SingularAttribute<AutoEngineParamEntity, Integer> paramValueId;
	public static volatile SingularAttribute<AutoEngineParamEntity, Integer> autoengineId;
	public static volatile SingularAttribute<AutoEngineParamEntity, Double> value;
}
