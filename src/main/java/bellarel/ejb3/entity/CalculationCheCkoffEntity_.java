/*
 * Static metamodel for CalculationCheCkoffEntity. At startup the provider binds each volatile
 * attribute to the entity field with the same name, so the names and types here must match the
 * entity exactly.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CalculationCheCkoffEntity.class)
public class CalculationCheCkoffEntity_ {
    public static volatile SingularAttribute<CalculationCheCkoffEntity, Integer> bellarelSalaryCalculationId;
    public static volatile SingularAttribute<CalculationCheCkoffEntity, String> notes;
    public static volatile SingularAttribute<CalculationCheCkoffEntity, Integer> salaryCheckOffId;
    public static volatile SingularAttribute<CalculationCheCkoffEntity, Integer> pointsNumber;
}
