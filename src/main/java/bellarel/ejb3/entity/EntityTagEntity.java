/*
 * Tags one record of some entity type. The entity type id picks the row in the entity types table,
 * which names a table, and the entity id points into that table, so the two ids together locate
 * the tagged record.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.entitytags")
@Access(AccessType.FIELD)
public class EntityTagEntity extends ThEjb3Entity {
    /**
    Column with key to bellarel_common.entitytypes
     */
    public static final dtUniversalField<Integer> FLD_ENTITY_TYPE_ID = new dtUniversalField<Integer>("entityTypeId", Integer.class);
    public Integer entityTypeId;

    /**
     Column with key to bellarel_common.tags
     */
    public static final dtUniversalField<Integer> FLD_TAG_ID = new dtUniversalField<Integer>("tagId", Integer.class);
    public Integer tagId;

    /**
     Column with id of binded entity
     */
    public static final dtUniversalField<Integer> FLD_ENTITY_ID = new dtUniversalField<Integer>("entityId", Integer.class);
    /**
     * Holds a plain integer rather than a mapped relation, so the referenced record can only be
     * found by pairing this id with the entity type id.
     */
    public Integer entityId;

}
