/*
 * Remote contract that DtEjb3RealClass uses for every storage operation on ThEjb3Entity instances
 * and for an entity's persistent fields. The implementation shown runs each call on its own
 * EntityManager and detaches what it returns or persists.
 */
package itd.dt.vo.ejb3;

import itd.dt.vo.dtFieldsMap;
import itd.dt.vo.dtUniversalField;

import javax.ejb.Remote;
import javax.persistence.EntityManager;

/**
 * EntityManager wrapper
 */
@Remote
public interface ThEjb3PersistenceManager
{
  public EntityManager getEntityManager();
  public void persist(ThEjb3Entity localEntity);
  public void remove(ThEjb3Entity localEntity);
  public void merge(ThEjb3Entity localEntity);
  public <T> T find(Class<T> type, Object primaryKey);
  public dtFieldsMap<dtUniversalField> getPersistentFields(Class<? extends ThEjb3Entity> entityClass);
}
