/*
 * Hands out one ThClass per entity type and common flag, with separate maps for common and
 * internal classes. The first request for a type builds its ThClass and caches it. Types
 * assignable to ThEjb3Entity get a ThEjb3RealClass backend, and all others get a
 * dtEJB2EntityRealClass.
 */
package itd.th.vo;

import itd.dt.vo.dtStandardEntityRealClass;
import itd.dt.vo.ejb2.dtEJB2EntityRealClass;
import itd.dt.vo.ejb3.ThEjb3Entity;
import itd.th.vo.ejb3.ThEjb3RealClass;

import java.io.Serializable;
import java.util.HashMap;

public class ThRealClassPool {
    private static final HashMap<Class, ThClass> POOL = new HashMap<>();
    private static final HashMap<Class, ThClass> COMMON_POOL = new HashMap<>();

    public static <T> ThClass<T> getInternal(Class<T> entityType) {
        return get(entityType, false);
    }

    public static <T> ThClass<T> getCommon(Class<T> entityType) {
        return get(entityType, true);
    }

    public static <T> ThClass<T> get(Class<T> entityType, boolean common) {
        // The flag picks the map, so one entity type can have both a common and an internal
        // ThClass, each with its own key space.
        HashMap<Class, ThClass> pool = common ? COMMON_POOL : POOL;
        ThClass<T> found = pool.get(entityType);
        if (found == null) {
            if (ThEjb3Entity.class.isAssignableFrom(entityType)) {
                found = new ThClassImpl<>(new ThEjb3RealClass(entityType), common);
            }
            else {
                found = new ThClassImpl<>(new dtEJB2EntityRealClass<>(entityType), common);
            }
            pool.put(entityType, found);
        }
        return found;
    }

    /**
     * Exists only because ThClass is abstract; it adds no behaviour.
     */
    private static final class ThClassImpl<T> extends ThClass<T> implements Serializable {

        public ThClassImpl(dtStandardEntityRealClass entityDTClass, boolean common) {
            super(entityDTClass, common);
        }
    }
}
