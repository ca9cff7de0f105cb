/*
 * JPA static metamodel for AbsConstEntity, whose value attribute the provider fills for typed
 * criteria queries.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AbsConstEntity.class)
public class AbsConstEntity_
{
	public static volatile SingularAttribute<AbsConstEntity, Double> value;
}
