/*
 * Adapts an EJB 2 entity bean class to the generic entity real-class contract, doing all work
 * through reflection on static methods of the given class and on methods of its local objects. The
 * table name comes from the entity type that the static getEntityType returns. Persistent fields
 * come from the static getPersistentFields, a list of inner lists indexed by the ENTITY_FIELD_*
 * constants. Property reads and writes call the getter and setter names stored per field. Find,
 * create and remove go through the local home found by a JNDI lookup of the name that the static
 * getLocalHomeNameJNDI returns.
 */
package itd.dt.vo.ejb2;

import itd.dt.dtException;
import itd.dt.dtUtil;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropEntityField;
import itd.dt.vo.dtFieldsMap;
import itd.dt.vo.dtStandardEntityRealClass;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBLocalHome;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class dtEJB2EntityRealClass<T> extends dtStandardEntityRealClass<T, dtVOPropEntityField >
{
  /**
   * Logger
   */
  private static final Logger LOG = Logger.getLogger(dtEJB2EntityRealClass.class);

  /**
   * Positions inside each inner list returned by getPersistentFields; for example element 2 holds
   * the getter name and element 4 the Boolean primary-key flag.
   */
  public final static int ENTITY_FIELD_FIELD_NAME = 0;
  public final static int ENTITY_FIELD_FIELD_TYPE = 1;
  public final static int ENTITY_FIELD_GETTER_NAME = 2;
  public final static int ENTITY_FIELD_SETTER_NAME = 3;
  public final static int ENTITY_FIELD_IS_PK_FLAG = 4;




  /**
   * Constructor
   */
  public dtEJB2EntityRealClass(Class realClass)
  {
    super(realClass);
  }


  @Override
  public String getTableName() throws dtException
  {
    // Two-step static lookup: getEntityType on the real class yields a second class, and that
    // class's static getTableName supplies the name.
    Class entityCmpType = (Class)dtUtil.invokeStaticMethod(getRealClass(), "getEntityType");
    return (String)dtUtil.invokeStaticMethod(entityCmpType, "getTableName");
  }





  @Override
  public void objectSetProperty(Object localObject, dtVOProp property, Object value) throws dtException
  {
    dtVOPropEntityField entityField = getFieldInfo(property);
    Class entityFieldType = entityField.getType();

    // The setter is found by its stored name with the field's declared type as its only parameter
    // type, and the value goes through dtUtil.narrow with that same type so the reflective call
    // matches the signature.
    dtUtil.invokeObjMethod(localObject, entityField.getSetter(),
                           new Class[]{entityFieldType}, new Object[]{dtUtil.narrow(value,entityFieldType)});
  }





  @Override
  public Object objectGetProperty(Object localObject, dtVOProp property) throws dtException
  {
    return dtUtil.invokeObjMethod(localObject, getFieldInfo(property).getGetter());
  }




  @Override
  public Object objectGetPrimaryKey(Object localObject) throws dtException
  {
    // The key is read through the local object's own getPrimaryKey method, not through the field
    // map.
    return dtUtil.invokeObjMethod(localObject, "getPrimaryKey");
  }






  @Override
  public T databaseFindByPrimaryKey(Object pk) throws dtException
  {
    try
    {
      // The key is cast to Number and passed as its int value, so 7L or 7.9 both look up key 7. A
      // null key raises NullPointerException and a key that is not a Number raises
      // ClassCastException; both are rewrapped below.
      return (T)dtUtil.invokeObjMethod(getLocalHome(), "findByPrimaryKey", ((Number)pk).intValue());
    }

    catch (NullPointerException e)
    {
      throw new dtException("Primary key is NULL!", e);
    }

    catch (ClassCastException e)
    {
      throw new dtException("Unsupported primary key '" + pk + "' of type '" + pk.getClass().getName() + "', ", e);
    }
  }







  @Override
  public void databaseCreate(Object pk) throws dtException
  {
    // Unlike the finder, create receives the key unchanged.
    dtUtil.invokeObjMethod(getLocalHome(), "create", pk);
  }






  @Override
  public void databaseRemove(Object pk) throws dtException
  {
    // Removal first loads the bean through databaseFindByPrimaryKey, so it has the same key rules
    // and errors, and then calls remove on the found object.
    dtUtil.invokeObjMethod(databaseFindByPrimaryKey(pk), "remove");
  }





  @Override
  public void databaseSave(Object localObject) throws dtException
  {
  }






  @Override
  protected dtFieldsMap<dtVOPropEntityField> getPersistentFieldsImplementation() throws dtException
  {
    dtFieldsMap<dtVOPropEntityField> persistentFields = new dtFieldsMap<>();

    try
    {
      // getMethod throws NoSuchMethodException when the real class has no public
      // getPersistentFields; that is rewrapped as dtException below.
      Method mMethod = getRealClass().getMethod("getPersistentFields");

      if (mMethod != null)
      {
        try
        {
          // Invoking with a null target works only because getPersistentFields is static. Its
          // result must be an ArrayList whose elements are ArrayLists.
          Iterator iter = ((ArrayList)mMethod.invoke(null)).iterator();

          while (iter.hasNext())
          {
            ArrayList param = (ArrayList)iter.next();

            // Each inner list needs at least five elements in the order the ENTITY_FIELD_*
            // constants give. A shorter list or a wrong element type makes get or the casts throw
            // unchecked exceptions, which are not caught here.
            dtVOPropEntityField propEntityField = new dtVOPropEntityField
            (
              (String)param.get(ENTITY_FIELD_FIELD_NAME),
              (Class)param.get(ENTITY_FIELD_FIELD_TYPE),
              (String)param.get(ENTITY_FIELD_GETTER_NAME),
              (String)param.get(ENTITY_FIELD_SETTER_NAME),
              (Boolean)param.get(ENTITY_FIELD_IS_PK_FLAG)
            );

            persistentFields.put(propEntityField);
          }
        }

        catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e)
        {
           throw new dtException(e);
        }
      }
    }

    catch (NoSuchMethodException e)
    {
       throw new dtException(e);
    }


    return persistentFields;
  }




  private dtVOPropEntityField getFieldInfo(dtVOProp property) throws dtException
  {
    // A property that is already a dtVOPropEntityField is used as is. Any other property is
    // resolved through findField, and its result is cast.
    return (property instanceof dtVOPropEntityField) ? (dtVOPropEntityField)property
                                                     : (dtVOPropEntityField)findField(property);
  }




  @Override
  public boolean isPartOfPK(dtVOProp property)
  {
    try
    {
      // Lookup failures are logged and answered as "not part of the key", so callers never see
      // dtException from this method.
      return getFieldInfo(property).isPartOfPK();
    }
    catch (dtException e)
    {
      LOG.error(e);
      return false;
    }
  }




  private EJBLocalHome getLocalHome() throws dtException
  {
    try
    {
      // The JNDI name and the lookup are fetched again on every call; nothing is cached.
      Object localHome = dtUtil.localLookupJNDI((String)dtUtil.invokeStaticMethod(getRealClass(), "getLocalHomeNameJNDI"));

      // Any other lookup result ends in a dtException that names the class actually returned.
      if (localHome instanceof EJBLocalHome)
        return (EJBLocalHome)localHome;
      else
        throw new dtException("Method 'getLocalHomeNameJNDI' of '"+getRealClass().getName()+"' returns "
                              +"instance of '"+localHome.getClass().getName()+"' instead of 'EJBLocalHome'");
    }

    catch (NamingException e)
    {
      throw new dtException("Can't obtain LocalHome for '"+getRealClass().getName()+"'", e);
    }
  }
}
