package bellarel.ratio;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtUniformHashVOClass;
import itd.resources.TextBundleFactory;
import itd.resources.appprop.AppPropertyException;
import itd.th.thAgent;
import itd.th.vo.ThClass;
import itd.util.SqlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.JLabel;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

import bellarel.ejb3.entity.CustCatJobPriceEntity;
import bellarel.ejb3.entity.CustCatWorkitemPricingEntity;
import bellarel.ejb3.entity.CustomerCategoryEntity;
import bellarel.ejb3.entity.DetailParamEntity;
import bellarel.ejb3.entity.ParamValueEntity;
import bellarel.ejb3.entity.RatioCalculatorEntity;
import bellarel.ejb3.entity.WOrderParamEntity;
import bellarel.ejb3.entity.WorkitemCategoryEntity;
import bellarel.entities.VOEntity;
import bellarel.ratio.entities.RatioCalculatorVOEntity;
import bellarel.ratio.parameters.RatioGeneralParameter;
import bellarel.ratio.parameters.RatioParameterConstParameter;
import bellarel.ratio.parameters.RatioParameterDetailParameter;
import bellarel.ratio.parameters.RatioParameterMachineParameter;
import bellarel.ratio.parameters.RatioParamsSet;
import bellarel.thesauri.customercategories.thCustCatJobPricesAgent;
import bellarel.thesauri.customercategories.thCustCatWorkitemPricingAgent;
import bellarel.thesauri.customercategories.thCustomerCategoriesAgent;
import bellarel.thesauri.detailparams.thDetailParamsAgent;
import bellarel.thesauri.operations.thOperationsAgent;
import bellarel.thesauri.paramvalues.ParamValueSet;
import bellarel.thesauri.paramvalues.thParamValuesAgent;
import bellarel.thesauri.ratiocalculators.thRatioCalculatorsAgent;
import bellarel.thesauri.ratioparameters.thRatioParametersAgent;
import bellarel.thesauri.worderparams.thWOrderParamsAgent;
import bellarel.thesauri.workitemcategories.thWorkitemCategoriesAgent;
import bellarel.thesauri.workitems.thWorkItemsAgent;

public class BellarelRatioCalculatorsLoader
{
  
  /**
   * Label set by load and written by info; it keeps pointing at the last label passed to load, and
   * loadInCurrentThread never touches it.
   */
  private static javax.swing.JLabel _infoBar;
  /**
   * Tables of the current load, null until a load succeeds; queries going through checkCache or
   * getWorkitem throw while it is null, and the nested entity classes read it directly at query
   * time.
   */
  private static Cache cache = null;

  private static Logger log = Logger.getLogger(BellarelRatioCalculatorsLoader.class);
  
  /**
   * Singleton tables that react to clear events; created lazily by addCacheEventListener and set
   * back to null by loadCache right after each clear broadcast, so only tables built in the latest
   * load stay registered.
   */
  private static ArrayList <CacheEventListener> listeners = null;

  private BellarelRatioCalculatorsLoader()
  {

  }
  
  /**
   * Fails with BellarelRatioFatalException when the cache is not loaded or the workitem id is
   * unknown, before any ratio is computed; WorkitemVOEntity.getRatio then also needs the
   * workitem's category to be set.
   */
  public static WorkitemDetailedRatio getWorkitemRatio(Integer workitemId,
                                      RationingParameters rationingParameters)
    throws BellarelRatioException, BellarelRatioFatalException, dtPropertyAccessException
  {
    return getWorkitem(workitemId).getRatio(rationingParameters);
  }

  public static RatioValueNode getRatio(Integer ratioCalculatorId,
                                      RationingParameters rationingParameters)
    throws BellarelRatioException, BellarelRatioFatalException, dtPropertyAccessException
  {
    // Passes null redefined parameters, so every calculator uses only its own stored parameters.
    return getRatio(ratioCalculatorId, rationingParameters, null);
  }

  public static RatioValueNode getRatio(Integer ratioCalculatorId,
                                      RationingParameters rationingParameters,
                                      RatioParamsSet redefinedParams)
    throws BellarelRatioException, BellarelRatioFatalException, dtPropertyAccessException
  {
    // Checked here so a missing cache gives a clear fatal message instead of a
    // NullPointerException on the next line.
    checkCache();

    // Cache.getRatio throws fatal for an unknown calculator id; redefinedParams only takes effect
    // in script calculators, because the table calculator ignores it.
    return cache.getRatio(ratioCalculatorId, rationingParameters, redefinedParams);
  }

  /**
   * Price resolution order: an explicit price for this customer category and job wins; otherwise
   * defaultPrice is scaled by the customer category's pricing ratio, or returned unchanged when no
   * ratio is found. Example: no special price, default 200 and ratio 1.1 give 220; a special price
   * of 180 returns 180 regardless of the default.
   */
  public static double getJobPrice(Integer customerCategoryId, Integer jobId, double defaultPrice)
      throws BellarelRatioFatalException
  {
    checkCache();
    
    // The override table is only consulted for a non-null customer category id; a null id goes
    // straight to the ratio fallback.
    if(customerCategoryId != null)
    {
      Double specialPrice = cache.getCustomerCategories().getCustCatJobPricesTh().getValue(customerCategoryId, jobId);
      if(specialPrice != null) return specialPrice;
    }
    
    try
    {
      // A null result means no scaling, so defaultPrice passes through as is.
      Double customerPricingRatio = getCustomerCategoryPriceRatio(customerCategoryId);
      return customerPricingRatio == null?defaultPrice:defaultPrice*customerPricingRatio;
    }
    catch(dtPropertyAccessException e)
    {
      // A property read failure on the category VO becomes a fatal ratio error, the only checked
      // exception this method declares.
      throw new BellarelRatioFatalException(e);
    }
  }

  /**
   * Coefficient for pricing a workitem category for a customer category. An override from the
   * customer-category pricing table wins outright; otherwise the workitem category's own ratio is
   * used, multiplied by the customer category's pricing ratio when one exists. Example: category
   * ratio 1.5 and customer ratio 0.8 give 1.2, while an override of 1.3 is returned without any
   * multiplication.
   */
  public static Double getPricingRatio(Integer customerCategoryId, Integer workitemCategoryId)
    throws BellarelRatioFatalException
  {
    checkCache();
    
    // Precondition checked before any lookup, because a null key would find neither an override
    // nor a category.
    if(workitemCategoryId == null) throw new BellarelRatioFatalException("workitemCategoryId is NULL!");

    if(customerCategoryId != null)
    {
      Double specialPrincingRstio = cache.getCustomerCategories().getCustCatWorkitemPricingTh().getValue(customerCategoryId,
                                                                                                         workitemCategoryId);
      if(specialPrincingRstio != null) return specialPrincingRstio;
    }

    try
    {
      // A missing category entity, VO or ratio all collapse to null and end in the fatal exception
      // below, so this method never returns null.
      WorkitemCategoryVOEntity workitemCategoryEntity = cache.getWorkitems().getWorkitemCategories().get(workitemCategoryId);
      dtVO workitemCategoryVO = workitemCategoryEntity == null?null:workitemCategoryEntity.getVO();
      Double pricingRatio = workitemCategoryVO == null?null:(Double)workitemCategoryVO.getProp(WorkitemCategoryEntity.FLD_RATIO);

      if(pricingRatio == null) throw new BellarelRatioFatalException("pricingRatio is NULL!");

      Double customerPricingRatio = getCustomerCategoryPriceRatio(customerCategoryId);
      return (customerPricingRatio == null ? pricingRatio : pricingRatio*customerPricingRatio);
    }
    catch(dtPropertyAccessException e)
    {
      throw new BellarelRatioFatalException(e);
    }
    
  }

  /**
   * Only the calculator entry and its parameters are refreshed; the ratio table rows loaded by the
   * last full load are left as they are.
   */
  public static void reloadRatioCalculator(Integer ratioCalculatorId)
      throws BellarelRatioFatalException, dtException
  {
    checkCache();
    cache.getRatioCalculators().reloadCalculator(ratioCalculatorId);
  }

  /**
   * Возвращает набор кодов параметров нагрузки, от которых зависит рационализация для работы
   * с заданным кодом. Набор собирается по параметрам рационализаторов всех операций этой работы.
   * @throws dtException
   * @throws BellarelRatioFatalException
   */
  public static Set<Integer> getDetailParamIdsWorkitemDependsOn(Integer workitemId)
      throws dtException, BellarelRatioFatalException
  {
    // Throws BellarelRatioFatalException when the cache is not loaded or no workitem has this id;
    // the empty set is a valid answer for a workitem whose operations have no calculator.
    return getWorkitem(workitemId).getDetailParamIdsRatioDependsOn();
  }
  
  public static dtVO getCachedParamValue(Integer paramValueId)
  {
    // Never throws: a missing cache, a null id and an unknown id all yield null.
    if(cache != null && paramValueId != null)
    {
      ParamValueVOEntity paramValueEntity = cache.paramValues.get(paramValueId);
      return paramValueEntity == null?null:paramValueEntity.getVO();
    }
    else
      return null;
  }
  
