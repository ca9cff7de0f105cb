/*
 * JPA static metamodel for AvailableResourceEntity, with typed quantity and abstractResourceId
 * attributes assigned by the provider for criteria queries.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AvailableResourceEntity.class)
public class AvailableResourceEntity_
{
	public static volatile SingularAttribute<AvailableResourceEntity, Integer> abstractResourceId;
	public static volatile SingularAttribute<AvailableResourceEntity, Integer> quantity;
}
