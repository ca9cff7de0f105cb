/*
 * Lists remaining stock per cat number. Instead of plain stocksdef lines, getQuery returns one row
 * per catNumberId, with restAmount summed over the matching lines and the smallest line id as the
 * row id. getMandatoryOptions supplies conditions on restAmount, document type and status, and
 * original ids. getQuery renders those conditions against its joined table aliases. Columns and
 * reference requests resolve name, manufacturer and unit through the cat-number record.
 */
package itd.storacc.gui.thesauri.stocksdef;

import elma.storacc.ejb3.entity.StockDefEntity;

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
import itd.mq.sql.mqSQLConstructException;
import itd.mq.sql.mqSQLQuery;
import itd.mq.sql.param.mqSQLParam;
import itd.mq.sql.param.mqSQLTblSubst;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.forms.StockDefForm;
import itd.storacc.gui.thesauri.catnames.thCatNamesAgent;
import itd.storacc.gui.thesauri.catnumbers.thCatNumbersAgent;
import itd.storacc.gui.thesauri.catnumbers.thCatnumberEnginesAgent;
import itd.storacc.gui.thesauri.manufacturers.thManufacturersAgent;
import itd.storacc.gui.thesauri.measunits.thMeasUnitsAgent;
import itd.storacc.gui.thesauri.shipments.thShipmentDocumentsAgent;
import itd.storacc.gui.thesauri.stocks.thStockAgent;
import itd.storacc.gui.thesauri.thStoraccAgent;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.bool.thBooleanNotEqual;
import itd.th.locate.bool.thBooleanOriginalIdIsNull;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThRealClassPool;

public class thStocksDefContentsAgent extends thStoraccAgent {

  /**
   * Uses a west filter panel and no north filter. The agent name is looked up in the package text
   * bundle.
   */
  public thStocksDefContentsAgent() {
    setTableName("stocksdef");
    setVOClass(ThRealClassPool.get(StockDefEntity.class, false));
    setEditVOClass(StockDefForm.class);
    setFilterWestClass(thStocksDefContentsWestFilter.class);
    setFilterNorthClass(null);
    setAgentName(StoraccPackageManager.getTextBundle().getString("storacc.thStocksDefContentsAgent.agentName"));
  }

  /**
   * The amount column reads restAmount, the summed value produced by getQuery. The id column holds
   * the min(t.id) value, so it names one representative line per cat number rather than the whole
   * group.
   */
  @Override
  public void defineVOArrayColumns() {
    //рекомендуем не показывать
    addVOArrayColumn(
      "thFork.TableCaption.Id", new dtField(getVOClass(), "id", Integer.class), 20, 50, 80, false);

    /* Код набора */
    //чтоб добавить первое поле в выборку
    final dtField catNumberField = new dtField<>(getVOClass(), "catNumberId", Integer.class);

    //добавляем поле TableCaption.catNumber  -- Code
    final dtClass catNumberValueClass = new thCatNumbersAgent().getVOClass();
    addVOArrayColumn(
      "storacc.thStocksDefContents.TableCaption.catNumber"
      , new dtRefField(catNumberValueClass, "name", String.class, catNumberField)
      , 90, 150, 300, true);

    /* Наименование набора */
    final dtField catNameField = new dtRefField(catNumberValueClass, "catNameId", Integer.class, catNumberField);
    //берем весь класс справочника с alias
    final dtClass catNameValueClass         = new thCatNamesAgent().getVOClass();
    addVOArrayColumn(
      "storacc.thStocksDefContents.TableCaption.catName"
      , new dtRefField(catNameValueClass, "alias", String.class, catNameField)
      , 90, 150, 300, true);

    /*  Изготовитель */
    final dtField manufacturerField = new dtRefField(catNumberValueClass, "manufacturerId", Integer.class, catNumberField);
    //берем весь класс справочника с alias
    final dtClass manufacturerValueClass         = new thManufacturersAgent().getVOClass();
    addVOArrayColumn(
      "storacc.thStocksDefContents.TableCaption.manufacturerName"
      , new dtRefField(manufacturerValueClass, "alias", String.class, manufacturerField)
      , 90, 150, 300, true);

    /* Ед измер */
    final dtField measUnitField = new dtRefField(catNumberValueClass, "measUnitId", Integer.class, catNumberField);
    //берем множество значений Ед измерения
    final dtClass measUnitValueClass         = new thMeasUnitsAgent().getVOClass();
    addVOArrayColumn(
      "storacc.thStocksDefContents.TableCaption.measUnitName"
      , new dtRefField(measUnitValueClass, "alias", String.class, measUnitField)
      , 70, 80, 150, true);


    //добавляем поле TableCaption.amount
    addVOArrayColumn(
      "storacc.thStocksDefContents.TableCaption.amount"
      , new dtField(getVOClass(), "restAmount", Integer.class)
      , 70, 100, 200, true);
  }

