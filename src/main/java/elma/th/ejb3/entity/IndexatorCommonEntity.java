package elma.th.ejb3.entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Table offsets
 *
 */
@Entity
@Table(name = "bellarel_common.indexators")
@Access(AccessType.FIELD)
public class IndexatorCommonEntity extends IndexatorAbstract {

}
