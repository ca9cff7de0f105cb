/*
 * Maps the same two inherited columns as CustomerEmailEntity, but onto the customeremails table,
 * which has no schema prefix and so resolves in the default schema.
 */
package bellarel.ejb3.entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "customeremails")
@Access(AccessType.FIELD)
public class CustomerEmailExtraEntity extends CustomerEmailAbstract {

}
