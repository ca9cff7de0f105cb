/*
 * Serves employee divisions and can narrow them to local records. After setLocalOnly(true), every
 * later getMandatoryOptions call adds a filter that keeps ids at or above getIdOffset(). The flag
 * stays set until it is changed.
 */
package bellarel.thesauri.employeedivision;

import itd.th.locate.bool.thBooleanGreaterOrEqualThan;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import bellarel.ejb3.entity.EmployeeDivisionEntity;
import bellarel.thesauri.thBellarelAgent;

public class thEmployeeDivisionAgent extends thBellarelAgent<ThClass<EmployeeDivisionEntity>> {

    /**
     * False by default, so the agent sees all divisions until setLocalOnly(true) is called.
     */
    private boolean localOnly = false;

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        // Extends the base set rather than replacing it, so the base mandatory filters still
        // apply.
        thLocateOptionsSet optionsSet = super.getMandatoryOptions();
        // local records have ids starting at the id offset
        if(this.localOnly)
            optionsSet.add(new thBooleanGreaterOrEqualThan(this, ThClass.FLD_ID.getAlias(), Long.toString(this.getIdOffset())));
        return optionsSet;
    }

}
