/*
 * Metamodel for the mapped superclass, holding the ratio attribute that the subclass metamodels
 * inherit.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(WorkitemCategoryAbstract.class)
public class WorkitemCategoryAbstract_ {

    public static volatile SingularAttribute<WorkitemCategoryAbstract, Double> ratio;

}
