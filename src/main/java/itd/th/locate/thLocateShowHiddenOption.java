/*
 * Carries only an agent; thLocateOptionsSet.hasShowHiddenOption finds it by class and table name.
 */
package itd.th.locate;

import itd.th.thAgent;

public class thLocateShowHiddenOption extends thLocateTableBasedOption {

    public thLocateShowHiddenOption(thAgent agent) {
        super(agent);
    }
}
