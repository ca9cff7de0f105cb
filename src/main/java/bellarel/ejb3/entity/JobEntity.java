/*
 * Job entity on the jobs table in bellarel_common. It adds a ratio, a job type id and a pay
 * coefficient id to the columns inherited from JobAbstract.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.jobs")
@Access(AccessType.FIELD)
public class JobEntity extends JobAbstract {
    /**
    ratio
     */
    public static final dtUniversalField<Integer> FLD_RATIO = new dtUniversalField<Integer>("ratio", Integer.class);
    public Integer ratio;

    /**
     Type of Job
     */
    public static final dtUniversalField<Integer> FLD_JOB_TYPE_ID = new dtUniversalField<Integer>("jobTypeId", Integer.class);
    /**
     * Plain integer key rather than a mapped relation to JobTypeEntity, so loading the job type
     * needs its own query or an explicit join.
     */
    public Integer jobTypeId;

    /**
     Coefficient pay
     */
    public static final dtUniversalField<Integer> FLD_COEF_PAY_ID = new dtUniversalField<Integer>("coefPayId", Integer.class);
    public Integer coefPayId;

}