  public static dtVO getCachedWorkitem(Integer workitemId)
  {
    if(cache != null)
    {
      // The id is passed to HashMap.get as is, so an unknown or null id yields null rather than an
      // exception.
      WorkitemVOEntity workitemEntity = cache.workitems.get(workitemId);
      return workitemEntity == null?null:workitemEntity.getVO();
    }
    else
      return null;
  }

  public static RatioCalculatorVOEntity getCachedRatioCalculatorEntity(Integer ratioCalculatorId)
  {
    // Returns null both when no cache is loaded and when the id is unknown.
    return cache == null ? null : cache.getRatioCalculators().get(ratioCalculatorId);
  }

  /**
   * Builds sample rationing parameters for trying a calculator: one work-order parameter VO per
   * detail parameter of the calculator, keyed by detail parameter id. Detail parameters that have
   * a list of param values get a param value id; those without get a raw numeric value. Requires a
   * loaded cache and a known calculator id; constant and machine parameters are only reported to
   * standard output and add nothing to the result.
   */
  public static RationingParameters getTestRationingParameters(Integer ratioCalculatorId)
      throws BellarelRatioFatalException, AppPropertyException, dtException
  {
    checkCache();

    ParamValueSet paramValueSet = new ParamValueSet();

    // Comma-separated names of detail parameters that have neither a value list nor a test value;
    // reported once after the loop.
    String missingTestValues = "";
    for(RatioGeneralParameter parameter: getCachedRatioCalculatorEntity(ratioCalculatorId).getParamsSet().values())
    {
      if(parameter instanceof RatioParameterDetailParameter)
      {
        RatioParameterDetailParameter ratioParameter = (RatioParameterDetailParameter)parameter;
        Integer detailParamId = ratioParameter.getDetailParamId();
        // Null when no param value exists for this detail parameter, which sends it to the
        // raw-value branch below.
        DetailParamValuesTh paramValues = ParamValuesTh.getValuesForDetailParam(detailParamId);

        // A fresh work-order parameter VO carries the detail parameter id and, below, either a
        // param value id or a raw value.
        dtVO worderParamVO = new thWOrderParamsAgent().getVOClass().newInstance();
        worderParamVO.setProp(WOrderParamEntity.FLD_DETAIL_PARAM_ID, detailParamId);

        thDetailParamsAgent detailParamsAgent = new thDetailParamsAgent();
        detailParamsAgent.initByKey(detailParamId);
        // Test value comes from the detail parameter record loaded by initByKey; it may be null.
        Double testValue = detailParamsAgent.getVOProperty(DetailParamEntity.FLD_TEST_VALUE);

        if(paramValues != null && paramValues.size() > 0)
        {
          ParamValueVOEntity selectedParamValue = null;
          if(testValue != null)
          {
            //Пытаемся отыскать среди возможных параметров нагрузки тот, который равен тестовому значению
            double dblTestValue = testValue.doubleValue();
            for(ParamValueVOEntity paramValue: paramValues.values())
            {
              Double value = paramValue.getValue();
              // Exact double comparison: a test value of 2.5 matches only a param value of exactly
              // 2.5.
              if(value != null && value.doubleValue() == dblTestValue)
              {
                selectedParamValue = paramValue;
                break;
              }
            }
          }
          if(selectedParamValue == null)
          {
            //Если не удалось найти, берем серединное значение из параметров нагрузки
            Integer key = paramValues.keySet().toArray(new Integer[paramValues.size()])[(paramValues.size() - 1)/2];
            selectedParamValue = paramValues.get(key);
          }
          worderParamVO.setProp(WOrderParamEntity.FLD_PARAM_VALUE_ID, selectedParamValue.getId());
        }
        else
        {
          // Without a value list the raw value is used; when the test value is missing too, the
          // parameter gets 100 and its name is collected for the error log.
          if(testValue == null) missingTestValues += (missingTestValues.length() == 0 ? "":",") + (String)detailParamsAgent.getVOProperty(ThClass.FLD_NAME);
          worderParamVO.setProp(WOrderParamEntity.FLD_VALUE, testValue == null ? 100 : testValue.doubleValue());
        }
        paramValueSet.put(detailParamId, worderParamVO);
      }
      else if(parameter instanceof RatioParameterConstParameter)
      {
        System.out.println("...RatioParameterConstParameter");
      }
      else if(parameter instanceof RatioParameterMachineParameter)
      {
        System.out.println("...RatioParameterMachineParameter");
      }
      else
        throw new BellarelRatioFatalException("Uknown tipe of RatioParameter: " + (parameter == null?"null":parameter.getClass().getName()));
    }

    // Logged, not thrown: the returned parameters still contain the substituted value of 100 for
    // each listed name.
    if(missingTestValues.length() > 0)
      log.error(String.format(TextBundleFactory.getDefaultTextBundle().getString("bellarel.TestRationingParameters.NoTestValue"), missingTestValues));

    return new RationingParameters(paramValueSet);
  }

  /**
   * Guard called first by every public query that needs loaded tables.
   */
  private static void checkCache()
    throws BellarelRatioFatalException
  {
    if(cache == null) throw new BellarelRatioFatalException("Ratio cache is not loaded!");
  }

  /**
   * Separates a missing cache from an unknown id so callers get a message that names the cause.
   */
  private static WorkitemVOEntity getWorkitem(Integer workitemId)
    throws BellarelRatioFatalException
  {
    if(cache != null)
    {
      WorkitemVOEntity workitem = cache.getWorkitems().get(workitemId);
      if(workitem != null)
        return workitem;
      else
        throw new BellarelRatioFatalException("Illegal workitemId=" + workitemId);
    }
    else
      throw new BellarelRatioFatalException("Ratio cache is not loaded!");
  }

  /**
   * Returns null when no category entry is found for the id or its VO has no pricing ratio;
   * callers treat null as no scaling. The cache must already be loaded.
   */
  private static Double getCustomerCategoryPriceRatio(Integer customerCategoryId) throws dtPropertyAccessException
  {
    CustomerCategoryVOEntity customerCategoryEntity = cache.getCustomerCategories().get(customerCategoryId);
    dtVO customerCategoryVO = customerCategoryEntity == null?null:customerCategoryEntity.getVO();
    return customerCategoryVO == null?null:(Double)customerCategoryVO.getProp(CustomerCategoryEntity.FLD_PRICING_RATIO);
  }

  /**
   * The list is created on first use; a listener is not checked for duplicates, so adding it twice
   * would notify it twice.
   */
  private static void addCacheEventListener(CacheEventListener listener)
  {
    if(listeners == null) listeners = new ArrayList<CacheEventListener>();
    listeners.add(listener);
  }
  
  private static void invokeCacheEvent(CacheEvent event)
  {
    // Nothing happens before the first registration or right after loadCache has reset the list;
    // listeners run in registration order on the calling thread.
    if(listeners != null)
      listeners.forEach((listener) ->
      {
        listener.cacheEventPerformed(event);
      });
  }

  /**
   * Loads synchronously on the calling thread and writes progress straight into the label; the
   * cache field changes only if the whole load succeeds, otherwise the exception propagates and
   * the old value stays.
   */
  public static void loadInCurrentThread(JLabel infoBar) throws Exception
  {
    cache = loadCache(infoBar == null ? null : new JLabelInfoBar(infoBar));
  }

  /**
   * Adapts a label to InfoBar by writing the percentage as text, for example 25 becomes "25%".
   */
  private static class JLabelInfoBar implements InfoBar
  {
    javax.swing.JLabel label;

    public JLabelInfoBar(JLabel label)
    {
      this.label = label;
    }

    @Override
    public void setProgress(int progress)
    {
      label.setText(progress + "%");
    }
  }

  /**
   * Runs the load in a SwingWorker and blocks in get() until it finishes, copying each progress
   * change into the label after resetting it to 0%. Interruption, or any exception thrown by the
   * background load, surfaces as BellarelRatioFatalException with the cause attached, and the
   * cache field then keeps its previous value.
   */
  public static void load(javax.swing.JLabel infoBar) throws BellarelRatioFatalException
  {
    _infoBar = infoBar;
    info(0);
    BellarelRatioLoaderWorker worker = new BellarelRatioLoaderWorker();
    worker.addPropertyChangeListener((java.beans.PropertyChangeEvent evt) ->
    {
      // SwingWorker reports progress as an Integer under the property name "progress"; other
      // properties such as "state" are ignored.
      if("progress".equals(evt.getPropertyName())) info((Integer)evt.getNewValue());
    });
    try
    {
      worker.execute();
      // get() returns the Cache built by doInBackground; the worker is a raw SwingWorker, hence
      // the cast.
      cache = (Cache)worker.get();
    }
    catch(InterruptedException | ExecutionException e)
    {
      throw new BellarelRatioFatalException("Can't load ratios!", e);
    }
  }
  
  private static void info(Integer percent)
  {
    // No-op when load was given no label.
    if(_infoBar != null) _infoBar.setText(percent + "%");
  }

