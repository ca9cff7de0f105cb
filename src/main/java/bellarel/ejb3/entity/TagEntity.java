/*
 * Maps a tag row of bellarel_common.tags, adding only the integer id of the tag group it belongs
 * to.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.tags")
@Access(AccessType.FIELD)
public class TagEntity extends ThEjb3Entity {

    public static final dtUniversalField<Integer> FLD_TAG_GROUP_ID = new dtUniversalField<Integer>("tagGroupId", Integer.class);
    public Integer tagGroupId;

}
