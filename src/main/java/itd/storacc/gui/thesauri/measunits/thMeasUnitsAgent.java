/*
 * Sets up a thesaurus agent for measurement units. The constructor binds it to the "measunits"
 * table, a pooled value class for MeasUnitEntity, the MeasUnitForm edit form and a localized agent
 * name. defineVOArrayColumns lays out the id, alias and name table columns with their width
 * limits.
 */
package itd.storacc.gui.thesauri.measunits;

import elma.storacc.ejb3.entity.MeasUnitEntity;

import itd.dt.vo.dtField;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.forms.MeasUnitForm;
import itd.storacc.gui.thesauri.thStoraccAgent;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import org.apache.log4j.Logger;

public class thMeasUnitsAgent
        extends thStoraccAgent<ThClass<MeasUnitEntity>> {

    static Logger _logger = Logger.getLogger(thMeasUnitsAgent.class.getName());

    /** Creates a new instance of thMeasUnitsAgent */
    public thMeasUnitsAgent() {

        setTableName("measunits");
        // simpleCommon is assigned before setVOClass because the pool lookup on the next line
        // takes it as an argument; swapping the lines would pass whatever value the field held
        // before.
        simpleCommon = true;
        setVOClass(ThRealClassPool.get(MeasUnitEntity.class, simpleCommon));
        setEditVOClass(MeasUnitForm.class);
        setAgentName(StoraccPackageManager.getTextBundle().getString("storacc.thMeasUnitsAgent.agentName"));
    }

    @Override
    public void defineVOArrayColumns() {
        // Min, preferred and max are all 50, so the id column cannot be resized, while alias and
        // name may stretch to 300 and 500.
        addVOArrayColumn("thFork.TableCaption.Id",
                new dtField(getVOClass(),
                "id", Integer.class),
                50 /* MinWidth*/, 50 /*PreferredWidth*/, 50 /*MaxWidth*/, true /*enableHide*/);

        addVOArrayColumn("thFork.TableCaption.Alias",
                new dtField(getVOClass(),
                "alias", String.class),
                100 /* MinWidth*/, 150 /*PreferredWidth*/, 300 /*MaxWidth*/, true /*enableHide*/);


        addVOArrayColumn("thFork.TableCaption.Name",
                new dtField(getVOClass(),
                "name", String.class),
                100 /* MinWidth*/, 250 /*PreferredWidth*/, 500 /*MaxWidth*/, true /*enableHide*/);


    }
}