  /**
   * The clear event makes every singleton drop its instance so the getInstance calls below rebuild
   * from the data source. The list is then discarded so the detached old tables stop receiving
   * events and only new ones register. Workitems must exist before operations, which attach
   * themselves to workitems, and calculators before the ratio tables, which drop rows of unknown
   * calculators.
   */
  private static Cache loadCache(InfoBar infoBar) throws Exception
  {
    invokeCacheEvent(new ClearCacheEvent("Reload"));
    listeners = null;
    // reload=true forces a rebuild even if an instance survived; the other tables rebuild because
    // the clear event set their instance fields to null.
    RatioCalculatorsTh ratioCalculatorsTh = RatioCalculatorsTh.getInstance(true);
    // WorkitemsTh also builds WorkitemCategoriesTh through its field initializer.
    WorkitemsTh workitemsTh = WorkitemsTh.getInstance(true);
    // Building this table also builds both customer-category override tables.
    CustomerCategoriesTh customerCategoriesTh = CustomerCategoriesTh.getInstance();

    return new Cache(workitemsTh,
                    OperationsTh.getInstance(workitemsTh),
                    ratioCalculatorsTh,
                    RatioTablesCachedData.getInstance(ratioCalculatorsTh, infoBar),
                    ParamValuesTh.getInstance(), customerCategoriesTh);
  }

  /**
   * Background loader whose result is the new Cache. Progress from the ratio table load reaches
   * setProgress through WorkerAgent, which fires the property change that load listens to.
   */
  private static class BellarelRatioLoaderWorker extends SwingWorker
  {
    @Override
    protected Object doInBackground() throws Exception
    {
      return loadCache(new WorkerAgent(this));
    }
    
    private static class WorkerAgent implements InfoBar
    {

      private BellarelRatioLoaderWorker worker;

      private WorkerAgent(BellarelRatioLoaderWorker worker)
      {
        this.worker = worker;
      }
      
      @Override
      public void setProgress(int progress)
      {
        // SwingWorker.setProgress accepts only 0 to 100; the ratio table load stays within that
        // range because it never counts more rows than the total.
        worker.setProgress(progress);
      }
    }
  }

  /**
   * Holds the tables built by one load; its fields are set only in the constructor, while the
   * tables themselves can still change, for example through reloadCalculator.
   */
  private static class Cache
  {
    private WorkitemsTh workitems;
    private OperationsTh operations;
    private RatioCalculatorsTh ratioCalculators;
    private ParamValuesTh paramValues;
    private RatioTablesCachedData ratioTablesCachedData;
    private CustomerCategoriesTh customerCategories;

    public Cache(WorkitemsTh workitems, OperationsTh operations, RatioCalculatorsTh ratioCalculators,
                 RatioTablesCachedData ratios, ParamValuesTh paramValues, CustomerCategoriesTh customerCategories)
    {
      this.workitems = workitems;
      this.operations = operations;
      this.ratioCalculators = ratioCalculators;
      this.ratioTablesCachedData = ratios;
      this.paramValues = paramValues;
      this.customerCategories = customerCategories;
    }

    public RatioTablesCachedData getRatioTables()
    {
      return ratioTablesCachedData;
    }

    public WorkitemsTh getWorkitems()
    {
      return workitems;
    }

    public OperationsTh getOperations()
    {
      return operations;
    }

    public ParamValuesTh getParamValues()
    {
      return paramValues;
    }
    
    public RatioCalculatorsTh getRatioCalculators()
    {
      return ratioCalculators;
    }
    
    public CustomerCategoriesTh getCustomerCategories()
    {
      return customerCategories;
    }

    public RatioValueNode getRatio(Integer ratioCalculatorId,
                                    RationingParameters rationingParameters,
                                    RatioParamsSet redefinedParams)
      throws BellarelRatioException, BellarelRatioFatalException, dtPropertyAccessException
    {
      // Lookup in the calculators table of this load; a calculator replaced by
      // reloadRatioCalculator is found here, because the map entry itself is replaced.
      RatioCalculatorVOEntity ratioCalculatorVO = getRatioCalculators().get(ratioCalculatorId);

      // Unknown id is fatal rather than a missing-ratio case, because it points at inconsistent
      // data rather than at missing parameters.
      if(ratioCalculatorVO == null)
        throw new BellarelRatioFatalException("Can't find ratio calculator with id=" + ratioCalculatorId);

      return ratioCalculatorVO.getRatio(rationingParameters, redefinedParams);
    }

    public Double getWorkitemPricingRatio(Integer workitemCategoryId, Integer customerCategoryId)
    {
      return null;
    }


    public Double getJobSpecialPrice(Integer jobId, Integer customerCategoryId)
    {
      return null;
    }
    
  }

  /**
   * Набор определений одной строки таблицы operratiosdef
   */
  private static class RatioTableRow extends HashMap<Integer, dtVO>
  {
    /**
     * Alias that reads the detail parameter id of each definition row; that id is the row's map
     * key.
     */
    private static dtVOProp  detailParamIdProp = new dtVOPropAlias<>("detailParamId");

    private Integer _ratioTableId;

    /**
     * Id of the ratio row; it becomes the RatioValueNode id at the tree leaf.
     */
    private Integer _operRatioId;
 
    public RatioTableRow(Integer ratioTableId, Integer operRatioId)
    {
      this._ratioTableId = ratioTableId;
      this._operRatioId = operRatioId;
    }

    public Integer getRatioTableId()
    {
      return _ratioTableId;
    }

    public Integer getOperRatioId()
    {
      return _operRatioId;
    }

    /**
     * A second definition with the same detail parameter id replaces the first, so the row size
     * counts distinct detail parameters only.
     */
    public void putRatioDef(dtVO ratioDef) throws dtPropertyAccessException
    {
      put((Integer)ratioDef.getProp(detailParamIdProp), ratioDef);
    }

    /**
     * Returns the live key-set view of this map, not a copy.
     */
    public Set<Integer> getDetailParamIds()
    {
      return this.keySet();
    }


  }

  /**
   * All param values by id, plus a static index grouping the same entities by detail parameter id;
   * both are filled in one pass in the constructor. The instance is a lazy singleton cleared by
   * the clear event; the static index is replaced on the next construction.
   */
  private static class ParamValuesTh extends HashMap<Integer, ParamValueVOEntity> implements CacheEventListener
  {
    private Logger log = Logger.getLogger(getClass());

    private static ParamValuesTh instance = null;

    /**
     * Static so getValuesForDetailParam can read it without an instance, after getInstance has
     * made sure it is built.
     */
    private static HashMap<Integer, DetailParamValuesTh> hashByDetailParamId = null;

    private ParamValuesTh() throws dtException
    {
    	hashByDetailParamId = new HashMap<Integer, DetailParamValuesTh>();
      for(dtVO paramValueVO: new thParamValuesAgent().locateThesauriAllParameters().getArray())
      {
        ParamValueVOEntity paramValueEntity = new ParamValueVOEntity(paramValueVO);
        put((Integer)paramValueVO.getPrimaryKey(), paramValueEntity);
        // Each param value goes into both maps, so the index shares the same entity objects as
        // this map.
        putToDetailParamValuesTh((Integer)paramValueVO.getProp(ParamValueEntity.FLD_DETAIL_PARAM_ID), paramValueEntity);
      }
    }

    /**
     * Creates the group on the first value for a detail parameter. Example: values 11 and 12 of
     * detail parameter 3 end as {3: {11: ..., 12: ...}}.
     */
    private void putToDetailParamValuesTh(Integer detailParamId,
        ParamValueVOEntity paramValueEntity)
    {
    	DetailParamValuesTh detailParamValuesTh =  hashByDetailParamId.get(detailParamId); 
    	if(detailParamValuesTh == null)
    	{
    		detailParamValuesTh = new DetailParamValuesTh();
    		hashByDetailParamId.put(detailParamId, detailParamValuesTh);
    	}
    	detailParamValuesTh.put((Integer)paramValueEntity.getVO().getPrimaryKey(), paramValueEntity);
    }

    public static ParamValuesTh getInstance() throws dtException
    {
      if(instance == null)
      {
        instance = new ParamValuesTh();
        BellarelRatioCalculatorsLoader.addCacheEventListener(instance);
      }
      return instance;
    }
    
    /**
     * Возвращает все возможные переменные нагрузки в виде мапы [paramValueId, paramValueVOEntiy],
     * относящиеся к параметру нагрузке с деталью, равной detailParamId
     * 
     * @param detailParamId - идентификатор параметра нагрузки с деталью
     * @return
     * @throws dtException
     */
    public static DetailParamValuesTh getValuesForDetailParam(Integer detailParamId) throws dtException
    {
      // Builds the instance, and with it the index, if not built yet; returns null when the detail
      // parameter has no values.
      getInstance();
			return hashByDetailParamId.get(detailParamId);
    }

    @Override
    public void cacheEventPerformed(CacheEvent event)
    {
      // Only the instance field is cleared; the next getInstance constructs a new table, which
      // also replaces the static index.
      if(event instanceof ClearCacheEvent) instance = null;
    } //cacheEventPerformed(CacheEvent event)
  }

  /**
   * Param values of one detail parameter, keyed by param value id.
   */
  private static class DetailParamValuesTh extends HashMap <Integer, ParamValueVOEntity>
  {
  }

  private static class ParamValueVOEntity extends VOEntity
  {
    private static final dtVOPropAlias PROP_VALUE = new dtVOPropAlias<>("value");

    public ParamValueVOEntity(dtVO paramValueVO)
    {
      super(paramValueVO);
    }

    /**
     * The cast expects a Double stored under the alias "value"; a missing value yields null.
     */
    public Double getValue() throws dtPropertyAccessException
    {
      return (Double)getVO().getProp(PROP_VALUE);
    }
  }

