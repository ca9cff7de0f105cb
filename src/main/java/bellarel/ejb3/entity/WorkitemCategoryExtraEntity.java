/*
 * Extra category entity in an unqualified table; it maps the same inherited ratio field as
 * WorkitemCategoryEntity, but in a separate table.
 */
package bellarel.ejb3.entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "workitemcategories_extra")
@Access(AccessType.FIELD)

public class WorkitemCategoryExtraEntity extends WorkitemCategoryAbstract {
}
