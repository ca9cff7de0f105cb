/*
 * Maps a JPA entity class derived from ThEjb3Entity to the generic entity real-class contract.
 * Properties are read and written straight through public fields by reflection, and storage is
 * delegated to a ThEjb3PersistenceManager. The constructor reads the table name once from the
 * @Table annotation. The manager is held in a static SingletonHolderThrowable whose supplier is
 * ThEjb3PersistenceManagerImpl::lookup, and all instances share it. Subclasses supply the
 * primary-key handling. Create and remove build a new instance, give it the key with
 * objectSetPrimaryKey and pass it to the manager.
 */
package itd.dt.vo.ejb3;

import itd.dt.dtCreateException;
import itd.dt.dtDeleteException;
import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.dtObjectNotFoundException;
import itd.dt.dtPropertyAccessException;
import itd.dt.dtUpdateException;
import itd.dt.dtUtil;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtFieldsMap;
import itd.dt.vo.dtStandardEntityRealClass;
import itd.dt.vo.dtUniversalField;
import itd.resources.SingletonHolderThrowable;

import java.lang.reflect.Field;

import javax.persistence.Table;

import org.apache.log4j.Logger;

public abstract class DtEjb3RealClass<T extends ThEjb3Entity> extends dtStandardEntityRealClass<T, dtUniversalField>
{
  /** The name of the common database. */
  public static final String COMMON_DB_NAME = "bellarel_common";

  /**
   * Logger
   */
  private static final Logger LOG = Logger.getLogger(DtEjb3RealClass.class);


  /**
   * Static, so every subclass and every instance use one holder. Its exception type matches what
   * lookup throws when the bean can't be found.
   */
  private static final SingletonHolderThrowable<ThEjb3PersistenceManager, dtObjectNotFoundException> PERSISTENCE_MANAGER
    = new SingletonHolderThrowable<>(ThEjb3PersistenceManagerImpl::lookup);

  private final String tableName;


  /**
   * Constructor
   */
  public DtEjb3RealClass(Class<T> realClass)
  {
    super(realClass);

    Table tableAnnotation = getRealClass().getAnnotation(Table.class);

    String name = null;
    if (tableAnnotation != null)
    {
      // Surrounding spaces are trimmed, so " users " becomes "users". An all-blank name is treated
      // like a missing annotation.
      name = tableAnnotation.name().trim();
      if (name.isEmpty())
        name =null;
    }

    tableName = name;
  }


  /**
   * databaseCreate and databaseRemove call this to put the key on a newly built instance before
   * passing it to the manager.
   */
  public abstract void objectSetPrimaryKey(T localEntity, Object pk) throws dtException;

  @Override
  public abstract Object objectGetPrimaryKey(T localEntity) throws dtException;


  @Override
  public abstract boolean isPartOfPK(dtVOProp property);



  @Override
  public String getTableName() throws dtException
  {
    if (tableName == null)
      throw new dtException("No 'Table' annotation in the class '"+getRealClass().getName()+"'");

    return tableName;
  }