  /**
   * All workitems by id, each linked to its category; operations are added later by OperationsTh,
   * so a workitem has no operations until that table is built.
   */
  private static class WorkitemsTh extends HashMap <Integer, WorkitemVOEntity> implements CacheEventListener
  {
    private static WorkitemsTh instance = null;
    private Logger log = Logger.getLogger(getClass());

    /**
     * Field initializers run before the constructor body, so the categories are loaded before any
     * workitem looks up its category.
     */
    private WorkitemCategoriesTh workitemCategoriesTh = WorkitemCategoriesTh.getInstance();

    /**
     * reload=true always builds and registers a new instance, even when one already exists.
     */
    public static WorkitemsTh getInstance(boolean reload) throws dtException
    {
      if(instance == null || reload)
      {
        instance = new WorkitemsTh();
        BellarelRatioCalculatorsLoader.addCacheEventListener(instance);
      }
      return instance;
    }

    private WorkitemsTh() throws dtException
    {
      for(dtVO workitemVO: new thWorkItemsAgent().locateThesauriAllParameters().getArray())
      {
        // An unknown category id gives a null category: getRatio then fails, while
        // getCategoryPricingCoefficient returns 1.
        put((Integer)workitemVO.getPrimaryKey(), new WorkitemVOEntity(workitemVO, workitemCategoriesTh));
      }
    }

    public WorkitemCategoriesTh getWorkitemCategories()
    {
      return workitemCategoriesTh;
    }

    @Override
    public void cacheEventPerformed(CacheEvent event)
    {
      if(event instanceof ClearCacheEvent) instance = null;
    }
  }

  /**
   * A workitem's operations by operation id; adding an operation with an id already present
   * replaces the earlier one.
   */
  private static class OperationsSet extends HashMap <Integer, OperationVOEntity>
  {
    public void appendOperation(OperationVOEntity operation) throws dtPropertyAccessException
    {
      put(operation.getId(), operation);
    }
  }

  private static class WorkitemVOEntity extends VOEntity
  {
    private static final dtVOProp<Integer> PROP_CATEGORY_ID = new dtVOPropAlias<>("categoryId");

    private OperationsSet operationsSet;

    private WorkitemCategoryVOEntity category;

    public WorkitemVOEntity(dtVO workitemVO, WorkitemCategoriesTh categoriesTable) throws dtPropertyAccessException
    {
      super(workitemVO);
      category = categoriesTable.get((Integer)workitemVO.getProp(PROP_CATEGORY_ID));
      operationsSet = new OperationsSet();
    }

    public void appendOperation(OperationVOEntity operation) throws dtPropertyAccessException
    {
      operationsSet.appendOperation(operation);
    }

    public OperationsSet getOperationsSet()
    {
      return operationsSet;
    }

    public WorkitemCategoryVOEntity getCategory()
    {
      return category;
    }

    /**
     * Falls back to 1 when the workitem has no category or the category has no ratio, so missing
     * data leaves prices unscaled; for example a category ratio of 1.2 gives 1.2.
     */
    public double getCategoryPricingCoefficient() throws dtPropertyAccessException
    {
      Double ratio = getCategory() == null ? null : getCategory().getRatio();
      return ratio == null ? 1 : ratio.doubleValue();
    }
    
    /**
     * Requires a category; the per-operation work happens in WorkitemRatioImplementation, which
     * can throw one complex exception that collects every failing operation.
     */
    private WorkitemDetailedRatio getRatio(RationingParameters rationingParameters)
      throws dtPropertyAccessException, BellarelRatioComplexException, BellarelRatioFatalException
    {
      Integer categoryId = category == null ? null : category.getId();
      if(categoryId == null)
        throw new BellarelRatioFatalException("Workitem category is not defined, workitemId=" + getId());
      return new WorkitemRatioImplementation(getOperationsSet(), rationingParameters, categoryId);
    }

    /**
     * Union over operations, then their calculator parameters, then each parameter's detail
     * parameters; the HashSet drops duplicates, and operations without a calculator contribute
     * nothing because their parameter set is empty.
     */
    public Set<Integer> getDetailParamIdsRatioDependsOn() throws dtPropertyAccessException
    {
      Set<Integer> detailParamIds = new HashSet<>();
      for(OperationVOEntity operation: operationsSet.values())
      {
        for(RatioGeneralParameter ratioParameter: operation.getParamsSet().values())
        {
          for(RatioGeneralParameter ratioDetailParameter: ratioParameter.getDetailParamsSet().values())
          {
            detailParamIds.add(ratioDetailParameter.getParameterId());
          }
        }
      }
      return detailParamIds;
    }
  }

  /**
   * Computes the workitem's total time ratio eagerly in its constructor and keeps the
   * per-operation results ordered by sort number.
   */
  private static class WorkitemRatioImplementation extends WorkitemDetailedRatio
  {
    private final ArrayList<WorkitemOperationRatio> operations = new ArrayList<>();

    public WorkitemRatioImplementation(OperationsSet operationsSet,
                RationingParameters rationingParameters,
                int workitemCategoryId)
      throws dtPropertyAccessException, BellarelRatioComplexException, BellarelRatioFatalException
    {
      super(workitemCategoryId);

      // Sum of getTimeRatio over all operations that were rated; the total is set only if none
      // failed.
      double totalRatio = 0;
      // Failures are collected instead of thrown at once, so one call reports every operation that
      // could not be rated.
      BellarelRatioComplexException complexException = new BellarelRatioComplexException(new ArrayList<BellarelRatioException>());
      for(OperationVOEntity operation: operationsSet.values())
      {
        BellarelRatio operationRatio;
        try
        {
          operationRatio = new WorkitemRatio(workitemCategoryId, operation.getRatio(rationingParameters).getRatio().doubleValue());
          totalRatio += operationRatio.getTimeRatio();

          addOperation(operation.getVO(), operationRatio);
        }
        catch(BellarelRatioException e)
        {
          complexException.add(e);
        }
      }

      // Thrown after the loop, so the exception lists every failing operation and setTimeRatio is
      // never reached.
      if(complexException.getExceptions().size() > 0) throw complexException;

      setTimeRatio(totalRatio);
    }
   
    @Override
    public ArrayList<WorkitemOperationRatio> getOperations()
    {
      return operations;
    }

    /**
     * Inserts after every operation whose sort number is less than or equal to the new one, so the
     * list stays sorted and ties keep insertion order. Example: with sort numbers [1, 3, 3] a new
     * 3 goes to index 3 and a new 2 to index 1.
     */
    private void addOperation(dtVO operationVO, BellarelRatio ratio) throws dtPropertyAccessException
    {
      int sortNo = getOperationVOSortNo(operationVO);
      int i = 0;
      while(i < operations.size() && operations.get(i).getSortNo() <= sortNo) i++;
      operations.add(i, new WorkitemOperationRatio(operationVO, ratio));
    }
  }

  /**
   * Workitem categories by id; a lazy singleton cleared by the clear event.
   */
  private static class WorkitemCategoriesTh extends HashMap <Integer, WorkitemCategoryVOEntity> implements CacheEventListener
  {
    private Logger log = Logger.getLogger(getClass().getName());

    private static WorkitemCategoriesTh instance = null;

    private WorkitemCategoriesTh() throws dtException
    {
      for(dtVO workitemCategoryVO: new thWorkitemCategoriesAgent().locateThesauriAllParameters().getArray())
      {
        put((Integer)workitemCategoryVO.getPrimaryKey(), new WorkitemCategoryVOEntity(workitemCategoryVO));
      }
    }

    public static WorkitemCategoriesTh getInstance() throws dtException
    {
      if(instance == null)
      {
        instance = new WorkitemCategoriesTh();
        BellarelRatioCalculatorsLoader.addCacheEventListener(instance);
      }
      return instance;
    }

    @Override
    public void cacheEventPerformed(CacheEvent event)
    {
      if(event instanceof ClearCacheEvent) instance = null;
    }
  }

  private static class WorkitemCategoryVOEntity extends VOEntity
  {
    /**
     * Reads the category coefficient stored under the alias "ratio" as a Double.
     */
    private static dtVOProp<Double> PROP_RATIO = new dtVOPropAlias<>("ratio");

    public WorkitemCategoryVOEntity(dtVO workitemCategoryVO)
    {
      super(workitemCategoryVO);
    }
    
    public Double getRatio() throws dtPropertyAccessException
    {
      return (Double)getVO().getProp(PROP_RATIO);
    }
  }

  /**
   * Customer categories by id plus both override tables; the override tables are created before
   * the category entries are read.
   */
  private static class CustomerCategoriesTh extends HashMap<Integer, CustomerCategoryVOEntity> implements CacheEventListener
  {
    private static CustomerCategoriesTh instance = null;

    /**
     * Once built, the instance is reused until a clear event sets the field to null.
     */
    public static CustomerCategoriesTh getInstance() throws dtException
    {
      if(instance == null)
      {
        instance = new CustomerCategoriesTh();
        BellarelRatioCalculatorsLoader.addCacheEventListener(instance);
      }
      return instance;
    }

    private CustCatJobPricesTh custCatJobPricesTh;
    private CustCatWorkitemPricingTh custCatWorkitemPricingTh;

