/*
 * Adapts a dtStandardEntityRealClass entity backend to the dtClass value-object contract, turning
 * create, find, save and delete into database calls on that backend. Creates and saves share one
 * path: derive FLD_REFINED from alias and name, run the local manager hook, copy persistent
 * non-key fields into the entity object, then save it. Before a stored VO is updated or deleted,
 * its stored state is reloaded and re-created under a separately allocated hidden key, with
 * FLD_ORIGINALID set to the original key. Keys come from a ThKeyAllocator looked up through JNDI,
 * requested per table name and common flag.
 */
package itd.th.vo;

import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.dtPropertyAccessException;
import itd.dt.dtUtil;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtKey;
import itd.dt.requests.dtObjKey;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOProp;
import itd.dt.vo.dtField;
import itd.dt.vo.dtLocalManager;
import itd.dt.vo.dtStandardEntityRealClass;
import itd.dt.vo.dtUniversalField;
import itd.security.scTarget;
import itd.th.vo.ejb3.session.ThKeyAllocator;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public abstract class ThClass<T> extends dtClass implements Serializable {

    public static final dtUniversalField<String> FLD_ALIAS = new dtUniversalField<>("alias", String.class);
    public static final dtUniversalField<Date> FLD_CREATEDATE = new dtUniversalField<>("createDate", Date.class);
    public static final dtUniversalField<String> FLD_NAME = new dtUniversalField<>("name", String.class);
    public static final dtUniversalField<Integer> FLD_HIDDEN = new dtUniversalField<>("hidden", Integer.class);
    public static final dtUniversalField<String> FLD_REFINED = new dtUniversalField<>("refined", String.class);
    public static final dtUniversalField<Integer> FLD_ID = new dtUniversalField<>("id", Integer.class);
    public static final dtUniversalField<Integer> FLD_ORIGINALID = new dtUniversalField<>("originalId", Integer.class);
    public static final dtUniversalField<Integer> FLD_SORTNO = new dtUniversalField<>("sortNo", Integer.class);

    private static final Logger LOG = Logger.getLogger(ThClass.class);

    /**
     * Every storage, field and property operation of this class is delegated to this backend.
     */
    private final dtStandardEntityRealClass<T, dtUniversalField> entityDTClass;
    /**
     * Passed to both key allocator calls to choose the key space, and shown by toString.
     */
    private final boolean common;

    public ThClass(
            dtStandardEntityRealClass<T, dtUniversalField> entityDTClass,
            boolean common) {
        this.entityDTClass = entityDTClass;
        this.common = common;
    }

    public String getTableName() throws dtException {
        return entityDTClass.getTableName();
    }

    public dtStandardEntityRealClass<T, dtUniversalField> getEntityDTClass() {
        return entityDTClass;
    }
    
    //------------------- Implementation --------------------//
    @Override public final ThVO newInstance() throws dtInstantiationException {
        // Passing null gives a VO over a fresh entity object with no properties copied in.
        return newInstanceOfEntity(null);
    }

    @Override public Object createVO(dtVO pVO, Object metaData) throws dtException {
        // A key is allocated before anything else, so every call consumes one key even if the
        // create then fails.
        return createVOWithPK(pVO, getNextPrimaryKey(), metaData);
    }

    @Override public void deleteVO(dtVO pVO, Object metaData) throws dtException {
        // A local VO has no stored row, so only stored VOs can be deleted.
        if (pVO.isLocal()) {
            throw new dtRemoteException("Trying to delete local dtVO!");
        }
        // The hook runs first; the hidden copy must be made before the row is removed, because
        // makeHiddenCopy reloads the row by its key.
        executeLocalManager(pVO, "preDelete");
        makeHiddenCopy(pVO, metaData);
        entityDTClass.databaseRemove(pVO.getPrimaryKey());
    }

    @Override public ThVO findByPrimaryKey(dtKey pKey) throws dtException {
        // Only dtObjKey is supported; its wrapped key is loaded and copied into a new VO, and any
        // other key type raises dtException.
        if (pKey instanceof dtObjKey) {
            ThVO vo = newInstanceOfEntity(findEJBLocalObjectByPrimaryKey(((dtObjKey) pKey).getKey()));
            return vo;
        }
        throw new dtException("Unexpected dtKey type: " + pKey.getClass().getName());
    }

    @Override public dtField getField(dtVOProp mProp) throws dtPropertyAccessException {
        // A field whose declaring class implies this class is returned as is; any other property
        // is resolved through the backend and wrapped with this class as its declaring class.
        if (mProp instanceof dtField && ((dtField) mProp).getDeclaringClass().implies(this)) {
            return (dtField) mProp;
        }
        else {
            try {
                dtUniversalField field = getEntityDTClass().getField(mProp);
                return new dtField<>(this, field);
            }
            catch (dtException e) {
                throw new dtPropertyAccessException("Can't get field " + mProp + " in " + toString(), e);
            }
        }
    }

    @Override public void saveVOProperties(dtVO pVO, Iterable<dtVOProp> propertiesToSave, Object metaData)
            throws dtException {
        // A local VO is saved by creating it, so propertiesToSave is ignored and every non-key
        // persistent field is copied.
        if (pVO.isLocal()) {
            createVO(pVO, metaData);
        }
        else {
            // Order matters: the update hook and refinement run on the VO, the hidden copy
            // snapshots the stored state before it changes, and only then are the listed
            // properties written to the stored object.
            executeLocalManager(pVO, "preUpdate");
            processRefined(pVO);
            makeHiddenCopy(pVO, metaData);
            copyToEJBLocalObject(pVO, propertiesToSave, findEJBLocalObjectByPrimaryKey(pVO.getPrimaryKey()));
        }
    }

    @Override public boolean isPartOfPK(dtVOProp property) {
        return entityDTClass.isPartOfPK(property);
    }

    @Override public List<? extends dtField> getPersistentFields() throws dtException {
        // Each backend persistent field is wrapped in a dtField declared by this class, so the
        // fields match what getField returns.
        return entityDTClass.getPersistentFields()
                            .values()
                            .stream()
                            .map(entityFiled -> new dtField<>(this, entityFiled))
                            .collect(Collectors.toList());
    }

    //----------------- scTarget --------------------------//

    @Override public String uniqueClassId() {
        return entityDTClass.uniqueClassId();
    }

    @Override public boolean implies(scTarget otherTarget) {
        // A ThClass is unwrapped to its backend, so the check always compares backend against
        // backend.
        if (otherTarget instanceof ThClass) {
            otherTarget = ((ThClass) otherTarget).entityDTClass;
        }
        return entityDTClass.implies(otherTarget);
    }

    //----------------- Object ---------------------------------//
    @Override public String toString() {
        return getClass().getSimpleName() + "[" + (common ? "common" : "not common") + ", " + entityDTClass + "]";
    }

    //------------------- Private ---------------------------//

    private Object createVOWithPK(dtVO pVO, Object pk, Object metaData) throws dtException {
        // Sets refined text, creation date and id on the VO. For a non-negative numeric key, such
        // as 42, sortNo becomes 42; a negative key leaves sortNo as it was. The create hook then
        // runs before the row is created, loaded and filled with every non-key field.
        processRefined(pVO);
        pVO.setProp(FLD_CREATEDATE, new Date());
        pVO.setProp(FLD_ID, pk);
        if (pk instanceof Number && ((Number) pk).intValue() >= 0) {
            pVO.setProp(FLD_SORTNO, pk);
        }
        executeLocalManager(pVO, "preCreate");
        entityDTClass.databaseCreate(pk);
        copyToEJBLocalObject(pVO, null, findEJBLocalObjectByPrimaryKey(pk));
        return pk;
    }

    private T findEJBLocalObjectByPrimaryKey(Object pk) throws dtException {
        // Rejects a null key before it reaches the backend lookup.
        if (pk == null) {
            throw new dtException("Trying to find object with NULL primary key!");
        }
        return entityDTClass.databaseFindByPrimaryKey(pk);
    }

    private void copyToEJBLocalObject(dtVO pVO, Iterable<dtVOProp> propertiesToCopy, T localObject) throws dtException {
        // Key fields are skipped because the key is fixed when the row is created.
        for (dtVOProp field : getPersistentFields()) {
            if (!entityDTClass.isPartOfPK(field)) {
                // A null list means copy every field. Otherwise a field is copied only if some
                // listed property isMatchedTo it; the labeled break leaves the search at the first
                // match.
                boolean allowedToCopy = (propertiesToCopy == null);
                l1:
                if (!allowedToCopy) {
                    for (dtVOProp propToCopy : propertiesToCopy) {
                        if (propToCopy.isMatchedTo(field)) {
                            allowedToCopy = true;
                            break l1;
                        }
                    }
                }
                if (allowedToCopy) {
                    entityDTClass.objectSetProperty(localObject, field, pVO.getProp(field));
                }
            }
        }
        // The object is saved once after all fields are set, and only then is the VO marked SAVED.
        entityDTClass.databaseSave(localObject);
        pVO.setStatus(dtVO.Status.SAVED);
    }

    private void copyFromEJBLocalObject(T localObject, dtVO pVO) throws dtException {
        for (Iterator iter = getPersistentFields().iterator(); iter.hasNext(); ) {
            dtUniversalField entityField = (dtUniversalField) iter.next();
            // Unlike copying to the entity, this copies key fields too, so the VO receives the
            // stored id.
            pVO.setProp(entityField, entityDTClass.objectGetProperty(localObject, entityField));
        }
        pVO.setStatus(dtVO.Status.SAVED);
    }

    @Deprecated private Object executeLocalManager(dtVO pVOObject, String pMethodName) throws dtException {

        // Defaults to the VO itself when it is not a ThVO or no manager exists; callers in this
        // class ignore the result.
        Object result = pVOObject;
        LOG.debug(" -----> executeLocalManager " + pMethodName + " begin");

        if (pVOObject instanceof ThVO) {
            Optional<dtLocalManager> manager = entityDTClass.getLocalManager();
            if (manager.isPresent()) {
                // Reflectively calls the manager method with this name that takes a single dtVO.
                result = dtUtil.invokeObjMethod(manager.get(), pMethodName,
                        new Class[]{dtVO.class}, new Object[]{pVOObject});
            }
        }

        LOG.debug(" -----> executeLocalManager " + pMethodName + " end");

        return result;
    }

    private ThKeyAllocator getAllocator() throws dtException {
        try {
            // The allocator is looked up on every call, and a NamingException is wrapped in
            // dtException.
            return (ThKeyAllocator) dtUtil.lookupJNDI(ThKeyAllocator.JNDI_NAME);
        }
        catch (NamingException e) {
            throw new dtException(e);
        }
    }

    private Object getNextPrimaryKey() throws dtException {
        return getAllocator().allocateThKey(getTableName(), common);
    }

    private Object getNextHiddenPrimaryKey() throws dtException {
        // Uses the allocator's separate hidden-key method, so hidden copies are keyed apart from
        // the normal keys of the same table.
        return getAllocator().allocateThHiddenKey(getTableName(), common);
    }

    private void makeHiddenCopy(dtVO pVO, Object metaData) throws dtException {
        LOG.debug("-----> Trying to create Hidden copy for VO " + pVO);
        Object pk = pVO.getPrimaryKey();
        // Reloads what databaseFindByPrimaryKey returns for the key, so the copy holds the stored
        // values rather than pVO's pending changes.
        dtVO prevVO = findByPrimaryKey(new dtObjKey(pk));
        prevVO.setProp(FLD_ORIGINALID, pk);
        // The copy gets a new id, a creation date of now and, for a non-negative key, a new
        // sortNo; ORIGINALID keeps the link back to the original.
        createVOWithPK(prevVO, getNextHiddenPrimaryKey(), metaData);
        LOG.debug("-----> Hidden copy for VO " + pVO + " created");
    }

    @Deprecated @Nonnull public ThVO newInstanceOfEntity(@Nullable T localEntity) throws dtInstantiationException {
        try {
            // Always wraps a new backing object; when an entity is given, its persistent fields
            // are copied in and the VO is marked SAVED.
            ThVO vo = new ThVO<>(entityDTClass.objectNewInstance(), this);
            if (localEntity != null) {
                copyFromEJBLocalObject(localEntity, vo);
            }
            return vo;
        }
        catch (dtException e) {
            throw new dtInstantiationException(e);
        }
    }

    private static void processRefined(dtVO pVO) throws dtException {
        try {
            String aliasStr = dtUtil.makeRefinedString(pVO.getProp(FLD_ALIAS));
            String nameStr = dtUtil.makeRefinedString(pVO.getProp(FLD_NAME));
            // Alias "ab" and name "cd" give "ab|cd"; with an empty alias only the name is used,
            // and with an empty name only the alias.
            pVO.setProp(FLD_REFINED, aliasStr.isEmpty() ? nameStr :
                    nameStr.isEmpty() ? aliasStr : aliasStr + "|" + nameStr);
        }
        catch (dtPropertyAccessException ex) {
            // Property access failures are logged and swallowed, so the calling create or save
            // goes on without updating FLD_REFINED.
            LOG.error(ex);
        }
    }
}
