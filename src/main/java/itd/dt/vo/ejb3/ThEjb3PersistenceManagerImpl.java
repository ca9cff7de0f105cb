package itd.dt.vo.ejb3;

import itd.dt.DtCommonPackageManager;
import itd.dt.dtObjectNotFoundException;
import itd.dt.dtUtil;
import itd.dt.vo.dtFieldsMap;
import itd.dt.vo.dtUniversalField;
import itd.resources.ApplicationProperties;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.Stateless;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceUnit;
import javax.persistence.metamodel.Attribute;

import org.apache.log4j.Logger;

/**
 * EntityManager wrapper
 */
@Stateless
public class ThEjb3PersistenceManagerImpl implements ThEjb3PersistenceManager
{
  /**
   * Logger
   */
  private final static Logger LOG = Logger.getLogger(ThEjb3PersistenceManagerImpl.class);

  /** The JNDI name of the singleton instance of the class. */
  public static final String JNDI_NAME = DtCommonPackageManager.JNDI_NAME+'/'
      +ApplicationProperties.getInterfaceImplJndiName(ThEjb3PersistenceManager.class,
                                                        ThEjb3PersistenceManagerImpl.class);


  /**
   * Entity manager factory.
   */
  @PersistenceUnit
  private EntityManagerFactory entityManagerFactory;

  /** The entity manager : persistence interface providing dynamic query, named query and criteria query capabilities. */
  private EntityManager entityManager;






  /**
   * Looks up for instance of the singleton bean using JNDI.
   *
   * @return The singleton bean instance.
   *
   * @throws dtObjectNotFoundException If bean with the expected JNDI name ({@link #JNDI_NAME}) can't be found.
   */
  public static ThEjb3PersistenceManager lookup() throws dtObjectNotFoundException
  {
    try
    {
      return (ThEjb3PersistenceManager)dtUtil.lookupJNDI(JNDI_NAME);
    }
    catch (NamingException e)
    {
      throw new dtObjectNotFoundException("Can't find session bean by JNDI "+JNDI_NAME, e);
    }
  }






  /** Performs initializations after construction of the bean instance. */
  @PostConstruct
  private void init()
  {
    // Each bean instance creates its own EntityManager from the unit. That manager is not tied to
    // the container transaction by itself, so every operation below calls joinTransaction first.
    // It is closed in cleanup.
    entityManager = entityManagerFactory.createEntityManager();
  }





  @Override
  public EntityManager getEntityManager()
  {
    return entityManager;
  }





  /** {@inheritDoc} */
  @Override
  public <T> T find(Class<T> type, Object primaryKey)
  {
    entityManager.joinTransaction();

    // Null when no row exists. A found entity is detached so that later changes to it are not
    // written back on flush.
    T localEntity = entityManager.find(type, primaryKey);

    if (localEntity != null)
      entityManager.detach(localEntity);

    return localEntity;
  }






  /**
   * Inserts new record to underlying database (creates new row) having the table name linked to the local EJB3
   * persistence entry in place of provided local EJB3 persistence entry.
   *
   * @param localEntity The local EJB3 persistence entry intended for creating record in the table linked to the entry.
   */
  @Override
  public void persist(ThEjb3Entity localEntity)
  {
    entityManager.joinTransaction();
    entityManager.persist(localEntity);
    // Flushing forces the INSERT now, so constraint errors surface in this call. Detaching
    // afterwards leaves the caller's object unmanaged.
    entityManager.flush();
    entityManager.detach(localEntity);
  }




  /**
   * Removes the corresponding record from the underlying database (deletes the row from the table).
   *
   * @param localEntity The local EJB3 persistence entry intended for removing the corresponding record in the underlying
   *                    table.
   */
  @Override
  public void remove(ThEjb3Entity localEntity)
  {
    entityManager.joinTransaction();
    // remove accepts only managed instances, so the detached argument is merged first and the
    // managed copy is removed.
    entityManager.remove(entityManager.merge(localEntity));
    entityManager.flush();
  }




  /**
   * Copies the state of the provided local EJB3 persistence entry into a persistent entity in the underlying database.
   *
   * @param localEntity The local EJB3 persistence entry having the actual state of the entity which should persist.
   */
  @Override
  public void merge(ThEjb3Entity localEntity)
  {
    entityManager.joinTransaction();
    entityManager.merge(localEntity);
    // Flushing writes the update within this call. The argument was never managed here, because
    // merge copies its state into a managed instance.
    entityManager.flush();
    entityManager.detach(localEntity);
  }





  /**
   * Retrieves detailed information about fields of an persistent EJB3 entity.
   *
   * @param  entityClass The EJB3 persistent entity.
   *
   * @return The list of entity fields.
   */
  @Override
  public dtFieldsMap<dtUniversalField> getPersistentFields(Class<? extends ThEjb3Entity> entityClass)
  {
    dtFieldsMap<dtUniversalField> fields = new dtFieldsMap<>();

    // The JPA metamodel lists inherited attributes as well, so the ThEjb3Entity columns are
    // included with their Java types.
    for (Attribute attribute : entityManager.getMetamodel().entity(entityClass).getAttributes())
    {
      fields.put(new dtUniversalField(attribute.getName(), attribute.getJavaType()));
    }

    return fields;
  }








  /** Performs last actions before the class instance is forever removed by container. */
  @PreDestroy
  private void cleanup()
  {
    // Guards against closing an EntityManager that is already closed.
    if (entityManager.isOpen())
      entityManager.close();
  }
}
