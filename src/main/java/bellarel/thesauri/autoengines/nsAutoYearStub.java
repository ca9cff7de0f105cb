/*
 * Extends the name stub so that each dt event for a loaded auto year also looks up the year's
 * model, and that model's mark, through fresh agents. It then writes mark, model and year into the
 * alias field and a longer form of the same into the header.
 */
package bellarel.thesauri.autoengines;

import itd.dt.dtException;
import itd.dt.gui.dtEvent;
import itd.th.vo.ThClass;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.AutoModelEntity;
import bellarel.ejb3.entity.AutoYearEntity;
import bellarel.ns.nsNameStub;
import bellarel.thesauri.automarks.thAutomarksAgent;
import bellarel.thesauri.automodels.thAutoModelsAgent;
import bellarel.util.texts;

public class nsAutoYearStub extends nsNameStub {

    @Override
    protected void handleDtEvent(dtEvent evt) {
        super.handleDtEvent(evt);
        // *** заглавие на прозореца
        // автомарка + автомодел + година
        if (getThAgent().getVOPrimaryKey() != null) {
            try {
                // Two lookups run in sequence: the year's model key loads the model, whose mark
                // key loads the mark. A failure in either shows an error and leaves the alias and
                // header unchanged.
                thAutoModelsAgent autoModelsAgent = new thAutoModelsAgent();
                autoModelsAgent.initByKey(getThAgent().getVOProperty(AutoYearEntity.FLD_AUTO_MODEL_ID));
                thAutomarksAgent automarksAgent = new thAutomarksAgent();
                automarksAgent.initByKey(autoModelsAgent.getVOProperty(AutoModelEntity.FLD_AUTO_MARK_ID));

                // String concatenation turns a missing name into the text null.
                String automarkAlias = "" + automarksAgent.getVOProperty(ThClass.FLD_NAME);
                automarkAlias += " " + autoModelsAgent.getVOProperty(ThClass.FLD_NAME);
                String autoYear = String.valueOf(getThAgent().getVOProperty(AutoYearEntity.FLD_YEAR) == null ? "" : getThAgent().getVOProperty(AutoYearEntity.FLD_YEAR));

                // With mark A, model B and year 2005, the header ends in "A B, <year label> 2005"
                // and the alias becomes "A B, 2005". With no year the alias is just "A B".
                String header = automarkAlias + ", " + texts.getString("nsAutoYearStub.autoYear") + " " + autoYear;

                automarkAlias = automarkAlias + (autoYear.isEmpty() ? "" : ", " + autoYear);

                alias.setText(automarkAlias);

                setHeaderText(texts.getString("nsAutoYearStub.autoHeader") + " " + header);

            } catch (dtException ex) {
                Messenger.ShowError(ex);
            }
        }
    }

}
