/*
 * Maps a worderimages row: the order it belongs to by worderId and a text description.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * No schema prefix, so worderimages resolves in the connection's default schema.
 */
@Entity
@Table(name = "worderimages")
@Access(AccessType.FIELD)
public class WOrderImageEntity extends ThEjb3Entity {

    public static final dtUniversalField<Integer> FLD_WORDER_ID = new dtUniversalField<Integer>("worderId", Integer.class);
    public Integer worderId;

    public static final dtUniversalField<String> FLD_DESCRIPTION = new dtUniversalField<String>("description", String.class);
    public String description;

}
