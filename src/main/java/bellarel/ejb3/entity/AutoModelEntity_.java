/*
 * JPA static metamodel for AutoModelEntity, exposing automarkId to typed criteria queries.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AutoModelEntity.class)
public class AutoModelEntity_
{
	public static volatile SingularAttribute<AutoModelEntity, Integer> automarkId;
}
