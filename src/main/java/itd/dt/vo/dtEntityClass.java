/*
 * Contract for entity metadata over instances of T: reading and writing properties, getting the
 * primary key, finding, creating, removing and saving in the database, making new instances, and
 * looking up fields. Field lookups resolve a dtVOProp to a dtUniversalField. The entity class is
 * itself an scTarget.
 */
package itd.dt.vo;

import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.requests.dtVOProp;
import itd.security.scTarget;

public interface dtEntityClass<T> extends scTarget {

    void objectSetProperty(T T, dtVOProp pProp, Object pValue) throws dtException;

    Object objectGetProperty(T T, dtVOProp pProp) throws dtException;
    
    Object objectGetPrimaryKey(T pT) throws dtException;
    
    T databaseFindByPrimaryKey(Object pPK) throws dtException;
    
    void databaseCreate(Object pMetaData) throws dtException;
    
    void databaseRemove(Object pMetaData) throws dtException;
    
    void databaseSave(T pT) throws dtException;
    
    Object objectNewInstance() throws dtInstantiationException;
    
    boolean isPartOfPK(dtVOProp pProp);

    public dtUniversalField getField(dtVOProp property) throws dtException;
    
    public dtFieldsMap<? extends dtUniversalField> getPersistentFields() throws dtException;
    
    public String uniqueClassId();
    
}
