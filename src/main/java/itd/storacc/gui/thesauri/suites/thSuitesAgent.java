/*
 * Agent for the "suites" table. Its result columns follow a suite's catNumberId to the
 * catalogue-number record, and from there to the catalogue name, manufacturer and measurement
 * unit. makeRefRequests builds the matching chain of requests that fetches those referenced
 * records. A catalogue-number filter set through setSuiteCatNumberIdFilter is used twice: as a
 * mandatory locate condition, and as an argument when a SuiteForm editor is opened. It must
 * therefore be set before locating or opening an editor.
 */
package itd.storacc.gui.thesauri.suites;

import elma.storacc.ejb3.entity.SuiteEntity;

import itd.dt.dtException;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRefKey;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.requests.dtVORequest;
import itd.dt.vo.dtField;
import itd.storacc.gui.forms.SuiteForm;
import itd.storacc.gui.thesauri.catnames.thCatNamesAgent;
import itd.storacc.gui.thesauri.catnumbers.thCatNumbersAgent;
import itd.storacc.gui.thesauri.manufacturers.thManufacturersAgent;
import itd.storacc.gui.thesauri.measunits.thMeasUnitsAgent;
import itd.storacc.gui.thesauri.stocksdef.thStocksDefAgent;
import itd.storacc.gui.thesauri.thStoraccAgent;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thItemEditor;
import itd.th.thItemResult;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import java.awt.Dialog;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

public class thSuitesAgent extends thStoraccAgent<ThClass<SuiteEntity>>
{

static Logger _logger = Logger.getLogger(thSuitesAgent.class.getName());
@Override
public void defineVOArrayColumns()
{
    // The suite's catNumberId is the key that all reference columns below go through.
    dtField dtfCatNumberId = new dtField(getVOClass(), "catNumberId", Integer.class);
    dtClass vcCusDef = new thStocksDefAgent().getVOClass();
    dtClass vcCatNum = new thCatNumbersAgent().getVOClass();
    
    addVOArrayColumn("storacc.thSuites.TableCaption.catNumber", 
            new dtRefField(vcCatNum, "name", String.class, dtfCatNumberId), 
            90, 150, 300, true);
    // This is a two-hop reference. catNameId is read from the catalogue-number record reached
    // through catNumberId, and then alias is read from the catalogue name record it points to.
    // Manufacturer and measurement unit are resolved the same way.
    dtField dtfCatNameId = new dtRefField(vcCatNum, "catNameId", Integer.class, dtfCatNumberId);
    addVOArrayColumn("storacc.thSuites.TableCaption.catName", 
            new dtRefField(new thCatNamesAgent().getVOClass(), "alias", String.class, dtfCatNameId), 
            90, 150, 300, true);
    dtField dtfManufacturerId = new dtRefField(vcCatNum, "manufacturerId", Integer.class, dtfCatNumberId);
    addVOArrayColumn("storacc.thSuites.TableCaption.manufacturerName", 
            new dtRefField(new thManufacturersAgent().getVOClass(), "alias", String.class, dtfManufacturerId), 
            90, 150, 300, true);
    // Amount is a plain field of the stocks-def value class, not a reference through catNumberId.
    addVOArrayColumn("storacc.thSuites.TableCaption.amount", 
            new dtField(vcCusDef, "amount", Integer.class), 
            70, 90, 150, false);
    dtField dtfMeasUnitId = new dtRefField(vcCatNum, "measUnitId", Integer.class, dtfCatNumberId);
    addVOArrayColumn("storacc.thSuites.TableCaption.measUnitName", 
            new dtRefField(new thMeasUnitsAgent().getVOClass(), "alias", String.class, dtfMeasUnitId), 
            70, 75, 150, true);
}

@Override
public thLocateOptionsSet getMandatoryOptions()
{
    // Adds an equality condition on suiteCatNumberId to the inherited mandatory options on every
    // call, whatever the filter currently holds.
    thLocateOptionsSet result = super.getMandatoryOptions();
    result.add(new thBooleanEqual(this, "suiteCatNumberId", iSuiteCatNumberIdFilter));
    
    return result;
}
/**
 * Stays null until setSuiteCatNumberIdFilter is called.
 */
private Integer iSuiteCatNumberIdFilter;
public void setSuiteCatNumberIdFilter(Integer pInteger)
{
    iSuiteCatNumberIdFilter = pInteger;
}

    public thSuitesAgent()
    {
        setTableName("suites");
        // simpleCommon must be set before the lookup, because ThRealClassPool.get receives it.
        simpleCommon = true;
        setVOClass(ThRealClassPool.get(SuiteEntity.class, simpleCommon));
        setEditVOClass(SuiteForm.class);
    }

    @Override
    public void makeRefRequests(dtRequestSet pRequestSet, dtRequestTally pTally, dtRequest pReq)
    {
        // The suite's catNumberId keys the request for its catalogue-number record. The returned
        // tally rtCatNumber then keys the three dependent requests, so it has to be added to the
        // set first.
        dtRefKey rkCatNumberId = new dtRefKey(pTally, new dtVOPropAlias("catNumberId"));
        dtRequestTally rtCatNumber = pRequestSet.add(new dtVORequest(rkCatNumberId, new thCatNumbersAgent().getVOClass()));
        
        pRequestSet.add(new dtVORequest(new dtRefKey(rtCatNumber, new dtVOPropAlias("catNameId")), new thCatNamesAgent().getVOClass()));
        pRequestSet.add(new dtVORequest(new dtRefKey(rtCatNumber, new dtVOPropAlias("manufacturerId")), new thManufacturersAgent().getVOClass()));
        
        dtRefKey rkMeasUnitId = new dtRefKey(rtCatNumber, new dtVOPropAlias("measUnitId"));
        pRequestSet.add(new dtVORequest(rkMeasUnitId, new thMeasUnitsAgent().getVOClass()));
    }
    @Override
    public boolean openEditor(Dialog pOwner, Object pPrimaryKey)
    {
        // The edit class is instantiated by reflection on each call. A SuiteForm is opened through
        // tryToOpen1 with the current filter, and any other thItemEditor is opened through open.
        // Only a result code of 1 loads the returned VO into the agent and gives true. Any other
        // code gives false, as does a null edit class or an instance that is not an editor.
        boolean result = false;
        try
        {
            Class cls = getEditVOClass();
            if (cls != null)
            {
                Object oInstance = cls.newInstance();

                if (oInstance instanceof thItemEditor)
                {
                    thItemResult itemresult = null;
                    if (oInstance instanceof SuiteForm)
                    {
                        itemresult = ((SuiteForm)oInstance).tryToOpen1(pOwner, pPrimaryKey, iSuiteCatNumberIdFilter);
                    }
                    else itemresult = ((thItemEditor)oInstance).open(pOwner, pPrimaryKey);
                    if (1 == itemresult.getResult())
                    {
                        initByVO(itemresult.getVO());
                        result = true;
                    }
                }
            }
        }
        catch (dtException | IllegalAccessException | InstantiationException ex)
        {
            // Errors from instantiation or the editor are shown to the user and end in a false
            // result rather than being rethrown.
            Messenger.ShowError(ex);
        }

        return result;

    }
}
