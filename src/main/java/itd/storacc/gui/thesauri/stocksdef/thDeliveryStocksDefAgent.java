/*
 * Drives a lookup table of stock-definition rows tied to one delivery document. Each row shows its
 * catalog number plus that number's name, manufacturer and measure unit, then amount, price and a
 * computed sum. The displayed reference fields and the requests from makeRefRequests follow the
 * same chain: the row's catNumberId loads a catalog-number record, whose catNameId, manufacturerId
 * and measUnitId load the other three. The document id set through setDocumnetIdFilter both
 * restricts the rows through getMandatoryOptions and is handed to DeliveryStockDefForm when
 * openEditor runs, so it should be set before either is used.
 */
package itd.storacc.gui.thesauri.stocksdef;

import elma.storacc.ejb3.entity.StockDefEntity;

import itd.dt.dtException;
import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRefKey;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.requests.dtVORequest;
import itd.dt.vo.dtField;
import itd.storacc.gui.forms.DeliveryStockDefForm;
import itd.storacc.gui.thesauri.catnames.thCatNamesAgent;
import itd.storacc.gui.thesauri.catnumbers.thCatNumbersAgent;
import itd.storacc.gui.thesauri.manufacturers.thManufacturersAgent;
import itd.storacc.gui.thesauri.measunits.thMeasUnitsAgent;
import itd.storacc.gui.thesauri.thStoraccAgent;
import itd.th.gui.thEmptyStub;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thItemEditor;
import itd.th.thItemResult;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import java.awt.Container;
import java.awt.Dialog;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.util.uJDialogFactory;

/**
 * Справочный агент для TABLE_CAPTION_SysStocksDef.
 */
public class thDeliveryStocksDefAgent extends thStoraccAgent<ThClass> {

  //Logger services
  static Logger _logger = Logger.getLogger(thStocksDefAgent.class.getName());

  /**
   * Stays null until setDocumnetIdFilter is called; the null is passed on unchanged to the
   * mandatory option and to the edit form.
   */
  private Integer iDocumentIdFilter;

  /**
   * Rows come from the stocksdef table as StockDefEntity values and are edited in
   * DeliveryStockDefForm, with no filter panel in the north slot.
   */
  public thDeliveryStocksDefAgent() {
    setTableName("stocksdef");
    setVOClass(ThRealClassPool.get(StockDefEntity.class, false));
    setEditVOClass(DeliveryStockDefForm.class);
    setFilterNorthClass(thEmptyStub.class);
  }

  @Override
  public void defineVOArrayColumns() {
    // Every reference column below reads through this field, so the catalog number, its name,
    // manufacturer and unit all follow the row's catNumberId.
    dtField catNumberField = new dtField(getVOClass(), "catNumberId", Integer.class);
    dtClass catNumberValueClass = new thCatNumbersAgent().getVOClass();
    addVOArrayColumn(
        "storacc.thStocksDef.TableCaption.catNumber",
        new dtRefField(catNumberValueClass, "name", String.class, catNumberField), 70, 100, 150, true);
    dtField catNameField=new dtRefField(catNumberValueClass, "catNameId", Integer.class, catNumberField);
    addVOArrayColumn(
        "storacc.thStocksDef.TableCaption.catName",
        new dtRefField(new thCatNamesAgent().getVOClass(), "alias", String.class,catNameField), 90, 130, 300, true);
    dtField manufacturerField=new dtRefField(catNumberValueClass, "manufacturerId", Integer.class, catNumberField);
    addVOArrayColumn(
        "storacc.thStocksDef.TableCaption.manufacturerName",
        new dtRefField(new thManufacturersAgent().getVOClass(), "alias", String.class,manufacturerField), 90, 120, 300, true);
    dtField measUnitField=new dtRefField(catNumberValueClass, "measUnitId", Integer.class, catNumberField);
    addVOArrayColumn(
        "storacc.thStocksDef.TableCaption.measUnitName",
        new dtRefField(new thMeasUnitsAgent().getVOClass(), "alias", String.class,measUnitField), 60, 75, 150, true);


    addVOArrayColumn(
        "storacc.thStocksDef.TableCaption.amount",
        new dtField(getVOClass(), "amount", Integer.class),
        50, 70, 140, true);
    addVOArrayColumn(
        "storacc.thStocksDef.TableCaption.price",
        new dtField(getVOClass(), "price", Double.class),
        70, 75, 150, true);

    // The sum column is a calc field named price that is given only amount and price, so
    // dtStockDefSumCalcField computes price times amount with no discount.
    dtCalcField calcField = new dtStockDefSumCalcField(getVOClass(), "price", Double.class);
    calcField.addField(new dtField(getVOClass(), "amount", Integer.class));
    calcField.addField(new dtField(getVOClass(), "price", Double.class));
    addVOArrayColumn("storacc.thStocksDef.TableCaption.sum",
        calcField,
        50, 105, 150, true);
  }

