/*
 * Static JPA metamodel for BellarelSalaryCalculationEntity, giving Criteria API queries typed
 * handles to its 24 persisted fields in place of name strings. The provider fills these static
 * fields when the persistence unit starts, so they are null before then; declaration order has no
 * effect.
 */
package bellarel.ejb3.entity;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * The annotation ties this class to the entity; each attribute name must match an entity field,
 * and its second type argument must be that field's Java type, or the provider leaves the
 * attribute unbound.
 */
@StaticMetamodel(BellarelSalaryCalculationEntity.class)
public class BellarelSalaryCalculationEntity_ {
    /**
     * volatile makes the values the provider assigns at startup visible to every thread that later
     * builds a query.
     */
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Double> timeNorm;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Double> bonus;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Date> periodFrom;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Integer> employeeId;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Boolean> messageSent;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Double> workBonus;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Double> employeeLoad;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Double> percentRate;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Integer> authorId;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Date> actDate;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, String> division;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Double> bonusCost;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Double> total;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Double> employeeRate;
    /**
     * There is no attribute for id here; only the fields declared in the entity class itself are
     * listed.
     */
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Integer> salaryCheckOffId;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Double> rate;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Double> settedTimeNorm;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Double> bonusPlus;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, String> comment;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Integer> salaryBonusId;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Date> openDate;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Double> checkOff;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Date> periodTill;
    public static volatile SingularAttribute<BellarelSalaryCalculationEntity, Double> timeFact;
}
