/*
 * JPA static metamodel for AbstractResourceEntity, exposing resourceTypeId to typed criteria
 * queries once the provider initialises it.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AbstractResourceEntity.class)
public class AbstractResourceEntity_
{
	public static volatile SingularAttribute<AbstractResourceEntity, Integer> resourceTypeId;
}
