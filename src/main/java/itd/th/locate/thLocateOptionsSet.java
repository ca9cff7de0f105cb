/*
 * Gathers locate options from filters into one ordered list and reads them back in two ways.
 * getFilter ANDs every wrapped SQL condition, starting from NONE. getOptions picks options of a
 * given class, which hasShowHiddenOption uses to test a table.
 */
package itd.th.locate;

import itd.mq.sql.mqSQLBoolean;
import itd.th.thAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class thLocateOptionsSet {

    /**
     * Keeps insertion order and allows duplicates; null never enters, because every add path
     * checks for it.
     */
    private final ArrayList<thLocateOption> options = new ArrayList<>();

    public thLocateOptionsSet() {
    }

    public thLocateOptionsSet(thLocateOption locateOption) {
        add(locateOption);
    }

    public thLocateOptionsSet(mqSQLBoolean sqlBoolean) {
        add(sqlBoolean);
    }

    public final void add(thLocateOption locateOption) {
        if (locateOption != null) {
            options.add(locateOption);
        }
    }

    public final void add(mqSQLBoolean sqlBoolean) {
        // NONE is dropped here, so getFilter never sees it; FALSE and every other condition is
        // wrapped and kept.
        if (sqlBoolean != null && !mqSQLBoolean.NONE.equals(sqlBoolean)) {
            add(new thLocateFilter(sqlBoolean));
        }
    }

    public void add(thLocateOptionsSet locateOptions) {
        if (locateOptions != null) {
            // Copies the other set's current option references; options added to it later do not
            // appear here.
            options.addAll(locateOptions.options);
        }
    }

    public mqSQLBoolean getFilter() {
        // Starting from NONE means an empty set yields NONE; with conditions a and b the result is
        // NONE.and(a).and(b).
        mqSQLBoolean filter = mqSQLBoolean.NONE;
        for (thLocateOption locateOption : options) {
            if (locateOption instanceof thLocateFilter) {
                filter = filter.and(((thLocateFilter) locateOption).getSQLBoolean());
            }
        }
        return filter;
    }

    public <T extends thLocateOption> List<T> getOptions(final Class<T> type) {
        // isAssignableFrom includes subclasses, so getOptions(thLocateTableBasedOption.class) also
        // returns thLocateShowHiddenOption entries.
        return options.stream().filter(option -> type.isAssignableFrom(option.getClass())).map(option -> (T) option).collect(Collectors.toList());
    }

    public boolean hasShowHiddenOption(thAgent agent) {
        // True if any show-hidden option's table has the same name as the given agent's table.
        return getOptions(thLocateShowHiddenOption.class).stream()
                .anyMatch(showHiddenOption -> showHiddenOption.belongsTo(agent));
    }
}
