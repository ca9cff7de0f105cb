/*
 * Provides the catalogue agent for part names, bound to the "catnames" table with CatNameForm as
 * the edit dialog. It shows three list columns: id, alias and name.
 */
package itd.storacc.gui.thesauri.catnames;

import elma.storacc.ejb3.entity.CatNameEntity;

import itd.dt.vo.dtField;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.forms.CatNameForm;
import itd.storacc.gui.thesauri.thStoraccAgent;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import org.apache.log4j.Logger;

/**
 * Агент справочника наименований деталей.
 */
public class thCatNamesAgent extends thStoraccAgent<ThClass<CatNameEntity>>
{
    static Logger _logger = Logger.getLogger(thCatNamesAgent.class.getName());

    public thCatNamesAgent()
    {
        setTableName("catnames");
        // simpleCommon must be set before setVOClass because ThRealClassPool.get takes it as an
        // argument.
        simpleCommon = true;
        setVOClass(ThRealClassPool.get(CatNameEntity.class, simpleCommon));
        setEditVOClass(CatNameForm.class);
        setAgentName(StoraccPackageManager.getTextBundle().getString("storacc.thCatNamesAgent.agentName"));
    }

    @Override
    public void defineVOArrayColumns()
    {
        addVOArrayColumn("thFork.TableCaption.Id"   , new dtField(getVOClass(),      "id", Integer.class), 50, 50, 50, true);
        addVOArrayColumn("thFork.TableCaption.Alias", new dtField(getVOClass(),   "alias", String.class), 100, 150, 300, true);
        addVOArrayColumn("thFork.TableCaption.Name" , new dtField(getVOClass(),    "name", String.class), 100, 250, 500, true);
    }
}
