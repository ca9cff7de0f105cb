/*
 * Base table agent for the stocksdef lines of one parent document. It lays out grid columns that
 * reach the name, manufacturer and unit dictionaries through the cat-number reference. It adds a
 * documentId condition to the mandatory filter and requests the referenced dictionary rows
 * alongside the main query. The parent key is stored by setDocumnetIdFilter and read by
 * getMandatoryOptions, getDocumentIdThFilter and openEditor, so it has to be set before those run.
 * Editing and searching both reload the agent from the chosen record when the dialog ends with
 * code 1.
 */
package itd.storacc.gui.thesauri.stocksdef;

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
import itd.dt.vo.ejb3.ThEjb3Entity;
import itd.storacc.gui.forms.StockDefForm;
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

import java.awt.Container;
import java.awt.Dialog;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.util.uJDialogFactory;

/**
 * T is the entity whose ThClass wrapper becomes the agent's VO type. The constructor never calls
 * setVOClass, so getVOClass in the column code returns whatever a subclass has set, as
 * thStocksDefAgent does in its constructor.
 */
public abstract class thStocksDefAbstractAgent<T extends ThEjb3Entity> extends thStoraccAgent<ThClass<T>> {

  static Logger _logger = Logger.getLogger(thStocksDefAbstractAgent.class.getName());

  public thStocksDefAbstractAgent() {
      setTableName("stocksdef");
      setFilterNorthClass(thEmptyStub.class);
  }

   /**
    * Each dictionary column is two hops from the row. catNumberField holds the line's catNumberId,
    * and a dtRefField over it reads catNameId, manufacturerId or measUnitId from the cat-number
    * record. A second dtRefField then reads the alias from that dictionary class.
    */
   @Override
  public void defineVOArrayColumns() {
    /* Код набора */
    //чтоб добавить первое поле в выборку
    final dtField catNumberField = new dtField<>(getVOClass(), "catNumberId", Integer.class);

    //добавляем поле TableCaption.catNumber
    final dtClass catNumberValueClass         = new thCatNumbersAgent().getVOClass();
    addVOArrayColumn(
            "itd.storacc.resources:storacc.thStocksDef.TableCaption.catNumber"
            , new dtRefField(catNumberValueClass, "name", String.class, catNumberField)
            , 70, 100, 150, true);

    /* Наименование набора */
    final dtField catNameField = new dtRefField(catNumberValueClass, "catNameId", Integer.class, catNumberField);

    //берем весь класс справочника с alias
    final dtClass catNameValueClass         = new thCatNamesAgent().getVOClass();
    addVOArrayColumn(
            "itd.storacc.resources:storacc.thStocksDef.TableCaption.catName"
            , new dtRefField(catNameValueClass, "alias", String.class, catNameField)
            , 90, 130, 300, true);

    /*  Изготовитель */
    final dtField manufacturerField = new dtRefField(catNumberValueClass, "manufacturerId", Integer.class, catNumberField);

    //берем весь класс справочника с alias
    final dtClass manufacturerValueClass         = new thManufacturersAgent().getVOClass();
    addVOArrayColumn(
            "itd.storacc.resources:storacc.thStocksDef.TableCaption.manufacturerName"
            , new dtRefField(manufacturerValueClass, "alias", String.class, manufacturerField)
            , 90, 120, 300, true);

    /* Ед измер */
    final dtField measUnitField = new dtRefField(catNumberValueClass, "measUnitId", Integer.class, catNumberField);

    //берем множество значений Ед измерения
    final dtClass measUnitValueClass         = new thMeasUnitsAgent().getVOClass();
    addVOArrayColumn(
            "itd.storacc.resources:storacc.thStocksDef.TableCaption.measUnitName"
            , new dtRefField(measUnitValueClass, "alias", String.class, measUnitField)
            , 60, 75, 150, true);


    //добавляем поле TableCaption.amount
    addVOArrayColumn(
            "itd.storacc.resources:storacc.thStocksDef.TableCaption.amount"
            , new dtField(getVOClass(), "amount", Integer.class)
            , 50, 70, 140, true);

    //добавляем поле TableCaption.price
    addVOArrayColumn(
            "itd.storacc.resources:storacc.thStocksDef.TableCaption.price"
            , new dtField(getVOClass(), "price", Double.class)
            , 70, 75, 150, true);

    //добавляем поле TableCaption.discount
    addVOArrayColumn(
            "storacc.thStocksDef.TableCaption.discount"
            , new dtField(getVOClass(), "discount", Double.class)
            , 70, 75, 150, false);

    //добавляем поле сумма - вычисляется из количества, цены и скидки
    final dtCalcField calcField = new dtStockDefSumCalcField(getVOClass(), "price", Double.class);
    calcField.addField(new dtField<>(getVOClass(), "amount", Integer.class));
    calcField.addField(new dtField<>(getVOClass(), "price", Double.class));
    calcField.addField(new dtField<>(getVOClass(), "discount", Double.class));

    addVOArrayColumn("itd.storacc.resources:storacc.thStocksDef.TableCaption.sum"
            , calcField, 50, 105, 150, true);
  }

  /**
   * Adds to whatever the superclass requires a documentId condition equal to the stored parent
   * key. The key is read through the getter on every call, so a later setDocumnetIdFilter affects
   * the next query.
   */
  @Override
  public thLocateOptionsSet getMandatoryOptions() {
    final thLocateOptionsSet optionsSet = super.getMandatoryOptions();
    optionsSet.add(new thBooleanEqual(this, "documentId", getiDocumentIdFilter()));
    return optionsSet;
  }



//====================================================================

