/*
 * Metamodel for the mapped superclass; JobEntity_ and JobExtraEntity_ extend it, so Criteria
 * queries on either subclass reach these four attributes through inheritance.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * The attribute order here differs from the entity's field order, which has no effect because
 * attributes are matched by name.
 */
@StaticMetamodel(JobAbstract.class)
public class JobAbstract_ {

    /**
     price
     */
    public static volatile SingularAttribute<JobAbstract,Double> outPrice;
    /**
    ekka code
     */
    public static volatile SingularAttribute<JobAbstract,String> ekka;
    /**
     1c code
     */
    public static volatile SingularAttribute<JobAbstract,String> code1c;
    /**
     Indicator of unlimited price for work
     */
    public static volatile SingularAttribute<JobAbstract,Integer> changeableOutPrice;

}
