/*
 * Metamodel for JobEntity. Extending JobAbstract_ mirrors the entity hierarchy, so only the three
 * columns declared in JobEntity are listed here and the four inherited ones come from the parent
 * class.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(JobEntity.class)
public class JobEntity_ extends JobAbstract_ {

    /**
    ratio
     */
    public static volatile SingularAttribute<JobEntity,Integer> ratio;
    /**
     Type of Job
     */
    public static volatile SingularAttribute<JobEntity,Integer> jobTypeId;
    /**
     Coefficient pay
     */
    public static volatile SingularAttribute<JobEntity,Integer> coefPayId;

}