  private Integer iDocumentIdFilter = null; //ключ родительского документа
  private thLocateOptionsSet documentIdFilter = null;

  /** Метод устанавливает значение Ключа родительского документа */
  public void setDocumnetIdFilter(Integer pInteger) {
        // Only stores the value; no filter object is built until getMandatoryOptions or
        // getDocumentIdThFilter asks for one. Null is accepted and passed on to those filters
        // unchanged.
        this.iDocumentIdFilter = pInteger;
  }

  protected Integer getiDocumentIdFilter() {
      return iDocumentIdFilter;
  }

  /** Метод возвращает фильтр по Ключу родительского документа */
  public thLocateOptionsSet getDocumentIdThFilter() {
    // A fresh set on each call, holding only the documentId condition and none of the superclass's
    // mandatory options. It uses the getInstanceIfExists factory rather than the constructor used
    // in getMandatoryOptions.
    thLocateOptionsSet optionsSet = new thLocateOptionsSet();
    optionsSet.add(thBooleanEqual.getInstanceIfExists(this, "documentId", getiDocumentIdFilter()));
    return optionsSet;
  }


  /**
   * The cat-number request has to be added first. Its tally rt is the key source for the catName,
   * manufacturer and measUnit requests, because those ids are columns of the cat-number record and
   * not of the stocksdef line.
   */
  @Override
  public void makeRefRequests(dtRequestSet pRequestSet, dtRequestTally pRequestTally, dtRequest pMainRequest) {

    dtVORequest    req = new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias<>("catNumberId"))
            ,(new thCatNumbersAgent()).getVOClass() );

    dtRequestTally rt = pRequestSet.add(req);

    pRequestSet.add(new dtVORequest(new dtRefKey(rt, new dtVOPropAlias<>("catNameId")),
            (new thCatNamesAgent()).getVOClass()));

    pRequestSet.add(new dtVORequest(new dtRefKey(rt, new dtVOPropAlias<>("manufacturerId")),
            (new thManufacturersAgent()).getVOClass()));

   pRequestSet.add(new dtVORequest(new dtRefKey(rt, new dtVOPropAlias<>("measUnitId")),
            (new thMeasUnitsAgent()).getVOClass()));
    return;
  }


  /** Метод для открытия формы редактирования  - возвращает признак успешного окончания */
  @Override
  public boolean openEditor(Dialog pParent, Object pKey) {

    // With no edit class set, or one that is neither a StockDefForm nor a thItemEditor subtype,
    // the superclass editor handles the call.
    Class clazz = getEditVOClass();
    if (clazz == null || !(StockDefForm.class.isAssignableFrom(clazz) || thItemEditor.class.isAssignableFrom(clazz)) ) {
      return super.openEditor(pParent,pKey);
    }

    boolean isSuccess = false;
    thItemResult result;

    try {
      // newInstance needs an accessible no-argument constructor. Its reflection errors and any
      // dtException are shown through Messenger, and the method returns false. An instance that is
      // not a thItemEditor opens nothing and also yields false.
      Object obj = clazz.newInstance();
      if ( obj instanceof thItemEditor) {

        result = null;

        if ( obj instanceof StockDefForm )
          result = (thItemResult) ((StockDefForm)obj).tryToOpen1(pParent, pKey, iDocumentIdFilter);
        else
          result = ((thItemEditor)obj).open(pParent, pKey);

        // Result code 1 counts as confirmation: the agent is reloaded from the VO the editor
        // returned and true is reported. Any other code leaves the agent as it was.
        if (1 == result.getResult() ) {
          initByVO(result.getVO());
           isSuccess = true;
        }

      }
    } catch ( dtException | IllegalAccessException | InstantiationException  pExcep ) {
      Messenger.ShowError(pExcep);
    }

    return  isSuccess;
  }

  public void openFormSearch(final Container pContainer, Properties pProps, Object DocumentKey ) {

      try {

          thStockDefSearch mSearch = (thStockDefSearch)uJDialogFactory.newJDialog(thStockDefSearch.class, pContainer, this);
          // Both properties are optional, and a missing key leaves the dialog's own setting.
          // Boolean.parseBoolean turns any value other than a case-insensitive "true" into false.
          if ( pProps != null ) {
              String propValue = pProps.getProperty("closeAfterCreate");
              if ( propValue != null )
              mSearch.setCloseAfterCreate( Boolean.parseBoolean(propValue) );
              propValue = pProps.getProperty("selectItemCommit");
              if ( propValue != null )
                  mSearch.setSelectItemCommit(Boolean.parseBoolean(propValue));
          }

          System.out.println(mSearch);

          //фильтруем по ключу родительского документа
          mSearch.setDocumentFilterValue(DocumentKey);

          // The document filter is applied before processFindedData runs. Afterwards, getValue 1
          // means a record was picked, and the agent reloads itself by that record's primary key.
          mSearch.processFindedData(null, this, null, null, null);

          int command = mSearch.getValue();

          if ( command == 1 )
              initByKey( mSearch.getVO().getPrimaryKey() );

      } catch (dtException | uJDialogFactory.InstantiationException pExcep) {
          Messenger.ShowError(pExcep);
      }

      return ;
  }


}
