/*
 * Base for entity classes backed by a concrete Java class. New instances are made reflectively
 * from that class. The field map comes from the subclass's getPersistentFieldsImplementation and
 * is kept after the first call. getField returns field objects as they are and sends other
 * properties to findField, which looks them up by alias in that map or, for non-alias properties,
 * matches them against each field. Subclasses supply the table name, the field map and the
 * remaining dtEntityClass operations.
 */
package itd.dt.vo;

import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.security.scTarget;

import java.io.Serializable;
import java.util.Optional;

import org.apache.log4j.Logger;

public abstract class dtStandardEntityRealClass<T, UFT extends dtUniversalField> implements dtEntityClass<T>, Serializable {

    private final static Logger LOG = Logger.getLogger(dtStandardEntityRealClass.class);
    private final Class<T> realClass;
    private dtFieldsMap<UFT> persistantFields = null;

    public dtStandardEntityRealClass(Class<T> pRealClass) {
        this.realClass = pRealClass;
    }

    public abstract String getTableName() throws dtException;

    protected abstract dtFieldsMap<UFT> getPersistentFieldsImplementation() throws dtException;

    public final Class<T> getRealClass() {
        return realClass;
    }

    // The manager class name is derived from the entity class name by replacing the "Value" suffix with "LocalManager".
    @Deprecated
    public Optional<dtLocalManager> getLocalManager() throws dtException {

        String className = getRealClass().getName();
        // Example: com.app.OrderValue gives com.app.OrderLocalManager. A name without "Value" past
        // index 0 skips loading and returns Optional.empty().
        int pos = className.lastIndexOf("Value");
        if (pos > 0) {
            className = className.substring(0, pos) + "LocalManager";
            LOG.debug("className = " + className);

            try {
                Class clazz = dtStandardEntityRealClass.class.getClassLoader().loadClass(className);
                dtLocalManager manager = (dtLocalManager) clazz.newInstance();
                LOG.debug("Local manager " + className + " exists.");
                return Optional.of(manager);
            } catch (ClassNotFoundException e) {
                LOG.warn(e);
            } catch (IllegalAccessException | InstantiationException e) {
                throw new dtException("Can't create entity local manager for '" + className + "'", e);
            }
        }

        return Optional.empty();
    }

    @Override
    public T objectNewInstance() throws dtInstantiationException {
        try {
            return getRealClass().newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new dtInstantiationException(e);
        }
    }

    @Override
    public dtFieldsMap<UFT> getPersistentFields() throws dtException {
        // Computed on the first call and reused after it; a null result makes the next call run
        // the implementation again.
        if (persistantFields == null) {
            persistantFields = getPersistentFieldsImplementation();
        }
        return persistantFields;
    }

    @Override
    public dtUniversalField getField(dtVOProp property) throws dtException {
        // A property that is already a field is returned unchanged; anything else is resolved by
        // findField.
        return property instanceof dtUniversalField ? (dtUniversalField) property : findField(property);
    }

    @Override
    public boolean implies(scTarget otherTarget) {
        // True when the other target wraps this real class or a subclass of it, so a target for
        // Order implies one for a subclass of Order.
        return otherTarget instanceof dtStandardEntityRealClass
                && getRealClass().isAssignableFrom(((dtStandardEntityRealClass) otherTarget).getRealClass());
    }

    @Override
    public String uniqueClassId() {
        // Uses the fully qualified name, unlike toString, so classes with the same simple name in
        // different packages get different ids.
        return getClass().getSimpleName() + "[" + getRealClass().getName() + "]";
    }
    
    @Override
    public String toString(){
        return getClass().getSimpleName()+"["+getRealClass().getSimpleName()+"]";
    }
    
    protected UFT findField(dtVOProp property) throws dtException {

        try {
            // The alias lookup is case-insensitive through dtFieldsMap. A non-alias property makes
            // the cast throw ClassCastException, which switches to matching each field with
            // isMatchedTo.
            UFT field = getPersistentFields().get(((dtVOPropAlias) property).getAlias());
            if (field != null) {
                return field;
            }
        } catch (ClassCastException e) {
            // not an alias: match the property against each field
            for (UFT field : getPersistentFields().values()) {
                if (field.isMatchedTo(property)) {
                    return field;
                }
            }
        }

        // Reached when an alias has no field, or when no field matches a non-alias property.
        throw new dtPropertyAccessException("Can't find property '" + property + "' of " + realClass.getSimpleName() + "!");
    }

}
