/*
 * Static JPA metamodel for EntityTypeEntity; the provider fills the volatile attribute at startup
 * so Criteria queries can use typed paths.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(EntityTypeEntity.class)
public class EntityTypeEntity_ {

    /**
    Name of entity
     */
    public static volatile SingularAttribute<EntityTypeEntity,String> entityTable;

}
