/*
 * Empty metamodel, because JobTypeEntity declares no fields.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(JobTypeEntity.class)
public class JobTypeEntity_ {

}