  /**
   * Дополняет общие обязательные опции отбором ненулевых остатков по завершённым документам
   */
  @Override
  public thLocateOptionsSet getMandatoryOptions() {
    // Every condition added here ends up in getQuery's WHERE clause, so it may only refer to
    // tables that query joins: stocksdef, documents, stocks, catnumbers and catnumberengines.
    thLocateOptionsSet optionsSet = super.getMandatoryOptions();
    //отбор ненулевых остатков
    optionsSet.add(new thBooleanNotEqual(this, "restAmount", 0));
    //+.. накладываем условие - тип документа
    thShipmentDocumentsAgent documentsAgent = new thShipmentDocumentsAgent();
    // A fresh thShipmentDocumentsAgent serves only to attach the type and status conditions to
    // that agent's table. The values 1 and 2 are compared exactly as written.
    optionsSet.add(new thBooleanEqual(documentsAgent, "type", 1));
    //...статус документа
    optionsSet.add(new thBooleanEqual(documentsAgent, "status", 2));
    //originalid==null
    optionsSet.add(new thBooleanOriginalIdIsNull(documentsAgent));
    //originalid на Склады
    optionsSet.add(new thBooleanOriginalIdIsNull(new thStockAgent()));
    //originalid на cat numbers
    optionsSet.add(new thBooleanOriginalIdIsNull(new thCatNumbersAgent()));
    //originalid на Cat numbers engines
    optionsSet.add(new thBooleanOriginalIdIsNull(new thCatnumberEnginesAgent()));

    return optionsSet;
  }


  /**
   * Переопределяем метод, чтобы получить остатки, сгруппированные по каталожному номеру
   * @param {thLocateOptionsSet} locateOptionsSet - набор опций, наложенных поверх запроса (могут отсутст)
   * @return {mqSQLQuery} - результирующий запрос
   * @throws {dtException} - в случае каких-либо ошибок
   */
  @Override
  public mqSQLQuery getQuery(thLocateOptionsSet locateOptionsSet) throws dtException  {
    //формируем текст запроса

    String query
      = " SELECT min(t.id) id, t.catNumberId catNumberId, sum(t.restAmount) restAmount "
            + " FROM ( SELECT DISTINCT sd.id id, sd.catNumberId catNumberId, sd.restAmount restAmount "
            + " FROM "
            + "    stocksdef sd  "
            + "  LEFT JOIN catnumberengines ce ON sd.catNumberId = ce.catnumberId  "
            + "   JOIN documents d ON sd.documentId = d.id "
            + "   JOIN stocks st ON d.stockId = st.id "
            + "   JOIN catnumbers cn ON sd.catNumberId = cn.id"
           ;

    try {

      //группа подготовленных определений Таблиц
      final mqSQLParam param = new mqSQLParam(new mqSQLTblSubst[]{
       new mqSQLTblSubst("stocksdef", "sd")
      ,new mqSQLTblSubst("catnumberengines", "ce")
      ,new mqSQLTblSubst("documents", "d")
      ,new mqSQLTblSubst("stocks", "st")
      ,new mqSQLTblSubst("catnumbers", "cn")
      });
      // getFinalLocateFilter builds the WHERE text from this agent and the passed options.
      query += " WHERE "
            + getFinalLocateFilter(this, locateOptionsSet).getSql(param);

          // The closing parenthesis and GROUP BY must follow the WHERE text, because the filter
          // belongs to the inner select. Grouping in the outer query is what sums restAmount per
          // cat number.
          query += " ) t GROUP BY t.catNumberId";

    } catch (mqSQLConstructException e) {
      throw new dtException(e);
    }

    return new mqSQLQuery(query);
  }

  /**
   * This is the same two-level chain as in the stocksdef agents. The cat-number request keyed on
   * catNumberId must be added first, so that its tally can key the catNames, manufacturers and
   * measUnits requests.
   */
  @Override
  public void makeRefRequests(dtRequestSet pRequestSet, dtRequestTally pRequestTally, dtRequest pMainRequest) {
    dtVORequest req = new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias<>("catNumberId"))
      , (new thCatNumbersAgent()).getVOClass());
    dtRequestTally rt = pRequestSet.add(req);
    pRequestSet.add(new dtVORequest(new dtRefKey(rt, new dtVOPropAlias<>("catNameId")), (new thCatNamesAgent()).getVOClass()));
    pRequestSet.add(new dtVORequest(new dtRefKey(rt, new dtVOPropAlias<>("manufacturerId")), (new thManufacturersAgent()).getVOClass()));
    pRequestSet.add(new dtVORequest(new dtRefKey(rt, new dtVOPropAlias<>("measUnitId")), (new thMeasUnitsAgent()).getVOClass()));
    return;
  }

}
