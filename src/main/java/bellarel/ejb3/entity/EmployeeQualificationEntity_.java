package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * The JPA provider fills these static attributes at startup. Each name and type must match a field
 * of EmployeeQualificationEntity.
 */
@StaticMetamodel(EmployeeQualificationEntity.class)
public class EmployeeQualificationEntity_ {

    /**
    Column with text notes about qualification
     */
    public static volatile SingularAttribute<EmployeeQualificationEntity,String> notes;
    /**
    Column with category of qualification
     */
    public static volatile SingularAttribute<EmployeeQualificationEntity,Integer> category;

}
