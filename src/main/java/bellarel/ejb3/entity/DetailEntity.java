/*
 * Maps bellarel_common.details with no fields of its own; any mapped state is inherited from
 * ThEjb3Entity.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.details")
@Access(AccessType.FIELD)
public class DetailEntity extends ThEjb3Entity {
}
