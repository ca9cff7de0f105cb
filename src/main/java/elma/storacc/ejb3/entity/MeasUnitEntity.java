package elma.storacc.ejb3.entity;

import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Единица измерения.<br/>
 */
@Entity
@Table(name = "bellarel_common.measunits")
@Access(AccessType.FIELD)
public class MeasUnitEntity extends ThEjb3Entity {

}
