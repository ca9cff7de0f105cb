/*
 * Stores fields under their lower-cased alias, so get is case-insensitive: a field with alias
 * "Name" is found by "name" or "NAME", and a later field with the same lower-cased alias replaces
 * the earlier one.
 */
package itd.dt.vo;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

public class dtFieldsMap<FT extends dtUniversalField> implements Serializable {

    private final HashMap<String, FT> map = new HashMap<>();

    public void put(FT field) {
        map.put(field.getAlias().toLowerCase(), field);
    }

    public FT get(String key) {
        return map.get(key.toLowerCase());
    }

    public Collection<FT> values() {
        return map.values();
    }
}
