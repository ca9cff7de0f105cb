/*
 * Maps a work item row onto a JPA entity whose public fields are accessed directly, each paired
 * with a dtUniversalField constant that carries the same name and type. The table name is
 * schema-qualified, unlike unqualified names such as worders. Other records are referenced only as
 * Integer ids, and the two code values are kept as plain strings.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.workitems")
@Access(AccessType.FIELD)

public class WorkItemEntity extends ThEjb3Entity {

    public static final dtUniversalField<String> FLD_EKKA = new dtUniversalField<String>("ekka", String.class);
    public String ekka;

    public static final dtUniversalField<String> FLD_CODE_1C = new dtUniversalField<String>("code1c", String.class);
    public String code1c;

    public static final dtUniversalField<Integer> FLD_JOB_TYPE_ID = new dtUniversalField<Integer>("jobTypeId", Integer.class);
    public Integer jobTypeId;

    public static final dtUniversalField<Integer> FLD_DETAIL_ID = new dtUniversalField<Integer>("detailId", Integer.class);
    public Integer detailId;

    /**
     * The constant says ITEM_GROUP, but it is the string workItemGroupId, not the constant name,
     * that matches the field.
     */
    public static final dtUniversalField<Integer> FLD_ITEM_GROUP_ID = new dtUniversalField<Integer>("workItemGroupId", Integer.class);
    public Integer workItemGroupId;

    public static final dtUniversalField<Integer> FLD_CATEGORY_ID = new dtUniversalField<Integer>("categoryId", Integer.class);
    public Integer categoryId;

    public static final dtUniversalField<Integer> FLD_COEF_PAY_ID = new dtUniversalField<Integer>("coefPayId", Integer.class);
    public Integer coefPayId;

}
