/*
 * Lists the engine records attached to one catalog number, showing each engine's alias and the
 * alias of that engine's manufacturer, and opens an edit form for a record. The catalog number id
 * given to setCatnumberId is used twice: as a mandatory equality filter on "catnumberId" and as an
 * extra argument to the edit form. It should therefore be set before searching or opening the
 * editor. makeRefRequests loads engines by "engineId" and then manufacturers by the engines'
 * "manufacturerId", which is the same two-step path the table columns follow.
 */
package itd.storacc.gui.thesauri.catnumbers;

import elma.storacc.ejb3.entity.CatnumberEngineEntity;

import itd.dt.dtException;
import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRefKey;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.requests.dtVORequest;
import itd.dt.vo.dtField;
import itd.storacc.gui.forms.CatnumberEngineForm;
import itd.storacc.gui.thesauri.engines.thEnginesAgent;
import itd.storacc.gui.thesauri.manufacturers.thManufacturersAgent;
import itd.storacc.gui.thesauri.thStoraccAgent;
import itd.th.gui.thEmptyStub;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thItemEditor;
import itd.th.thItemResult;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import java.awt.Dialog;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

/*
 * Дополнительные данные по каталожным номерам
 */
@SuppressWarnings("unchecked")
public class thCatnumberEnginesAgent extends thStoraccAgent<ThClass<CatnumberEngineEntity>> {
    static Logger _logger = Logger.getLogger(thCatnumberEnginesAgent.class.getName());

    // Требуемый каталожный номер
    private Integer iCatnumberId;

    /** Creates a new instance of thCatnumberEnginesAgent */
    public thCatnumberEnginesAgent() {
        setTableName("catnumberengines");

        // simpleCommon must be assigned before setVOClass, because its value is passed to
        // ThRealClassPool.get when the VO class is built.
        simpleCommon = true;
        setVOClass(ThRealClassPool.get(CatnumberEngineEntity.class, simpleCommon)); // getting VO ThClass
        setEditVOClass(CatnumberEngineForm.class);
        setFilterNorthClass(thEmptyStub.class);
    }

    @Override
    public void defineVOArrayColumns() {
        // The engine id stored in this VO is the key that both reference columns below start from.
        dtField engineField = new dtField(getVOClass(), "engineId", Integer.class);
        addVOArrayColumn("storacc.thCatnumberEngines.TableCaption.engineName", new dtRefField(new thEnginesAgent().getVOClass(), "alias", String.class, engineField), 70, 120, 200, true);
       
        // This is itself a reference field, so the manufacturer column follows two links: engineId
        // leads to the engine row, and that engine's manufacturerId leads to the manufacturer row.
        dtField manufacturerField = new dtRefField(new thEnginesAgent().getVOClass(), "manufacturerId", Integer.class, engineField);
        addVOArrayColumn("storacc.thCatnumberEngines.TableCaption.manufacturerName", new dtRefField(new thManufacturersAgent().getVOClass(), "alias", String.class, manufacturerField), 90, 150, 300, true);
    }

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet optionsSet = super.getMandatoryOptions();
        // The value is read on every call, so a later setCatnumberId changes the rows of the next
        // search.
        optionsSet.add(new thBooleanEqual(this, "catnumberId", iCatnumberId));
        return optionsSet;
    }

    public void setCatnumberId(Integer pInteger) {
        iCatnumberId = pInteger;
    }

    @Override
    public void makeRefRequests(dtRequestSet pRequestSet, dtRequestTally pRequestTally, dtRequest pMainRequest) {
        dtVORequest req = new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("engineId")), new thEnginesAgent().getVOClass());
        // The tally returned here stands for the loaded engine rows, and the manufacturer request
        // is keyed on it. The engine request must therefore be added first.
        dtRequestTally rt = pRequestSet.add(req);

        req = new dtVORequest(new dtRefKey(rt, new dtVOPropAlias("manufacturerId")), new thManufacturersAgent().getVOClass());
        pRequestSet.add(req);
    }

    /**
     * Creates an instance of Editor and open it with passed <code>pKey</code>
     * and <code>pParent</code> parameters
     * @param pParent Parent dialog for a new Editor
     * @param pKey Key for an open operation
     */
    @Override
    public boolean openEditor(Dialog pParent, Object pKey) {
        // The edit class is instantiated by reflection. CatnumberEngineForm receives the current
        // catalog number through tryToOpen1, and any other thItemEditor uses the plain open. A
        // non-editor class, a null edit class or a caught exception leaves the result false, and
        // the exceptions are shown to the user instead of thrown.
        boolean isSuccess = false;
        try {
            Object obj;
            Class clazz = getEditVOClass();
            if (clazz != null) {
                obj = clazz.newInstance();
                if (obj instanceof thItemEditor) {
                    thItemResult result;
                    if (obj instanceof CatnumberEngineForm) {
                        result = (thItemResult) ((CatnumberEngineForm) obj).tryToOpen1(pParent, pKey, iCatnumberId);
                    } else {
                        result = ((thItemEditor) obj).open(pParent, pKey);
                    }
                    // Only a result code of 1 counts as success; the agent then reloads itself
                    // from the returned VO and reports true, and any other code changes nothing.
                    if (1 == result.getResult()) {
                        initByVO(result.getVO());
                        isSuccess = true;
                    }
                }
            }
        } catch (dtException ex) {
            Messenger.ShowError(ex);
        } catch (IllegalAccessException ex) {
            Messenger.ShowError(ex);
        } catch (InstantiationException ex) {
            Messenger.ShowError(ex);
        }
        return isSuccess;
    }
}
