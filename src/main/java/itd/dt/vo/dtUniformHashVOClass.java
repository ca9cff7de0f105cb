/*
 * Value-object class whose fields are declared at runtime by name rather than taken from a Java
 * class. Each instance keeps its values in its own HashMap keyed by field name. Property access
 * goes through getField, which resolves an alias to a dtUniformHashField, and that field reads or
 * writes the instance's map. One field may be marked as primary key and is then reachable through
 * a reserved alias. Lookup, create, delete and save throw UnsupportedOperationException, so
 * instances exist only in memory.
 */
package itd.dt.vo;

import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtKey;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.security.scTarget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.stream.Collectors;

public class dtUniformHashVOClass extends dtClass implements Serializable {

    /**
     * Reserved alias that getField maps to the declared primary key field instead of to a field of
     * that name; PROP_PK is the property used to ask for it.
     */
    private static final String PRIMARYKEY_ALIAS = "dtUniformHashVOClassPrimaryKey";
    private static final dtVOPropAlias<Object> PROP_PK = new dtVOPropAlias<>(PRIMARYKEY_ALIAS);

    /**
     * Holds no value itself: get and set use the value object's map under this field's name, and
     * neither one consults the declared type.
     */
    public class dtUniformHashField extends dtField implements Serializable {

        public dtUniformHashField(dtUniformHashVOClass declaringClass, String name, Class type) {
            super(declaringClass, name, type);
        }

        public Object get(dtUniformHashVO vo) {

            return vo.getProp(getName());

        }

        public void set(dtUniformHashVO vo, Object value) {

            vo.setProp(getName(), value);
        }
    }

    public class dtUniformHashVO extends dtVO implements Serializable {

        private final HashMap<String, Object> _properties = new HashMap<>();

        /**
         * Private, so instances are created through newInstance of the enclosing class.
         */
        private dtUniformHashVO(dtUniformHashVOClass thisVOClass) {
            super(thisVOClass);
        }

        @Override
        protected Object getPrimaryKeyImplementation() {
            try {
                // If reading the key throws dtPropertyAccessException, as getField does when no
                // key field was declared, the key is reported as null.
                return getProp(PROP_PK);
            } catch (dtPropertyAccessException e) {
                return null;
            }
        }

        @Override
        protected Object getPropImplementation(dtVOProp property) throws dtPropertyAccessException {
            // Resolves the property to its field through the value-object class, then reads this
            // map under the field's name; getField throws for an unknown property.
            return ((dtUniformHashField) getVOClass().getField(property)).get(this);
        }

        @Override
        protected void setPropImplementation(dtVOProp property, Object value) throws dtPropertyAccessException {
            ((dtUniformHashField) getVOClass().getField(property)).set(this, value);
        }

        private Object getProp(String propName) {
            return _properties.get(propName);
        }

        private void setProp(String propName, Object value) {
            _properties.put(propName, value);
        }
    }

    /**
     * Keyed by exact name, so lookups here are case-sensitive; the primary key field is stored
     * here as well as in _primaryKeyField.
     */
    private final HashMap<String, dtUniformHashField> _fields = new HashMap<>();
    private dtUniformHashField _primaryKeyField = null;

    public dtUniformHashVOClass() {
        super();
    }

    public dtUniformHashVOClass(String[] fields) {
        for (String fld : fields) {
            declareField(fld, Object.class);
        }
    }

    /**
     * Example: key "id" with fields {"id","name"} first declares id as a plain field, then
     * replaces it with a new field marked as key.
     */
    public dtUniformHashVOClass(String primaryKey, String[] fields) {
        this(fields);

        declareField(primaryKey, Object.class, true);
    }

    public dtUniformHashField declareField(dtVOPropAlias property, Class type) {
        return declareField(property, type, false);
    }

    public dtUniformHashField declareField(dtVOPropAlias property, Class type, boolean isPrimaryKey) {
        return declareField(property.getAlias(), type, isPrimaryKey);
    }

    public dtUniformHashField declareField(String name, Class type) {
        return declareField(name, type, false);
    }

    public dtUniformHashField declareField(String name, Class type, boolean isPrimaryKey) {
        dtUniformHashField field = new dtUniformHashField(this, name, type);
        // A repeated name replaces the earlier field in the map, and each later key declaration
        // moves _primaryKeyField to the newest field.
        _fields.put(name, field);

        if (isPrimaryKey) {
            _primaryKeyField = field;
        }

        return field;
    }

    public dtUniformHashField getPrimaryKeyField() {
        return _primaryKeyField;
    }

    @Override
    public dtUniformHashVO newInstance() throws dtInstantiationException {
        return new dtUniformHashVO(this);
    }

    @Override
    public dtField getField(dtVOProp property) throws dtPropertyAccessException {
        // Fields are themselves aliases, so passing a dtUniformHashField resolves by its alias;
        // any non-alias property throws.
        if (property instanceof dtVOPropAlias) {
            String alias = ((dtVOPropAlias) property).getAlias();

            if (PRIMARYKEY_ALIAS.equals(alias)) {
                if (getPrimaryKeyField() != null) {
                    return getPrimaryKeyField();
                } else {
                    throw new dtPropertyAccessException("This hashmapVOClass doesn't have a primaryKey (primaryKey field not declared)");
                }
            } else if (_fields.get(alias) != null) {
                return _fields.get(alias);
            } else {
                throw new dtPropertyAccessException("This hashmapVOClass doesn't have property '" + alias + "'");
            }

        } else {
            throw new dtPropertyAccessException("Unsupported property type: " + property.getClass().getName());
        }
    }

    @Override
    public ArrayList<? extends dtField> getPersistentFields() throws dtException {
        // Builds a new list on each call, so callers can change it without affecting _fields.
        ArrayList<dtUniformHashField> fieldsList = new ArrayList<>();

        fieldsList.addAll(_fields.values());

        return fieldsList;
    }

    @Override
    public boolean isPartOfPK(dtVOProp property) {
        // Returns false for every property, including the declared key field.
        return false;
    }

    @Override
    public dtVO findByPrimaryKey(dtKey pKey) throws dtException {
        throw new UnsupportedOperationException("Illegal operation.");
    }

    @Override
    public Object createVO(dtVO pVO, Object metaData) throws dtException {
        throw new UnsupportedOperationException("Illegal operation.");
    }

    @Override
    public void deleteVO(dtVO pVO, Object metaData) throws dtException {
        throw new UnsupportedOperationException("Illegal operation.");
    }

    @Override
    public boolean implies(scTarget otherTarget) {
        // Implies any target.
        return true;
    }

    @Override
    public void saveVOProperties(dtVO pVO, Iterable<dtVOProp> propertiesToUpdate, Object metaData) throws dtException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String uniqueClassId() {
        // Example: fields a and b give dtUniformHashVOClass[a,b], with the aliases in the map's
        // iteration order.
        return getClass().getSimpleName() + "[" + _fields.values().stream().map(field -> field.getAlias()).collect(Collectors.joining(",")) + "]";
    }

}
