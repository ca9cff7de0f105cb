/*
 * Maps the entity types table, where each row stores a table name in a single string column;
 * EntityTagEntity refers to these rows through its entity type id.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.entitytypes")
@Access(AccessType.FIELD)
public class EntityTypeEntity extends ThEjb3Entity {
    /**
    Name of entity
     */
    public static final dtUniversalField<String> FLD_ENTITY_TABLE = new dtUniversalField<String>("entityTable", String.class);
    public String entityTable;

}