    private CustomerCategoriesTh() throws dtException
    {
      custCatJobPricesTh = CustCatJobPricesTh.getInstance();
      custCatWorkitemPricingTh = CustCatWorkitemPricingTh.getInstance();
      for(dtVO<Integer, ThClass<CustomerCategoryVOEntity>> customerCategoryVO:
        new thCustomerCategoriesAgent().locateThesauriAllParameters().getArray())
      {
        put(customerCategoryVO.getPrimaryKey(), new CustomerCategoryVOEntity(customerCategoryVO));
      }
    }

    public CustCatJobPricesTh getCustCatJobPricesTh()
    {
      return custCatJobPricesTh;
    }

    public CustCatWorkitemPricingTh getCustCatWorkitemPricingTh()
    {
      return custCatWorkitemPricingTh;
    }

    @Override
    public void cacheEventPerformed(CacheEvent event)
    {
      if(event instanceof ClearCacheEvent) instance = null;
    }
  }

  private static class CustomerCategoryVOEntity extends VOEntity
  {
    /**
     * Alias for the customer category's pricing coefficient, read as a Double.
     */
    private static final dtVOProp<Double> PROP_PRICE_RATIO = new dtVOPropAlias<>("priceRatio");

    public CustomerCategoryVOEntity(dtVO customerCategoryVO)
    {
      super(customerCategoryVO);
    }

    public Double getPriceRatio() throws dtPropertyAccessException
    {
      return (Double)getVO().getProp(PROP_PRICE_RATIO);
    }
  }

  /**
   * Two-level lookup from customer category id to value id to Double, shared by both override
   * tables. Each subclass calls load from its constructor with its agent and the two properties to
   * read, and drops its own singleton in clearCache.
   */
  private static abstract class CustCatUnivarsalTh implements CacheEventListener
  {
    private final HashMap<Integer, HashMap<Integer, Double>> cache = new HashMap<>();

    protected abstract void clearCache();

    protected final void load(thAgent agent, dtVOProp valueIdProp, dtVOProp valueProp) throws dtException
    {
      for(dtVO<Integer, ThClass> vo: agent.locateThesauriAllParameters().getArray())
      {
        Integer customerCategoryId = vo.getProp(CustCatJobPriceEntity.FLD_CUSTOMER_CATEGORY_ID);

        // The inner map is created the first time a category id appears in the result.
        HashMap<Integer, Double> categoryHash = cache.get(customerCategoryId);
        if(categoryHash == null)
        {
          categoryHash = new HashMap<>();
          cache.put(customerCategoryId, categoryHash);
        }
        
        // A later record with the same category and value id overwrites the earlier one.
        categoryHash.put((Integer)vo.getProp(valueIdProp), (Double)vo.getProp(valueProp));
      }
    }

    /**
     * Returns null if either level is missing; callers read null as no override.
     */
    protected Double getValue(Integer customerCategoryId, Integer valueId)
    {
      HashMap<Integer, Double> categoryHash = cache.get(customerCategoryId);
      return categoryHash == null ? null : categoryHash.get(valueId);
    }
      
    @Override
    public void cacheEventPerformed(CacheEvent event)
    {
      // Delegates to clearCache because each subclass keeps its own static instance field.
      if(event instanceof ClearCacheEvent) clearCache();
    }
  }

  /**
   * Per customer category, a pricing coefficient for each workitem category id.
   */
  private static class CustCatWorkitemPricingTh extends CustCatUnivarsalTh
  {
    private static CustCatWorkitemPricingTh instance = null;

    public static CustCatWorkitemPricingTh getInstance() throws dtException
    {
      if(instance == null)
      {
        instance = new CustCatWorkitemPricingTh();
        BellarelRatioCalculatorsLoader.addCacheEventListener(instance);
      }
      return instance;
    }

    public CustCatWorkitemPricingTh() throws dtException
    {
      load(new thCustCatWorkitemPricingAgent(),
           CustCatWorkitemPricingEntity.FLD_WORKITEM_CATEGORY_ID,
           CustCatWorkitemPricingEntity.FLD_PRICING_RATIO);
    }

    @Override
    protected void clearCache()
    {
      instance = null;
    }
  }

  /**
   * Per customer category, a fixed price for each job id.
   */
  private static class CustCatJobPricesTh extends CustCatUnivarsalTh
  {
    private static CustCatJobPricesTh instance = null;

    public static CustCatJobPricesTh getInstance() throws dtException
    {
      if(instance == null)
      {
        instance = new CustCatJobPricesTh();
        BellarelRatioCalculatorsLoader.addCacheEventListener(instance);
      }
      return instance;
    }

    public CustCatJobPricesTh() throws dtException
    {
      load(new thCustCatJobPricesAgent(),
           CustCatJobPriceEntity.FLD_JOB_ID,
           CustCatJobPriceEntity.FLD_OUTPRICE);
    }

    @Override
    protected void clearCache()
    {
      instance = null;
    }
  }

  /**
   * Lookup trees for table calculators, built from one SQL read of all ratio definition rows and
   * keyed by calculator id. Rows arrive sorted by ratioTableId, operRatioId, detailParamId and
   * paramValueId, and the constructor relies on this order to gather all definitions of one
   * operRatioId before storing them.
   */
  private static class RatioTablesCachedData extends HashMap <Integer, RatioTableRowsCache> implements CacheEventListener
  {
    /**
     * Joins definitions to param values, ratio rows and calculators, leaving out definitions whose
     * originalid is set; both the count and the select use it, so the progress total matches the
     * rows read.
     */
    private static final String SQL_BODY = " from "
                                         + "  operratiosdef ord, "
                                         + "  paramvalues pv, "
                                         + "  operratios ora, "
                                         + "  ratiocalculators rc "
                                         + "where "
                                         + "  ord.originalid is null "
                                         + "  and ord.paramValueId=pv.id and "
                                         + "  ord.operRatioId=ora.id and "
                                         + "  ora.ratioTableId=rc.id";
    private static final String SQL_FIELDS = " ora.ratioTableId, "
                                           + "ord.operRatioId, "
                                           + "pv.detailParamId, "
                                           + "ord.paramValueId, "
                                           + "ora.ratio ";
    private static final String SQL_ORDER = " order by ratioTableId, "
                                          + "operratioid, "
                                          + "detailParamId, "
                                          + "paramValueId ";

    private static final dtVOProp PROP_RATIO_TABLE_ID = new dtVOPropAlias<>("ratioTableId");
    private static final dtVOProp PROP_OPER_RATIO_ID = new dtVOPropAlias<>("operRatioId");

    private static RatioTablesCachedData instance = null;

    private Logger log = Logger.getLogger(getClass().getName());

    private RatioTablesCachedData(RatioCalculatorsTh   ratioTables, InfoBar infoBar) throws dtException, Exception
    {
      // The count only drives the progress percentage; a count of zero skips loading and leaves
      // this map empty.
      Long totalRatiosDefQuantity = getTotalRatiosDefQuantity();
      if(totalRatiosDefQuantity > 0)
      {
        long loadedQuantity = 0;
        dtVO prevRatioDef = null;
        RatioTableRow ratioRow = null;
        for(dtVO ratioDef: loadRatiosDef().getArray())
        {
          Integer operRatioId = (Integer)ratioDef.getProp(PROP_OPER_RATIO_ID);
          // A new row starts at the first record, at the sentinel with a null operRatioId, or when
          // operRatioId changes. Example: definitions with ids 7, 7, 8 form row 7 with two
          // entries, which is stored when the first 8 arrives.
          if(prevRatioDef == null || operRatioId == null ||
                          !operRatioId.equals(prevRatioDef.getProp(PROP_OPER_RATIO_ID)))
          {
            // Stores the finished row under its calculator, creating that calculator's tree on its
            // first row.
            if(ratioRow != null)
            {
              Integer ratioTableId = ratioRow.getRatioTableId();
              RatioTableRowsCache ratioTableRows = get(ratioTableId);
              RatioCalculatorVOEntity ratioTable = ratioTables.get(ratioTableId);
              // Rows whose calculator is not in the calculators table are logged and dropped.
              if(ratioTable != null)
              {
                if(ratioTableRows == null)
                {
                  ratioTableRows = new RatioTableRowsCache(ratioTable);
                  put(ratioTableId, ratioTableRows);
                }
                ratioTableRows.storeRatioRow(ratioRow);
              }
              else
                log.warn("Ratio row with uknown ratioTableId=" + ratioTableId + " droped");
            }
            // The sentinel has been reached after the last row was stored above; stop without
            // counting it.
            if(operRatioId == null) break;
            ratioRow = new RatioTableRow((Integer)ratioDef.getProp(PROP_RATIO_TABLE_ID), operRatioId);
          }

          ratioRow.putRatioDef(ratioDef);
          prevRatioDef = ratioDef;
          loadedQuantity++;
          // Example: 250 of 1000 definitions gives 25; the arithmetic is done in long and integer
          // division truncates.
          if(infoBar != null) infoBar.setProgress((int)(loadedQuantity*100/totalRatiosDefQuantity));
        }
      }
    }

