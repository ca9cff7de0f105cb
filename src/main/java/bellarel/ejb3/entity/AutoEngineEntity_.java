/*
 * JPA static metamodel for AutoEngineEntity, with one attribute per mapped column matching the
 * field's type. The provider assigns these volatile fields when the persistence unit starts, so
 * they stay null until then, and they are used to build typed criteria queries.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AutoEngineEntity.class)
public class AutoEngineEntity_
{
	public static volatile SingularAttribute<AutoEngineEntity, Integer> autoCylR;
	public static volatile SingularAttribute<AutoEngineEntity, Integer> autoValves;
	public static volatile SingularAttribute<AutoEngineEntity, Integer> autoyearId;
	public static volatile SingularAttribute<AutoEngineEntity, Double> autoPower;
	public static volatile SingularAttribute<AutoEngineEntity, String> comment;
	public static volatile SingularAttribute<AutoEngineEntity, Integer> autoFuel;
	public static volatile SingularAttribute<AutoEngineEntity, Integer> autoCyl;
	public static volatile SingularAttribute<AutoEngineEntity, Double> autoVolume;
}
