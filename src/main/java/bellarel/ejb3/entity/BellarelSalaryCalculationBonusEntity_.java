/*
 * Static JPA metamodel for the bonus entity, in which the provider assigns each volatile static
 * attribute when the persistence unit starts and leaves it null before that. Criteria queries use
 * these attributes as typed paths, such as
 * root.get(BellarelSalaryCalculationBonusEntity_.jobName), which gives a Path<String>.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BellarelSalaryCalculationBonusEntity.class)
public class BellarelSalaryCalculationBonusEntity_ {

    public static volatile SingularAttribute<BellarelSalaryCalculationBonusEntity, String> jobName;
    public static volatile SingularAttribute<BellarelSalaryCalculationBonusEntity, Double> timeNorm;
    public static volatile SingularAttribute<BellarelSalaryCalculationBonusEntity, Integer> orderNumber;
    public static volatile SingularAttribute<BellarelSalaryCalculationBonusEntity, Double> coef;
    /**
     * These are typed Integer to match the entity, so criteria filters on the ids take Integer
     * values; attribute order here is free, but names must match the fields.
     */
    public static volatile SingularAttribute<BellarelSalaryCalculationBonusEntity, Integer> wshopsalarycalculationId;
    public static volatile SingularAttribute<BellarelSalaryCalculationBonusEntity, Integer> worderexecutorsId;
    public static volatile SingularAttribute<BellarelSalaryCalculationBonusEntity, Double> jobPrice;
    public static volatile SingularAttribute<BellarelSalaryCalculationBonusEntity, Double> jobsSum;
    public static volatile SingularAttribute<BellarelSalaryCalculationBonusEntity, Double> jobsNumber;
    public static volatile SingularAttribute<BellarelSalaryCalculationBonusEntity, Double> bonusSum;
    public static volatile SingularAttribute<BellarelSalaryCalculationBonusEntity, Double> timeFact;


}