    /**
     * Declares the columns to read and runs the select with the shared body and ordering; the
     * sentinel appended after it ends the grouping loop.
     */
    private dtVOArray loadRatiosDef() throws dtException
    {
      dtUniformHashVOClass ratioDefClass = new dtUniformHashVOClass();
      
      ratioDefClass.declareField("ratioTableId", Long.class);
      ratioDefClass.declareField("operRatioId", Long.class);
      ratioDefClass.declareField("detailParamId", Long.class);
      ratioDefClass.declareField("paramValueId", Long.class);
      ratioDefClass.declareField("ratio", Long.class);

      dtVOArray voArray = SqlManager.execute("select " + SQL_FIELDS + SQL_BODY + SQL_ORDER, ratioDefClass);
      
      // Пустая запись в конце, чтобы сохранить последнюю накопленную строку
      voArray.add(ratioDefClass.newInstance());

      return voArray;
    }
    
    /**
     * Counts definition rows with the same joins and filter as the select.
     */
    private Long getTotalRatiosDefQuantity() throws dtException
    {
      dtUniformHashVOClass ratiosDefQuantityClass = new dtUniformHashVOClass();

      ratiosDefQuantityClass.declareField("quantity", Long.class);

      dtVOArray result = SqlManager.execute("select count(ord.id) quantity" + SQL_BODY, ratiosDefQuantityClass);

      // The count query returns exactly one row.
      return ((Long)result.get(0).getProp(new dtVOPropAlias<>("quantity")));
    }
    
    /**
     * The arguments matter only when a new instance is built; an existing instance is returned
     * unchanged.
     */
    public static RatioTablesCachedData getInstance(RatioCalculatorsTh   ratioCalculatoresTh,
                                                           InfoBar   infoBar) throws Exception
    {
      if(instance == null)
      {
        instance = new RatioTablesCachedData(ratioCalculatoresTh, infoBar);
        BellarelRatioCalculatorsLoader.addCacheEventListener(instance);
      }

      return instance;
    }
    
    @Override
    public void cacheEventPerformed(CacheEvent event)
    {
      if(event instanceof ClearCacheEvent) instance = null;
    }

    public RatioValueNode getRatio(Integer ratioCalculatorId, RationingParameters rationingParameters)
      throws BellarelRatioFatalException, BellarelRatioTooFewParameters
    {
      // A calculator with no stored rows has no tree; that is reported as a wrong id.
      RatioTableRowsCache ratioTableRowsCache = get(ratioCalculatorId);
      if(ratioTableRowsCache == null)
        throw new BellarelRatioFatalException("Wrong ratio catculator id: " + ratioCalculatorId);

      return ratioTableRowsCache.getRatio(rationingParameters);
    }
  }
  
  /**
   * Lookup tree for one table calculator. Each level matches one detail parameter in
   * DetailParamIdsList order, branches are keyed by param value id and leaves are RatioValueNode.
   * Storing and lookup use the same order list, so rows stored under one order cannot be read
   * under another.
   */
  private static class RatioTableRowsCache
  {
    private static dtVOProp paramValueIdProp = new dtVOPropAlias<>("paramValueId");

    private Logger log = Logger.getLogger(getClass().getName());

    private RatioCalculatorVOEntity ratioTable;

    private DetailParamIdsList detailParamIdsOrder;

    /**
     * Root of the tree; children are nested RatioForkNode objects down to the last level, where
     * they are RatioValueNode.
     */
    private RatioForkNode ratios = new RatioForkNode();

    public RatioTableRowsCache(RatioCalculatorVOEntity ratioTable)
                        throws dtPropertyAccessException
    {
      this.ratioTable = ratioTable;
      detailParamIdsOrder = new DetailParamIdsList(ratioTable);
    }

    public Integer getRatioTableId()
    {
      return ratioTable.getId();
    }

    /**
     * A row is accepted only if it covers exactly the calculator's detail parameters. Example: for
     * parameters [3, 9], row {3, 9} passes, {3} fails on size and {3, 4} fails because 9 is
     * missing.
     */
    private boolean checkRow(RatioTableRow ratioTableRow)
    {
      if(detailParamIdsOrder.size() != ratioTableRow.size()) return false;

      return detailParamIdsOrder.stream().noneMatch((detailParamId) -> (ratioTableRow.get(detailParamId) == null));
    }

    /**
     * Invalid rows are logged and skipped, so one bad row does not abort the load.
     */
    public void storeRatioRow(RatioTableRow ratioTableRow) throws Exception
    {
      if(checkRow(ratioTableRow))
      {
        storeRatioTableRowTail(0, ratioTableRow, ratios);
      }
      else
        log.warn("Found and droped ratio row with wrong parameters set!"+
                " RadioTable id: " + getRatioTableId() +
                ", correct row length: " + detailParamIdsOrder.size() +
                ", found  row length: " + ratioTableRow.size() +
                ", operratio id: " + ratioTableRow.getOperRatioId());
    }

    /**
     * Walks one level per detail parameter, creating branches as needed. Example: order [3, 9] and
     * a row with param value 11 for parameter 3, param value 20 for parameter 9 and ratio 40 gives
     * root[11][20] = RatioValueNode(operRatioId, 40).
     */
    private void storeRatioTableRowTail(int level, RatioTableRow ratioTableRow, RatioForkNode node)
                                  throws Exception
    {
      // checkRow has already made the row size equal to the order size, so the last level is also
      // the deepest level of the tree.
      boolean lastLevel = level == ratioTableRow.size() - 1;
      Integer detailParamId = detailParamIdsOrder.get(level);

      dtVO ratioDef = ratioTableRow.get(detailParamId);
      if(ratioDef == null)
        throw new Exception("Uncompleted ratio row, operRatioId=" + ratioTableRow.getOperRatioId() +
                            ", detailParamIds=" + ratioTableRow.getDetailParamIds());

      Integer paramValueId = (Integer)ratioDef.getProp(paramValueIdProp);

      if(lastLevel)
      {
        // On a duplicate path the first stored leaf stays and the later row is only logged at
        // debug level.
        Object duplicatedNode = node.get(paramValueId);
        if(duplicatedNode == null)
          node.put(paramValueId, new RatioValueNode(ratioTableRow.getOperRatioId(), ratioDef));
        else
        {
          String diplicatedOperRatioId = duplicatedNode instanceof RatioValueNode ?
                                         ((RatioValueNode)duplicatedNode).getId().toString() : "undefined";
          log.debug("Duplicated ratio row! RatioTableId=" + ratioTableRow.getRatioTableId() +
                  ", operRatioId=" + ratioTableRow.getOperRatioId() +
                  ", duplicated operRatioId=" + diplicatedOperRatioId);
        }
      }
      else
      {
        // The cast holds because checkRow gives every row of a table the same depth, so
        // intermediate levels always contain fork nodes.
        RatioForkNode nextNode = (RatioForkNode)node.get(paramValueId);
        if(nextNode == null)
        {
          nextNode = new RatioForkNode();
          node.put(paramValueId, nextNode);
        }
        storeRatioTableRowTail(level + 1, ratioTableRow, nextNode);
      }
    }

    public RatioValueNode getRatio(RationingParameters rationingParameters)
      throws BellarelRatioTooFewParameters, BellarelRatioFatalException
    {
      // Starts at the root with an empty list of parameters whose value was not given.
      return getRatio(0, rationingParameters, ratios, new ArrayList<>());
    }
    
    /**
     * Walks the tree level by level. A known param value follows one branch; an unknown one tries
     * every branch and requires all leaves found to carry the same ratio. Returns null when no
     * leaf matches.
     */
    private RatioValueNode getRatio(int level, RationingParameters rationingParameters, Object node, ArrayList<Integer> absentParameters)
      throws BellarelRatioTooFewParameters, BellarelRatioFatalException
    {
      // A missing branch, for example a param value id with no row, yields null, and the caller
      // moves on to other branches.
      if(node == null) return null;
      // All levels consumed, so this node is a leaf.
      if(level == detailParamIdsOrder.size()) return (RatioValueNode)node;

      Integer detailParamId = detailParamIdsOrder.get(level);

      try
      {
        // The param value id comes from the work-order parameter VO of this detail parameter; a
        // missing VO and a missing id both count as an unknown value.
        dtVO worderParamVO = (dtVO)rationingParameters.getDetailParamValueIdsSet().get(detailParamId);
        Integer paramValueId = worderParamVO == null ? null : (Integer) worderParamVO.getProp(WOrderParamEntity.FLD_PARAM_VALUE_ID);

        ArrayList nodesSet = new ArrayList();
        if(paramValueId != null)
          nodesSet.add(((RatioForkNode)node).get(paramValueId));
        else
        {
          //значение соответствующего параметра нагрузки не указано, поэтому мы неоднозначно
          //идем по всем его возможным значениям, но если получим в итоге неоднозначный результат
          //(несколько различных рационализаций в листовых нодах, то выбросим исключение)
          absentParameters.add(detailParamId);
          nodesSet.addAll(((RatioForkNode)node).values());
        }

        RatioValueNode ratio = null;
        for(Object nextNode: nodesSet)
        {
          RatioValueNode nextRatio = getRatio(level + 1, rationingParameters, nextNode, absentParameters);
          // ratioEquals(null) is false, so the first non-null leaf becomes the result; later
          // leaves with the same ratio are ignored and a different one throws. Example: branches
          // giving 10 and 10 return 10, while 10 and 12 throw BellarelRatioTooFewParameters with
          // the absent detail parameter ids. The list is shared across the whole descent, so an id
          // can appear more than once.
          if(nextRatio != null && !nextRatio.ratioEquals(ratio))
          {
            if(ratio == null)
              ratio = nextRatio;
            else
              throw new BellarelRatioTooFewParameters(absentParameters);
          }
        }

        return ratio;
      }
      catch(dtPropertyAccessException e)
      {
        // Property read failures turn into fatal errors.
        throw new BellarelRatioFatalException(e);
      }
    }

