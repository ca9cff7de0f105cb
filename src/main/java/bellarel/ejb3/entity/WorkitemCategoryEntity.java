/*
 * Work item category entity in a schema-qualified table; it declares nothing itself and takes its
 * ratio column from WorkitemCategoryAbstract.
 */
package bellarel.ejb3.entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.workitemcategories")
@Access(AccessType.FIELD)

public class WorkitemCategoryEntity extends WorkitemCategoryAbstract {
}