  @Override
  public Object objectGetProperty(T localEntity, dtVOProp property) throws dtException
  {
    try
    {
      // getFieldOfEntiry also checks the entity's type. Reflection failures are wrapped as
      // dtPropertyAccessException.
      return getFieldOfEntiry(localEntity, property).get(localEntity);
    }
    catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException e)
    {
      throw new dtPropertyAccessException("Can't get property '"+property+"' of the EJB3 instance of type ("
                                           +localEntity.getClass().getName()+")!", e);
    }
  }






  @Override
  public void objectSetProperty(T localEntity, dtVOProp property, Object value) throws dtException
  {
    try
    {
      Field field = getFieldOfEntiry(localEntity, property);

      // The value is passed through dtUtil.narrow with the field's declared type. If the result
      // still can't be assigned, IllegalArgumentException is wrapped below.
      field.set(localEntity, dtUtil.narrow(value, field.getType()));
    }
    catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException e)
    {
      throw new dtPropertyAccessException("Can't set property '"+property+"' of the EJB3 instance! of type ("
                                          +localEntity.getClass().getName()+")!", e);
    }
   }



  private Field getFieldOfEntiry(T localObject, dtVOProp property) throws dtException, NoSuchFieldException
  {
    // isInstance is false for null, so a null entity reaches the else branch and gets its own
    // message.
    if (getRealClass().isInstance(localObject))
    {
      // Non-alias properties are resolved through findField, and the cast requires the field found
      // there to be a dtVOPropAlias.
      dtVOPropAlias propAlias = (property instanceof dtVOPropAlias) ? (dtVOPropAlias)property
                                                                    : (dtVOPropAlias)findField(property);

      String fieldAlias = propAlias.getAlias();

      try
      {
        // getField sees only public fields, including inherited ones such as those declared in
        // ThEjb3Entity.
        return getRealClass().getField(fieldAlias);
      }
      catch (NoSuchFieldException e)
      {
        // Fallback for a case mismatch: the first public field whose name matches while ignoring
        // case is used, with a warning. For example, alias "SortNo" finds sortNo. If no field
        // matches, the original NoSuchFieldException is rethrown.
        for (Field field : getRealClass().getFields())
        {
          if (field.getName().equalsIgnoreCase(fieldAlias))
          {
            LOG.warn("The case of characters of the field name '"+field.getName()+"' of the class "+getRealClass().getName()
                     +" doesn't match the property alias '"+fieldAlias+"'!");

            return field;
          }
        }

        throw e;
      }
    }
    else
    {
      if (localObject == null)
        throw new dtPropertyAccessException("The local object is NULL (must be of type "+getRealClass().getName()+")!");
      else
        throw new dtPropertyAccessException("Wrong type of the local object: "+localObject.getClass().getName()
                                           +" (must be "+getRealClass().getName()+")!");
    }
  }




  /**
   * Gets the persistent fields of the entity from the persistence manager
   */
  @Override
  public dtFieldsMap<dtUniversalField> getPersistentFieldsImplementation() throws dtException
  {
    // The field list comes from the JPA metamodel through the manager, not from reflection here.
    return PERSISTENCE_MANAGER.get().getPersistentFields(getRealClass());
   }





  @Override
  public T databaseFindByPrimaryKey(Object pk) throws dtException
  {
    try
    {
      // The key is cast to Number and its int value is passed to find, so 12L looks up 12.
      return PERSISTENCE_MANAGER.get().find(getRealClass(), ((Number)pk).intValue());
    }
    catch (NumberFormatException e)
    {
      throw new dtInstantiationException("Can't find EJB3 instance! The primary key is not a number!", e);
    }
  }





  @Override
  public void databaseCreate(Object pk) throws dtException
  {
    try
    {
      // Only the key is set on the new instance before the manager persists it.
      T localEntity = (T)objectNewInstance();
      objectSetPrimaryKey(localEntity, pk);
      PERSISTENCE_MANAGER.get().persist(localEntity);
    }
    catch (NumberFormatException e)
    {
      throw new dtCreateException("Can't create EJB3 instance! The primary key is not a number!", e);
    }
  }




  @Override
  public void databaseRemove(Object pk) throws dtException
  {
    try
    {
      // The row is not loaded first. A new instance carrying the key goes to the manager, whose
      // remove merges it and then deletes the managed copy.
      T localEntity = (T)objectNewInstance();
      objectSetPrimaryKey(localEntity, pk);
      PERSISTENCE_MANAGER.get().remove(localEntity);
    }
    catch (NumberFormatException e)
    {
      throw new dtDeleteException("Can't remove EJB3 instance! The primary key is not a number!", e);
    }
  }





  @Override
  public void databaseSave(T localEntity) throws dtException
  {
    if (getRealClass().isInstance(localEntity))
    {
      // The manager copies this detached state onto the stored entity with merge and then flushes.
      PERSISTENCE_MANAGER.get().merge(localEntity);
    }
    else
    {
      throw new dtUpdateException("Wrong type of the local object: "+localEntity.getClass().getName());
    }
  }





  @Override
  protected dtUniversalField findField(dtVOProp property) throws dtException
  {
    try
    {
      // Fast path for alias properties: the public field with that exact name supplies the type. A
      // non-alias property (ClassCastException), a missing field or a security refusal falls back
      // to the superclass lookup.
      String alias = ((dtVOPropAlias)property).getAlias();

      return new dtUniversalField(alias, getRealClass().getField(alias).getType());
    }
    catch (ClassCastException | NoSuchFieldException | SecurityException e)
    {
      return super.findField(property);
    }
  }
}