    /**
     * Snapshot of the calculator's detail parameter ids taken when the tree is created; it fixes
     * the level order for the life of this tree.
     */
    private static class DetailParamIdsList extends ArrayList<Integer>
    {
      public DetailParamIdsList(RatioCalculatorVOEntity ratioTable) throws dtPropertyAccessException
      {
        addAll(ratioTable.getParamsSet().getDetailParamsIds());
      }
    }

    /**
     * Values are either RatioForkNode or RatioValueNode, depending on depth.
     */
    private static class RatioForkNode extends HashMap<Integer, Object>
    {

    }
  }

  /**
   * All ratio calculators by id with their parameters; each entity is created by the factory below
   * according to its calculator type.
   */
  private static class RatioCalculatorsTh extends HashMap<Integer, RatioCalculatorVOEntity> implements CacheEventListener
  {
    private static final dtVOPropAlias PROP_RATIO_CALCULATOR_ID = new dtVOPropAlias<>("ratioCalculatorId");
    private static final dtVOPropAlias PROP_PARAMETER_TYPE_ID = new dtVOPropAlias<>("parameterTypeId");

    private static RatioCalculatorsTh instance;

    private Logger log = Logger.getLogger(getClass().getName());

    private RatioCalculatorsTh() throws dtException, BellarelRatioException, BellarelRatioFatalException
    {
      for(dtVO ratioCalculatorVO: new thRatioCalculatorsAgent().locateThesauriAllParameters().getArray())
      {
        putCalculator(ratioCalculatorVO);
      }

      // Passing null loads the parameters of every calculator in one query.
      loadParameters(null);
    }

    private void putCalculator(dtVO ratioCalculatorVO) throws dtPropertyAccessException, BellarelRatioFatalException
    {
      put((Integer)ratioCalculatorVO.getPrimaryKey(), RatioCalculatorGeneralVOEntity.newInstance(ratioCalculatorVO));
    }
    
    /**
     * With an id, the agent is restricted to that calculator and every parameter read is assigned
     * to it; with null, each parameter is assigned by its own calculator id. Table calculators
     * accept only detail-parameter parameters, and parameters of unknown calculators are dropped
     * with a warning.
     */
    private void loadParameters(Integer calculatorId) throws dtException
    {
      thRatioParametersAgent ratioParametersAgent = new thRatioParametersAgent();
      if(calculatorId != null) ratioParametersAgent.setRatioCalculatorId(calculatorId);
      for(dtVO ratioParamVO: ratioParametersAgent.locateThesauriAllParameters().getArray())
      {
        Integer ratioCalculatorId = (calculatorId == null ? (Integer)ratioParamVO.getProp(PROP_RATIO_CALCULATOR_ID) : calculatorId);
        Integer ratioParameterTypeId = (Integer)ratioParamVO.getProp(PROP_PARAMETER_TYPE_ID);
        RatioCalculatorVOEntity ratioCalculator = get(ratioCalculatorId);
        if(ratioCalculator != null)
        {
          if(thRatioCalculatorsAgent.RATIO_CALCULATOR_TABLE.equals(ratioCalculator.getCalculatorTypeId()) &&
             !thRatioParametersAgent.RATIO_PARAMETER_DETAIL_PARAM.equals(ratioParameterTypeId))
          {
            // The logged id is the parameter record's own primary key.
            log.warn("Parameter with wrong " + PROP_PARAMETER_TYPE_ID.getAlias() + " droped for ratio table with id=" +
                      ratioParamVO.getPrimaryKey() + ", " + PROP_PARAMETER_TYPE_ID.getAlias() + "=" + ratioParameterTypeId);
          }
          else
            ratioCalculator.appendParameter(ratioParamVO);
        }
        else
          log.warn("Parameter with uknown " + PROP_RATIO_CALCULATOR_ID.getAlias() + " droped: id=" +
                    ratioParamVO.getPrimaryKey() + ", " + PROP_RATIO_CALCULATOR_ID.getAlias() + "=" + ratioCalculatorId);
      }
    }

    /**
     * reload=true always builds a new instance and registers it for clear events.
     */
    public static RatioCalculatorsTh getInstance(boolean reload)
        throws dtException, BellarelRatioException, BellarelRatioFatalException
    {
      if(instance == null || reload)
      {
        instance = new RatioCalculatorsTh();
        BellarelRatioCalculatorsLoader.addCacheEventListener(instance);
      }

      return instance;
    }
    
    /**
     * initByKey loads the record; if the agent's key differs from the requested id, the existing
     * entry stays and a warning is logged. Otherwise the entry is replaced by a new entity built
     * from a clone of the VO, then its parameters are loaded into that new entity, so code still
     * holding the old entity sees the old data.
     */
    public void reloadCalculator(Integer calculatorId) throws dtException, BellarelRatioFatalException
    {
      thRatioCalculatorsAgent calculatorsAgent = new thRatioCalculatorsAgent();
      calculatorsAgent.initByKey(calculatorId);
      if(calculatorId.equals(calculatorsAgent.getVOPrimaryKey()))
      {
        putCalculator(calculatorsAgent.getVOClone());
        loadParameters(calculatorId);
      }
      else
        log.warn("Trying to reload ratioCalculator with uknown id: " + calculatorId);
    }

    @Override
    public void cacheEventPerformed(CacheEvent event)
    {
      if(event instanceof ClearCacheEvent) instance = null;
    }

  }

  /**
   * Base class for the two calculator kinds; newInstance picks the subclass from the calculator
   * type id. An unknown type is fatal and aborts building the calculators table.
   */
  private static abstract class RatioCalculatorGeneralVOEntity extends RatioCalculatorVOEntity
  {
    protected RatioCalculatorGeneralVOEntity(dtVO ratioCalculatorVO)
    {
      super(ratioCalculatorVO);
    }

    public static RatioCalculatorVOEntity newInstance(dtVO ratioCalculatorVO)
                throws BellarelRatioFatalException, dtPropertyAccessException
    {
      Object calculatorTypeId = ratioCalculatorVO.getProp(RatioCalculatorEntity.FLD_CALCULATOR_TYPE_ID);

      if(thRatioCalculatorsAgent.RATIO_CALCULATOR_TABLE.equals(calculatorTypeId))
        return new RatioCalcTableVOEntity(ratioCalculatorVO);
      else if(thRatioCalculatorsAgent.RATIO_CALCULATOR_SCRIPT.equals(calculatorTypeId))
        return new RatioCalcScriptVOEntity(ratioCalculatorVO);
      else
        throw new BellarelRatioFatalException("Ratio calculator with uknown " +
                        RatioCalculatorEntity.FLD_CALCULATOR_TYPE_ID + ": " + calculatorTypeId);
    }

    private static class RatioCalcTableVOEntity extends RatioCalculatorGeneralVOEntity
    {
      public RatioCalcTableVOEntity(dtVO ratioCalculatorVO)
      {
        super(ratioCalculatorVO);
      }

      /**
       * Looks up the ratio in this calculator's tree; a calculator without rows or without a
       * matching leaf ends in BellarelRatioNoRatioException with its id and name. redefinedParams
       * is not used.
       */
      @Override
      public RatioValueNode getRatio(RationingParameters rationingParameters, RatioParamsSet redefinedParams)
              throws BellarelRatioException, BellarelRatioFatalException
      {
        RatioTableRowsCache ratioTableRowsCache = cache.getRatioTables().get(getId());

        if(ratioTableRowsCache != null)
        {
          RatioValueNode ratio = ratioTableRowsCache.getRatio(rationingParameters);

          if(ratio != null) return ratio;
        }

        try
        {
          // Thrown inside the try only so that a failure to read the name can be turned into a
          // fatal error.
          throw new BellarelRatioNoRatioException(getId(), (String) getVO().getProp(ThClass.FLD_NAME));
        }
        catch(dtPropertyAccessException e)
        {
          throw new BellarelRatioFatalException(e);
        }
      }
    }

    /**
     * Calculator whose ratio comes from a JavaScript body stored in the VO, run with its
     * parameters bound as variables.
     */
    private static class RatioCalcScriptVOEntity extends RatioCalculatorGeneralVOEntity
    {
      /**
       * One engine per calculator, reused across calls; its engine-scope bindings are cleared at
       * the start of each evaluation.
       */
      private ScriptEngine engine = null;
      /**
       * Memo of the flattened detail parameters; null means it must be rebuilt.
       */
      private RatioParamsSet detailParamsSet = null;

      public RatioCalcScriptVOEntity(dtVO ratioCalculatorVO)
      {
        super(ratioCalculatorVO);
        engine = new ScriptEngineManager().getEngineByName("js");
      }

      @Override
      public void appendParameter(dtVO ratioParamVO) throws dtPropertyAccessException
      {
        // Any new parameter invalidates the memo so the next getParamsSet includes it.
        detailParamsSet = null;
        super.appendParameter(ratioParamVO);
      }

