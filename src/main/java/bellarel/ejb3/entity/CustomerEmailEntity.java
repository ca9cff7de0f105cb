/*
 * Maps the inherited customerId and email columns onto bellarel_common.customeremails and adds no
 * columns of its own.
 */
package bellarel.ejb3.entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.customeremails")
@Access(AccessType.FIELD)
public class CustomerEmailEntity extends CustomerEmailAbstract {
}
