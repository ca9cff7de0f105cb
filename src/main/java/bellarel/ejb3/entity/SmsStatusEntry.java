/*
 * Maps the smsstatuses table with no fields of its own; any mapped state is inherited from
 * ThEjb3Entity.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "smsstatuses")
@Access(AccessType.FIELD)
public class SmsStatusEntry extends ThEjb3Entity {
}
