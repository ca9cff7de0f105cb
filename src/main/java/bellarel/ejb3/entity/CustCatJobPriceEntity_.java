/*
 * Static metamodel for CustCatJobPriceEntity. The provider binds its three attributes to the
 * entity fields with the same names, which allows typed Criteria filters on category and job.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CustCatJobPriceEntity.class)
public  class CustCatJobPriceEntity_ {
    public static volatile SingularAttribute<CustCatJobPriceEntity, Integer> jobId;
    public static volatile SingularAttribute<CustCatJobPriceEntity, Double> outprice;
    public static volatile SingularAttribute<CustCatJobPriceEntity, Integer> customerCategoryId;
}
