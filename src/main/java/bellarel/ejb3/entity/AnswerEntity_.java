/*
 * Static metamodel for AnswerEntity that declares no attributes of its own.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AnswerEntity.class)
public class AnswerEntity_
{
	// no fields
}