  @Override
  public thLocateOptionsSet getMandatoryOptions() {
    thLocateOptionsSet optionsSet = super.getMandatoryOptions();
    // Added on top of whatever the parent class requires, limiting rows to the current document.
    optionsSet.add(new thBooleanEqual(this, "documentId", iDocumentIdFilter));
    return optionsSet;
  }

  public void setDocumnetIdFilter(Integer pInteger) {
    iDocumentIdFilter = pInteger;
  }

  @Override
  public void makeRefRequests(dtRequestSet pRequestSet, dtRequestTally pRequestTally,
      dtRequest pMainRequest) {
    // The catalog-number request is keyed on the main request's catNumberId, and its tally rt keys
    // the three following requests, matching the reference columns built in defineVOArrayColumns.
    dtVORequest req = new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("catNumberId")),
        new thCatNumbersAgent().getVOClass());
    dtRequestTally rt = pRequestSet.add(req);
    pRequestSet.add(new dtVORequest(new dtRefKey(rt, new dtVOPropAlias("catNameId")),
        new thCatNamesAgent().getVOClass()));
    pRequestSet.add(new dtVORequest(new dtRefKey(rt, new dtVOPropAlias("manufacturerId")),
        new thManufacturersAgent().getVOClass()));
    pRequestSet.add(new dtVORequest(new dtRefKey(rt, new dtVOPropAlias("measUnitId")),
        new thMeasUnitsAgent().getVOClass()));
  }

  @Override
  public boolean openEditor(Dialog pParent, Object pKey) {
    boolean isSuccess = false;
    try {
      Class clazz = getEditVOClass();
      if (clazz != null) {
        // The edit class is instantiated by reflection, so it needs an accessible no-argument
        // constructor; failures are shown by Messenger and return false.
        Object obj = clazz.newInstance();
        if (obj instanceof thItemEditor) {
          thItemResult result = null;
          // Only DeliveryStockDefForm gets the document id; any other thItemEditor opens with the
          // parent and key alone.
          if (obj instanceof DeliveryStockDefForm) {
            result = (thItemResult) ((DeliveryStockDefForm) obj).tryToOpen1(pParent, pKey, iDocumentIdFilter);
          } else {
            result = ((thItemEditor) obj).open(pParent, pKey);
          }
          // A result code of 1 is taken as a committed edit: the agent reloads itself from the
          // returned VO and reports success.
          if (1 == result.getResult()) {
            initByVO(result.getVO());
            isSuccess = true;
          }
        }
      }
    } catch (dtException | IllegalAccessException | InstantiationException ex) {
      Messenger.ShowError(ex);
    }
    return isSuccess;
  }


  public void openFormSearch(Container pContainer, Properties pProps, Object DocumentKey) {
    try {
      thStockDefSearch mSearch = (thStockDefSearch) uJDialogFactory.newJDialog(
          thStockDefSearch.class, pContainer, this);
      // Boolean.valueOf gives true only for "true" ignoring case, so any other value of either
      // property sets false, while an absent property leaves the dialog default.
      if (pProps != null) {
        String propValue = pProps.getProperty("closeAfterCreate");
        if (propValue != null) {
          mSearch.setCloseAfterCreate(Boolean.valueOf(propValue));
        }
        propValue = pProps.getProperty("selectItemCommit");
        if (propValue != null) {
          mSearch.setSelectItemCommit(Boolean.valueOf(propValue));
        }
      }
      System.out.println(mSearch);
      mSearch.setDocumentFilterValue(DocumentKey);
      // A command value of 1 means a row was chosen, and the agent is then re-initialised from
      // that row's primary key.
      mSearch.processFindedData(null, this, null, null, null);
      int command = mSearch.getValue();
      if (command == 1) {
        initByKey(mSearch.getVO().getPrimaryKey());
      }
    } catch (dtException | uJDialogFactory.InstantiationException ex) {
      Messenger.ShowError(ex);
    }

  }

}
