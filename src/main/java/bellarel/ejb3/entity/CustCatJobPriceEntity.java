/*
 * JPA entity for bellarel_common.custcatjobprices, where each row pairs a customer category id and
 * a job id with a Double outprice value.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.custcatjobprices")
@Access(AccessType.FIELD)
public class CustCatJobPriceEntity extends ThEjb3Entity {

    /**
     * Both ids are plain Integers rather than relationships, so the referenced category and job
     * rows are never loaded with a price and must be fetched separately by id.
     */
    public static final dtUniversalField<Integer> FLD_CUSTOMER_CATEGORY_ID = new dtUniversalField<Integer>("customerCategoryId", Integer.class);
    public Integer customerCategoryId;

    public static final dtUniversalField<Integer> FLD_JOB_ID = new dtUniversalField<Integer>("jobId", Integer.class);
    public Integer jobId;

    public static final dtUniversalField<Double> FLD_OUTPRICE = new dtUniversalField<Double>("outprice", Double.class);
    public Double outprice;

}
