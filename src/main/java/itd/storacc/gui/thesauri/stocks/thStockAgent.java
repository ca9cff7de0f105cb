/*
 * List agent over the "stocks" table: the constructor binds the StockEntity class, the StockForm
 * editor and a display name, and defineVOArrayColumns shows id, alias and name. Its VO class is
 * what the shipment agent's stock reference column and stock ref request use.
 */
package itd.storacc.gui.thesauri.stocks;

import elma.storacc.ejb3.entity.StockEntity;

import itd.dt.vo.dtField;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.forms.StockForm;
import itd.storacc.gui.thesauri.thStoraccAgent;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import org.apache.log4j.Logger;

public class thStockAgent extends thStoraccAgent<ThClass<StockEntity>>
{
    static Logger _logger = Logger.getLogger(thStockAgent.class.getName());

    public thStockAgent()
    {
        setTableName("stocks");
        setVOClass(ThRealClassPool.get(StockEntity.class, false));
        setEditVOClass(StockForm.class);
        setAgentName(StoraccPackageManager.getTextBundle().getString("storacc.thStockAgent.agentName"));
    }

    @Override
    public void defineVOArrayColumns()
    {
        this.addVOArrayColumn("thFork.TableCaption.Id", new dtField(getVOClass(), "id", Integer.class), 50, 50, 50, true);
        // The alias property is the one that the shipment agent's stock reference column displays.
        this.addVOArrayColumn("thFork.TableCaption.Alias", new dtField(getVOClass(), "alias", String.class), 100, 150, 300, true);
        this.addVOArrayColumn("thFork.TableCaption.Name", new dtField(getVOClass(), "name", String.class), 100, 250, 500, true);
    }
}
