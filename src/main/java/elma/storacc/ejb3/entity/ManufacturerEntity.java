package elma.storacc.ejb3.entity;

import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Производитель.<br/>
 * Справочник используется для:<br/>
 * 1) Двигатели ( - Производитель двигателя)<br/>
 * 2) Каталожный номер (- Производитель детали)<br/>
 */
@Entity
@Table(name = "bellarel_common.manufacturers")
@Access(AccessType.FIELD)
public class ManufacturerEntity extends ThEjb3Entity {

}
