/*
 * JPA static metamodel for CalculationBonusEntity: the persistence provider fills these static
 * attributes at startup, so Criteria queries can name its four columns with type checking instead
 * of strings.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CalculationBonusEntity.class)
public class CalculationBonusEntity_ {
    public static volatile SingularAttribute<CalculationBonusEntity, Integer> bellarelSalaryCalculationId;
    public static volatile SingularAttribute<CalculationBonusEntity, String> notes;
    public static volatile SingularAttribute<CalculationBonusEntity, Integer> pointsNumber;
    public static volatile SingularAttribute<CalculationBonusEntity, Integer> salaryBonusId;
}
