/*
 * JPA static metamodel for AutoYearEntity, with year and automodelId attributes filled by the
 * provider at startup.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AutoYearEntity.class)
public class AutoYearEntity_
{
	public static volatile SingularAttribute<AutoYearEntity, Integer> year;
	public static volatile SingularAttribute<AutoYearEntity, Integer> automodelId;
}
