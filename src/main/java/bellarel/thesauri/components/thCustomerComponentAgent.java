/*
 * Agent over the customercomponents table that lists components with name and quantity columns.
 * Its mandatory locate options add an equality condition on worderId built from the held work
 * order id, which restricts listings to that order. openEditor creates the edit class by
 * reflection and gives a CustomerComponentForm the order id and status through tryToOpen1. The
 * agent reloads from the returned value object only when the editor reports result 1.
 */
package bellarel.thesauri.components;

import itd.dt.dtException;
import itd.dt.vo.dtField;
import itd.th.gui.thEmptyStub;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.thItemEditor;
import itd.th.thItemResult;
import itd.th.vo.ThClass;

import java.awt.Dialog;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.CustomerComponentEntity;
import bellarel.forms.CustomerComponentForm;

public class thCustomerComponentAgent extends thAgent<Integer, ThClass<CustomerComponentEntity>> {

    static Logger _logger = Logger.getLogger(thCustomerComponentAgent.class.getName());
    private Integer iWOrderId;
    private boolean status;

    public thCustomerComponentAgent() {
        setTableName("customercomponents");
        setVOClass(createVOClass(CustomerComponentEntity.class, false));
        setEditVOClass(CustomerComponentForm.class);
        setFilterNorthClass(thEmptyStub.class);
    }

    @Override
    public void defineVOArrayColumns() {
        addVOArrayColumn("bellarel.th\u0421ustomerComponent.TableCaption.name", new dtField(getVOClass(), "name", String.class), 100, 350, 700, true);
        addVOArrayColumn("bellarel.th\u0421ustomerComponent.TableCaption.quantity", new dtField(getVOClass(), "quantity", Integer.class), 40, 100, 200, true);
    }

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet optionsSet = super.getMandatoryOptions();
        // The condition is added to the base mandatory options rather than replacing them, so
        // every locate made by this agent also filters on worderId.
        optionsSet.add(thBooleanEqual.getInstanceIfExists(this, "worderId", iWOrderId, true));
        return optionsSet;
    }

    public void setWOrderId(final Integer pInteger) {
        iWOrderId = pInteger;
    }
    
    public void setStatus(final boolean status){
        this.status = status;
    }

    @Override
    public boolean openEditor(Dialog pParent, Object pKey) {
        boolean isSuccess = false;
        try {
            // newInstance needs an accessible no-argument constructor; when it fails, the
            // exception is caught below and the method returns false.
            Class clazz = getEditVOClass();
            if (clazz != null) {
                Object obj = clazz.newInstance();
                // An instance that is not a thItemEditor is skipped and the method returns false.
                if (obj instanceof thItemEditor) {
                    thItemResult result = null;
                    if (obj instanceof CustomerComponentForm) {
                        // The form gets the order id and status as well as the key, and its result
                        // is cast to thItemResult.
                        result = (thItemResult) ((CustomerComponentForm) obj).tryToOpen1(pParent, pKey, iWOrderId, status);
                    } else {
                        result = ((thItemEditor) obj).open(pParent, pKey);
                    }

                    // 1 means the editor was closed with OK
                    if (1 == result.getResult()) {
                        initByVO(result.getVO());
                        isSuccess = true;
                    }
                }
            }
        } catch (dtException | IllegalAccessException | InstantiationException ex) {
            // Any of these errors is shown to the user, and isSuccess stays false.
            Messenger.ShowError(ex);
        }
        return isSuccess;
    }
}