      @Override
      public RatioParamsSet getParamsSet() throws dtPropertyAccessException
      {
        // Union of the detail parameters of every private parameter, computed once and cached; a
        // later entry with the same key overwrites an earlier one.
        if(detailParamsSet == null)
        {
          detailParamsSet = new RatioParamsSet();
          for(RatioGeneralParameter ratioParameter: getPrivateParamsSet().values())
          {
            detailParamsSet.putAll(ratioParameter.getDetailParamsSet());
          }
        }
        
        return detailParamsSet;
      }

      @Override
      public RatioValueNode getRatio(RationingParameters rationingParameters, RatioParamsSet redefinedParams)
              throws dtPropertyAccessException, BellarelRatioException, BellarelRatioFatalException
      {
        // 100 is ScriptContext.ENGINE_SCOPE; clearing it removes the variables of the previous
        // run, so an alias missing now cannot keep an old value.
        engine.getBindings(100).clear();
        BellarelRatioComplexException complexException = new BellarelRatioComplexException();
        // Cloned so that redefine changes only this call's copy and not the stored parameters.
        RatioParamsSet privateParams = (RatioParamsSet)getPrivateParamsSet().clone();
        privateParams.redefine(redefinedParams);
        for(RatioGeneralParameter ratioParam: privateParams.values())
        {
          try
          {
            // Each parameter is bound under its alias; failures are collected so one exception
            // reports every parameter that could not be valued.
            engine.put(ratioParam.getAlias(), ratioParam.getValue(rationingParameters, redefinedParams));
          }
          catch(BellarelRatioException e)
          {
            complexException.add(e);
          }
        }
        if(!complexException.isEmpty()) throw complexException;
        
        // Wrapping the body in a function lets the script use return, and the call's result is the
        // value of eval. Example: a body "return a * 2;" with a bound to 5 yields 10.
        String code = "function ___getRatio() {\n" +
                (String)getVO().getProp(RatioCalculatorEntity.FLD_CODE) + "\n}"+
                " ___getRatio();";

        try
        {
          Object scriptOutput = engine.eval(code);

          // Anything other than a Number is fatal; the message includes the class and the value.
          if(scriptOutput == null || !(scriptOutput instanceof Number))
            throw new BellarelRatioFatalException("Illegal ratio script output: " + 
                (scriptOutput == null ? "NULL" : scriptOutput.getClass().getName() + " (" + scriptOutput + ")"));

          // Math.round rounds half up, so 12.5 gives 13 and 12.4 gives 12; the leaf has no id.
          return new RatioValueNode(new Long(Math.round(((Number) scriptOutput).doubleValue())).intValue());
        }
        catch(ScriptException e)
        {
          String errorLine = e.getLineNumber() > 0 ? code.split("\n")[e.getLineNumber() - 1] : "";
          int columnNumber = e.getColumnNumber();
          // The marker character is inserted only when the column falls inside the selected line.
          if(columnNumber >=0 && columnNumber < errorLine.length())
            errorLine = errorLine.substring(0, columnNumber) + "\u279c" + errorLine.substring(columnNumber);

          throw new BellarelRatioFatalException("Script error (calc. id=" + getVO().getPrimaryKey() + ") in line: \u27a4 " + errorLine + " ", e);
        }
      }
    }
  }
  
  /**
   * Result of a ratio lookup. id holds the operRatioId for table leaves and is null for constant
   * and script results.
   */
  public static class RatioValueNode
  {
    private static final dtVOProp PROP_RATIO = new dtVOPropAlias<>("ratio");

    private Integer id;
    private final Integer ratio;

    public RatioValueNode(Integer ratio)
    {
      this.ratio = ratio;
    }

    public RatioValueNode(Integer id, dtVO ratioDef) throws dtPropertyAccessException
    {
      this.id = id;
      // Reads the integer ratio stored under the alias "ratio" in the definition row.
      this.ratio = (Integer)ratioDef.getProp(PROP_RATIO);
    }

    public Integer getId()
    {
      return id;
    }

    public Integer getRatio()
    {
      return ratio;
    }

    /**
     * False for a null node, true when both ratios are null, otherwise compares by equals; the id
     * is ignored.
     */
    public boolean ratioEquals(RatioValueNode other)
    {
      if(other == null)
        return false;
      else
        return getRatio() == null ? other.getRatio() == null : getRatio().equals(other.getRatio());
    }
  }

  /**
   * All operations by id; building it also attaches each operation to its workitem, so it must be
   * built after WorkitemsTh.
   */
  private static class OperationsTh extends HashMap<Integer, OperationVOEntity> implements CacheEventListener
  {
    private static final dtVOProp PROP_WORKITEM_ID = new dtVOPropAlias<>("workitemId");

    private static OperationsTh instance = null;

    private static final Logger LOG = Logger.getLogger(OperationsTh.class);

    private OperationsTh(WorkitemsTh workitemsTable) throws dtException
    {
      for(dtVO operationVO: new thOperationsAgent().locateThesauriAllParameters().getArray())
      {
        // Operations of unknown workitems are logged and dropped, both from this map and from
        // every workitem.
        Integer workitemId = (Integer)operationVO.getProp(PROP_WORKITEM_ID);
        WorkitemVOEntity workitem = workitemsTable.get(workitemId);
        if(workitem != null)
        {
          OperationVOEntity operation = new OperationVOEntity(operationVO);
          put((Integer)operationVO.getPrimaryKey(), operation);
          workitem.appendOperation(operation);
        }
        else
          LOG.warn("Operation with uknown workitemId droped: id=" + operationVO.getPrimaryKey() +
                    ", workitemId=" + workitemId);
      }
    }

    /**
     * workitemsTable is used only when a new instance is built; loadCache passes the fresh
     * workitems after the clear event has nulled the instance.
     */
    public static OperationsTh getInstance(WorkitemsTh workitemsTable) throws dtException
    {
      if(instance == null)
      {
        instance = new OperationsTh(workitemsTable);
        BellarelRatioCalculatorsLoader.addCacheEventListener(instance);
      }
      return instance;
    }

    @Override
    public void cacheEventPerformed(CacheEvent event)
    {
      if(event instanceof ClearCacheEvent) instance = null;
    }
  }

  /**
   * Operation whose ratio comes from its calculator or, without one, from a constant stored on the
   * operation.
   */
  private static class OperationVOEntity extends VOEntity
  {
    private static final dtVOPropAlias PROP_RATIO_CALCULATOR_ID = new dtVOPropAlias<>("ratioCalculatorId");
    private static final dtVOPropAlias PROP_RATIO_CONSTANT_VALUE = new dtVOPropAlias<>("ratioConstantValue");

    /**
     * Field initializers run after super(operationVO), so getVO already returns the operation VO
     * here.
     */
    private final Integer ratioCalculatorId = (Integer)(getVO().getProp(PROP_RATIO_CALCULATOR_ID));

    private RatioCalculatorVOEntity ratioCalculator;

    public OperationVOEntity(dtVO operationVO) throws dtPropertyAccessException
    {
      super(operationVO);
    }
    
    /**
     * Looks up through the static cache on each call, so a calculator replaced by
     * reloadRatioCalculator is picked up; an id of null or 0 means no calculator. The cache must
     * be loaded.
     */
    private RatioCalculatorVOEntity getRatioCalculator()
    {
      if(ratioCalculatorId != null && ratioCalculatorId != 0)
        ratioCalculator = cache.getRatioCalculators().get(ratioCalculatorId);

      return ratioCalculator;
    }

    public RatioParamsSet getParamsSet() throws dtPropertyAccessException
    {
      // Without a calculator an empty set is returned, so callers can iterate without null checks.
      return getRatioCalculator() == null ? new RatioParamsSet() : getRatioCalculator().getParamsSet();
    }
    
    public RatioValueNode getRatio(RationingParameters rationingParameters)
            throws dtPropertyAccessException, BellarelRatioFatalException, BellarelRatioException
    {
      // Without a calculator the constant ratio is used; if that is missing too, the operation has
      // no ratio.
      if(getRatioCalculator() == null)
      {
        Integer ratioConstantValue = (Integer)getVO().getProp(PROP_RATIO_CONSTANT_VALUE);
        if(ratioConstantValue != null)
          return new RatioValueNode(ratioConstantValue);
        else
          throw new BellarelRatioNoRatioException(getId(), null);
      }
      else
        return getRatioCalculator().getRatio(rationingParameters, null);
    }
  }
  
  /**
   * Base type of events sent to the cached tables.
   */
  private static class CacheEvent extends java.util.EventObject
  {
    public CacheEvent(Object source)
    {
      super(source);
    }
  }
  
  /**
   * Tells every registered table to drop its singleton; loadCache sends it with the string
   * "Reload" as the source.
   */
  private static class ClearCacheEvent extends CacheEvent
  {

    public ClearCacheEvent(Object source)
    {
      super(source);
    }
    
  }
  
  /**
   * Implemented by every singleton table so a clear event can reset it.
   */
  private static interface CacheEventListener
  {
    void cacheEventPerformed(CacheEvent event);
  }

  /**
   * Receives the ratio table load's progress as a percentage from 0 to 100.
   */
  private static interface InfoBar
  {
    public void setProgress(int progress);
  }
}
