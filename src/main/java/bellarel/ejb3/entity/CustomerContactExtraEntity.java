/*
 * Maps only the inherited contact columns onto the customercontacts table, which has no schema
 * prefix and so resolves in the connection's default schema.
 */
package bellarel.ejb3.entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "customercontacts")
@Access(AccessType.FIELD)
public class CustomerContactExtraEntity extends CustomerContactAbstract {

}
