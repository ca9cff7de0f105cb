/*
 * Provides the catalogue agent for catalogue numbers, bound to the "catnumbers" table with
 * CatNumberForm as the edit dialog. The list shows the id and the number's alias, plus the aliases
 * of the referenced part name, manufacturer and measurement unit. makeRefRequests adds one request
 * per reference so those rows load together with the main request.
 */
package itd.storacc.gui.thesauri.catnumbers;

import elma.storacc.ejb3.entity.CatNumberEntity;

import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRefKey;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.requests.dtVORequest;
import itd.dt.vo.dtField;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.forms.CatNumberForm;
import itd.storacc.gui.thesauri.catnames.thCatNamesAgent;
import itd.storacc.gui.thesauri.manufacturers.thManufacturersAgent;
import itd.storacc.gui.thesauri.measunits.thMeasUnitsAgent;
import itd.storacc.gui.thesauri.thStoraccAgent;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import org.apache.log4j.Logger;

/**
 * Агент справочника каталожных номеров.
 */
public class thCatNumbersAgent extends thStoraccAgent<ThClass<CatNumberEntity>>
{
    static Logger _logger = Logger.getLogger(thCatNumbersAgent.class.getName());

    public thCatNumbersAgent()
    {
        setTableName("catnumbers");
        simpleCommon = true;
        setVOClass(ThRealClassPool.get(CatNumberEntity.class, simpleCommon));
        setEditVOClass(CatNumberForm.class);
        setAgentName(StoraccPackageManager.getTextBundle().getString("storacc.thCatNumbersAgent.agentName"));
    }

    @Override
    public void defineVOArrayColumns()
    {
        addVOArrayColumn("thFork.TableCaption.Id", new dtField(getVOClass(), "id", Integer.class), 50, 50, 50, true);
        addVOArrayColumn("storacc.thStocksDef.TableCaption.catNumber", new dtField(getVOClass(), "alias", String.class), 90, 150, 300, true);

        // The dtRefField resolves catNameId to the alias of the matching part-name record, so the
        // column shows text rather than the id.
        dtField catNameField = new dtField(getVOClass(), "catNameId", Integer.class);
        addVOArrayColumn("storacc.thStocksDef.TableCaption.catName", new dtRefField(new thCatNamesAgent().getVOClass(), "alias", String.class, catNameField), 90, 150, 300, true);

        dtField manufacturerField = new dtField(getVOClass(), "manufacturerId", Integer.class);
        addVOArrayColumn("storacc.thStocksDef.TableCaption.manufacturerName", new dtRefField(new thManufacturersAgent().getVOClass(), "alias", String.class, manufacturerField), 90, 120, 300, true);

        dtField measUnitField = new dtField(getVOClass(), "measUnitId", Integer.class);
        addVOArrayColumn("storacc.thStocksDef.TableCaption.measUnitName", new dtRefField(new thMeasUnitsAgent().getVOClass(), "alias", String.class, measUnitField), 60, 75, 150, true);
    }

    /**
     * Issues one VO request per reference, keyed on the catNameId, manufacturerId and measUnitId
     * properties of the main rows. These three keys must stay in step with the reference columns
     * in defineVOArrayColumns, or those columns have no loaded rows to read.
     */
    @Override
    public void makeRefRequests(dtRequestSet pRequestSet, dtRequestTally pRequestTally, dtRequest pMainRequest)
    {
        // A new agent is constructed here only to obtain the referenced VO class.
        pRequestSet.add(new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("catNameId")), new thCatNamesAgent().getVOClass()));
        pRequestSet.add(new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("manufacturerId")), new thManufacturersAgent().getVOClass()));
        pRequestSet.add(new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("measUnitId")), new thMeasUnitsAgent().getVOClass()));
    }
}
