/*
 * Configures the engines thesaurus agent: table engines, a value-object class for EngineEntity
 * taken from ThRealClassPool, EngineForm as the edit form and thEnginesWestFilter as the left
 * filter panel. It declares the table columns id, alias, name and manufacturer alias. It also adds
 * a reference request so that manufacturer rows can be loaded for the engines' manufacturerId
 * values.
 */
package itd.storacc.gui.thesauri.engines;

import elma.storacc.ejb3.entity.EngineEntity;

import itd.dt.requests.dtClass;
import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRefKey;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.requests.dtVORequest;
import itd.dt.vo.dtField;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.forms.EngineForm;
import itd.storacc.gui.thesauri.manufacturers.thManufacturersAgent;
import itd.storacc.gui.thesauri.thStoraccAgent;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import org.apache.log4j.Logger;

/**
 * Агент тезауруса двигателей. Обязанности данного класса:
 * <ul>
 * <li> Предоставление интерфейса тезауруса двигателей для общих классов левой/правой
 *      панели и формы сведений.</li>
 * </ul>
 */
public class thEnginesAgent extends thStoraccAgent<ThClass<EngineEntity>>
{
    static Logger _logger = Logger.getLogger(thEnginesAgent.class.getName());

    public thEnginesAgent()
    {
        setTableName("engines");
        // simpleCommon must be set before the next line, because its value is passed to
        // ThRealClassPool.get when the class is chosen.
        simpleCommon = true;
        setVOClass(ThRealClassPool.get(EngineEntity.class, simpleCommon));
        setEditVOClass(EngineForm.class);
        setFilterWestClass(thEnginesWestFilter.class);
        // The agent's display name comes from the package text bundle.
        setAgentName(StoraccPackageManager.getTextBundle().getString("bellarel.thEnginesAgent.agentName"));
    }

    @Override
    public void defineVOArrayColumns()
    {
        // Holds this agent's engine value-object class; every column below is defined on it.
        dtClass catNumberValueClass = getVOClass();

        addVOArrayColumn("thFork.TableCaption.Id", new dtField(catNumberValueClass, "id", Integer.class), 50, 50, 50, true);
        addVOArrayColumn("thFork.TableCaption.Alias", new dtField(catNumberValueClass, "alias", String.class), 100, 150, 250, true);
        addVOArrayColumn("thFork.TableCaption.Name", new dtField(catNumberValueClass, "name", String.class), 100, 150, 250, true);

        // The manufacturer column shows a manufacturer's alias, found through the engine's integer
        // manufacturerId.
        dtField manufacturerField = new dtField(catNumberValueClass, "manufacturerId", Integer.class);
        // A new thManufacturersAgent is created here only to obtain the manufacturers'
        // value-object class.
        addVOArrayColumn("bellarel.thEngines.TableCaption.manufacturerName", new dtRefField(new thManufacturersAgent().getVOClass(), "alias", String.class, manufacturerField), 70, 100, 200, true);
    }

    @Override
    public void makeRefRequests(dtRequestSet pRequestSet, dtRequestTally pRequestTally, dtRequest pMainRequest)
    {
        // Keyed on the same manufacturerId property as the manufacturer column, so the column and
        // this request must change together.
        pRequestSet.add(new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("manufacturerId")), new thManufacturersAgent().getVOClass()));
    }
}
