/*
 * Static metamodel for AutomarkEntity that declares no attributes of its own.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AutomarkEntity.class)
public class AutomarkEntity_
{
	// no fields
}
