package elma.storacc.ejb3.entity;

import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Наименование детали. Справочник наименований деталей.
 *
 * @see ThEjb3Entity
 */
@Entity
@Table(name = "bellarel_common.catnames")
@Access(AccessType.FIELD)
public class CatNameEntity extends ThEjb3Entity {
}
