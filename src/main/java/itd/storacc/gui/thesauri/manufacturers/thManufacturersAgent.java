/*
 * Sets up the thesaurus agent for manufacturer entities. The constructor binds the agent to the
 * manufacturers table, a pooled entity class, an edit form and a display name.
 * defineVOArrayColumns describes the id, alias and name columns that are read from that class.
 */
package itd.storacc.gui.thesauri.manufacturers;

import elma.storacc.ejb3.entity.ManufacturerEntity;

import itd.dt.vo.dtField;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.forms.ManufacturerForm;
import itd.storacc.gui.thesauri.thStoraccAgent;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import org.apache.log4j.Logger;

public class thManufacturersAgent extends thStoraccAgent<ThClass<ManufacturerEntity>>
{
    static Logger _logger = Logger.getLogger(thManufacturersAgent.class.getName());

    public thManufacturersAgent()
    {
        super();
        setTableName("manufacturers");
        // simpleCommon has to be set before the pool lookup on the next line, because its value is
        // passed into that lookup.
        simpleCommon = true;
        setVOClass(ThRealClassPool.get(ManufacturerEntity.class, simpleCommon));
        setEditVOClass(ManufacturerForm.class);
        setAgentName(StoraccPackageManager.getTextBundle().getString("storacc.thManufacturersAgent.agentName"));
    }
    
    /**
     * Every column is built from getVOClass(), so it relies on the value class set in the
     * constructor.
     */
    public void defineVOArrayColumns()
    {
        // The id column gets the same value for all three numbers, while the alias and name
        // columns get rising values.
        addVOArrayColumn("thFork.TableCaption.Id"   , new dtField(getVOClass(),      "id", java.lang.Integer.class), 50, 50, 50, true);
        addVOArrayColumn("thFork.TableCaption.Alias", new dtField(getVOClass(),   "alias", java.lang.String.class), 100, 150, 300, true);
        addVOArrayColumn("thFork.TableCaption.Name" , new dtField(getVOClass(),    "name", java.lang.String.class), 100, 250, 500, true);
    }
}
