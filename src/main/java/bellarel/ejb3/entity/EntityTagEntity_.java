package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Canonical metamodel filled by the JPA provider. Attribute order does not matter; only names and
 * types matching the entity fields do.
 */
@StaticMetamodel(EntityTagEntity.class)
public class EntityTagEntity_ {

    /**
     Column with key to bellarel_common.tags
     */
    public static volatile SingularAttribute<EntityTagEntity,Integer> tagId;
    /**
    Column with key to bellarel_common.entitytypes
     */
    public static volatile SingularAttribute<EntityTagEntity,Integer> entityTypeId;
    /**
     Column with id of binded entity
     */
    public static volatile SingularAttribute<EntityTagEntity,Integer> entityId;

}
