/*
 * Second entity over the JobAbstract columns, mapped to a table named jobs that carries no schema
 * prefix.
 */
package bellarel.ejb3.entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "jobs")
@Access(AccessType.FIELD)
public class JobExtraEntity extends JobAbstract {
}
