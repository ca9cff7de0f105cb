/*
 * Maps a work item group row from a schema-qualified table onto a JPA entity whose only declared
 * persistent field is the Integer detailId, paired with its dtUniversalField descriptor.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.workitemsgroup")
@Access(AccessType.FIELD)

public class WorkItemGroupEntity extends ThEjb3Entity {


    public static final dtUniversalField<Integer> FLD_DETAIL_ID = new dtUniversalField<Integer>("detailId", Integer.class);
    public Integer detailId;

}
