/*
 * Recalculates storage charges on work orders: a run collects storage settings per detail, then
 * adds or updates one storage job per work order and reprices it from its executors' day counts.
 * calculateStorage must go first, because prepareStorageHandling fills the fixed-price job id, the
 * per-detail map and the report that every later step reads. Each found work order is routed by
 * its onSaving flag: unset orders get a storage job or a new executor period, while flagged orders
 * have their latest executor period closed or capped. Repricing then flows from the executors to
 * the storage job price to the order's jobs sum, each saved in that order.
 */
package bellarel.ejb3.detailstorage.impl;

import elma.th.ejb3.entity.AppPropertyEntity;

import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtObjKey;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import java.math.BigDecimal;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.Singleton;
import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;

import test.StorageTestReport;

import bellarel.ejb3.detailstorage.StorageCalculatorLocal;
import bellarel.ejb3.detailstorage.StorageException;
import bellarel.ejb3.detailstorage.StorageFinder;
import bellarel.ejb3.detailstorage.StorageUtils;
import bellarel.ejb3.entity.DetailEntity;
import bellarel.ejb3.entity.JobEntity;
import bellarel.ejb3.entity.OperationEntity;
import bellarel.ejb3.entity.RatioParameterEntity;
import bellarel.ejb3.entity.WOrderJobEntity;
import bellarel.ejb3.entity.WOrderParamEntity;
import bellarel.ejb3.entity.WorderExecutorEntity;
import bellarel.ejb3.entity.WorkItemEntity;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.ejb3.entity.WorkitemCategoryEntity;
import bellarel.ejb3.services.AppPropertyService;
import bellarel.ejb3.services.LocalEntityService;

/**
 * Singleton bean, so the map, fixed job id and report below are shared by every caller and
 * replaced at the start of each calculateStorage run.
 */
@Deprecated
@Singleton
public class StorageCalculatorImpl implements StorageCalculatorLocal, bellarel.ejb.remote.StorageCalculator {
  private static final Logger LOG = Logger.getLogger(StorageCalculatorImpl.class.getName());
  /**
   * Matched against jobTypeId both for the fixed-price job and for storage work items.
   */
  public static final int JOB_TYPE_STORAGE = 1;
  public static final int RATIO_CALCULATOR_TABLE = 1;
  public static final int RATIO_CALCULATOR_SCRIPT = 2;

  /**
   * Matched against parameterTypeId when looking up the DAYS ratio parameter.
   */
  public static final int RATIO_PARAMETER_DETAILPARAM = 1;
  public static final String DAYS_DETAIL_PARAM_ALIAS = "DAYS";

  @Inject
  LocalEntityService entityService;
  @Inject
  StorageFinder storageFinder;
  @Inject
  AppPropertyService appPropertyService;

  /**
   * Keyed by detail id and rebuilt on each run; when several work items, operations or parameters
   * match one detail, the last one put wins.
   */
  private final HashMap<Integer, StorageWorkItemInfo> detailStorageWorkItemInfoMap = new HashMap<Integer, StorageWorkItemInfo>();

  private final int roundMethod = BigDecimal.ROUND_HALF_UP;
  /**
   * Null until prepareStorageHandling finds exactly one storage job; later lookups for orders
   * without a detail depend on it.
   */
  private Integer FIXED_PRICE_JOB_ID;

  private StorageTestReport storageReport;

  /**
   * A StorageException raised while handling one order is logged and the loop goes on; a
   * dtException that escapes the inner catch, or comes from preparation, ends the run and skips
   * recording the processed time.
   */
  public void calculateStorage() {
    try {
      prepareStorageHandling();
      for (dtVO worderVO : storageFinder.findWordersForStorageCalculation("test")) {
        try {
          LOG.log(Level.INFO, "start processing worder #{0} with onSaving = {1}",
                  new Object[]{worderVO.getPrimaryKey(), worderVO.getProp(WorkOrderEntity.FLD_ON_SAVING)});
          handleWorderWithStorageDetail(worderVO);
        } catch (StorageException ex) {
          LOG.log(Level.SEVERE, "caught storage exception", ex);
        }
      }
      // Written only after every found order has been visited.
      setLastStorageDetailProcessedTime(new Date());
    } catch (dtException e) {
      LOG.log(Level.SEVERE, "caught dtexception", e);
    }
  }

  /**
   * Находит единственную работу хранения с фиксированной ценой и для каждой детали
   * собирает работу хранения и параметр DAYS.
   *
   * @throws dtException
   */
  private void prepareStorageHandling() throws dtException {
    // Clearing first keeps entries from a previous run from surviving for details that no longer
    // match.
    detailStorageWorkItemInfoMap.clear();
    storageReport = new StorageTestReport();
    //find the storage job with fixed price
    dtVOArray findAll = entityService.findAll(ThRealClassPool.get(JobEntity.class, true), "jobTypeId=" + JOB_TYPE_STORAGE);
    // Zero matches and more than one match both stop the run, since neither gives a single fixed
    // price.
    if (findAll.size() == 1) {
      FIXED_PRICE_JOB_ID = (Integer) findAll.get(0).getPrimaryKey();
      LOG.log(Level.INFO, "found fixed price job id = {0}", FIXED_PRICE_JOB_ID);
    } else {
      throw new StorageException("Detail Storage Job for old worders is not SET!");
    }

    //найдем для каждой детали workitem с типом работы хранения
    dtVOArray details = entityService.findAll(ThRealClassPool.get(DetailEntity.class, true));
    // Runs one query per detail, one per storage work item and one per operation, so the cost
    // grows with the catalog size.
    for (dtVO detailVO : details.getArray()) {
        dtVOArray workItems = entityService.findAll(ThRealClassPool.get(WorkItemEntity.class, true),
                " detailId = " + detailVO.getPrimaryKey() + " AND jobTypeId=" + StorageCalculatorImpl.JOB_TYPE_STORAGE);
        for (dtVO workItem : workItems.getArray()) {
          //найдем Ratio Calculator
          dtVOArray operations = entityService.findAll(ThRealClassPool.get(OperationEntity.class, true), "workItemId=" + workItem.getPrimaryKey());
          for (dtVO operation : operations.getArray()) {
            //найдем Ratio Parameter
            dtVOArray ratioParameters = entityService.findAll(ThRealClassPool.get(RatioParameterEntity.class, true),
                    "ratioCalculatorId=" + operation.getProp(OperationEntity.FLD_RATIO_CALCULATOR_ID)
                            + " AND alias = '" + DAYS_DETAIL_PARAM_ALIAS + "'"
                            + " AND parameterTypeId = " + RATIO_PARAMETER_DETAILPARAM);
            for (dtVO ratioParam : ratioParameters.getArray()) {
              // The value keeps the work item id, which later stands as the jobId of new-style
              // order jobs, and the DAYS parameter id, which locates the order's day-count
              // parameter.
              detailStorageWorkItemInfoMap.put((Integer) detailVO.getPrimaryKey(),
                      new StorageWorkItemInfo((Integer) detailVO.getPrimaryKey(), (Integer) workItem.getPrimaryKey(), (Integer) ratioParam.getProp(RatioParameterEntity.FLD_PARAMETER_ID)));
            }
          }
        }
    }

    LOG.log(Level.INFO, "found workitems :{0}", detailStorageWorkItemInfoMap);
  }

  private void handleWorderWithStorageDetail(dtVO worderVO) throws dtException {
    // A null flag marks an order never handled; both branches below end by setting it to 1, so the
    // next run takes the else path.
    if (worderVO.getProp(WorkOrderEntity.FLD_ON_SAVING) == null) {//никогда не обрабатывались
      dtVO storageJobVO = findStorageWorderJob(worderVO);
      if (storageJobVO != null) {
        LOG.info("storage job not null, but onSaving null, add new period");
        // The job exists but the order was never flagged, so a fresh executor period is opened on
        // it instead of creating a second job.
        addExecutorsAndRecalculate(storageJobVO, worderVO);
      } else {
        LOG.info("storage job is not set");
        setStorageWOrderJobFor(worderVO);
      }
      storageReport.addToNewWorders(worderVO.getPrimaryKey());
    } else {
      recalculateStorageWOrderJob(worderVO);
      storageReport.addToExistedWorders(worderVO.getPrimaryKey());
    }
  }

  /**
   * The new executor starts and ends now, so recalculation picks it as the latest by begin time;
   * the order is saved again here to persist onSaving=1 after recalculation already saved its sum.
   */
  private void addExecutorsAndRecalculate(dtVO storageJobVO, dtVO worderVO) throws dtPropertyAccessException, dtException {
    setExecutorForStorageWOrderJob(storageJobVO);
    recalculateStorageWOrderJob(worderVO);
    worderVO.setProp(WorkOrderEntity.FLD_ON_SAVING, 1);
    entityService.save(storageJobVO);
    entityService.save(worderVO);
  }

  /**
   * Orders without a detail look for the fixed-price job; orders with one look for their detail's
   * storage work item id in the jobId column. Returns the first match, or null when there is none.
   */
  private dtVO findStorageWorderJob(dtVO worderVO) throws dtException {
    dtVOArray storageWOrderJobList = null;
    ThClass worderJobClass = ThRealClassPool.get(WOrderJobEntity.class, false);
    if (isOld(worderVO)) {
      storageWOrderJobList = entityService.findAll(worderJobClass,
              "jobId=" + FIXED_PRICE_JOB_ID
                      + " AND worderId=" + worderVO.getPrimaryKey());
    } else {
      StorageWorkItemInfo info = detailStorageWorkItemInfoMap.get((Integer) worderVO.getProp(WorkOrderEntity.FLD_DETAIL_ID));
      // Raised as StorageException so calculateStorage logs it and moves on to the next order.
      if (info == null) {
        throw new StorageException("storage workitem with DAYS parameter not found for detail of worderId=" + worderVO.getPrimaryKey());
      }
      storageWOrderJobList = entityService.findAll(worderJobClass,
              "jobId=" + info.workitemId
                      + " AND worderId=" + worderVO.getPrimaryKey());
    }
    if (storageWOrderJobList.size() == 0) return null;
    return storageWOrderJobList.get(0);
  }

  /**
   * A missing detail id is what separates old fixed-price orders from new per-detail ones
   * throughout this class.
   */
  private boolean isOld(dtVO worderVO) throws dtPropertyAccessException {
    return worderVO.getProp(WorkOrderEntity.FLD_DETAIL_ID) == null;
  }

  private void setStorageWOrderJobFor(dtVO worderVO) throws dtException, dtPropertyAccessException, dtInstantiationException {
    Integer storageJobId = null;
    if (isOld(worderVO)) {
      LOG.info("worder is old, setting fixed price job id");
      storageJobId = FIXED_PRICE_JOB_ID;
    } else {
      LOG.info("worder is new, setting workitem");
      // Unlike findStorageWorderJob this lookup has no null check, so the order's detail must
      // already be in the map.
      storageJobId = detailStorageWorkItemInfoMap.get((Integer) worderVO.getProp(WorkOrderEntity.FLD_DETAIL_ID)).workitemId;
      //creating WOrderParam for DAYS, initially 1
      dtVO worderParam = ThRealClassPool.get(WOrderParamEntity.class, false).newInstance();
      // The DAYS value starts at 1, matching the single day the first executor period covers.
      worderParam.setProp(WOrderParamEntity.FLD_VALUE, 1);
      worderParam.setProp(WOrderParamEntity.FLD_WORDER_ID, worderVO.getPrimaryKey());
      worderParam.setProp(WOrderParamEntity.FLD_DETAIL_PARAM_ID,
              detailStorageWorkItemInfoMap.get((Integer) worderVO.getProp(WorkOrderEntity.FLD_DETAIL_ID)).detailParamId);
      LOG.info("saving special worderParam for this worder...");
      entityService.save(worderParam);
    }

    LOG.info("saving storage worder job");
    dtClass worderJobClass = ThRealClassPool.get(WOrderJobEntity.class, false);
    dtVO storageWOrderJob = worderJobClass.newInstance();
    storageWOrderJob.setProp(WOrderJobEntity.FLD_JOB_ID, storageJobId);
    storageWOrderJob.setProp(WOrderJobEntity.FLD_WORDER_ID, worderVO.getPrimaryKey());
    storageWOrderJob.setProp(WOrderJobEntity.FLD_QUANTITY, 1);
    storageWOrderJob.setProp(WOrderJobEntity.FLD_DISCOUNT_PERCENT, 0);
    storageWOrderJob.setProp(WOrderJobEntity.FLD_DISCOUNT_SUM, 0);
    storageWOrderJob.setProp(WOrderJobEntity.FLD_FINISHED, 1);
    // Saved before the executor is created because the executor stores this job's primary key.
    storageWOrderJob = entityService.save(storageWOrderJob);
    LOG.info("setting executor..");
    setExecutorForStorageWOrderJob(storageWOrderJob);
        /*recalculate job sum*/
    LOG.info("recalculating job price");
    // With only the executor just added, whose begin and end are the same day, days is 0+1=1, so
    // the job price equals one unit price.
    recalculateStorageJobPrice(storageWOrderJob, worderVO);
    // Must be stored before recalculateJobsSum, which reads every order job from the store and
    // throws on any job whose price is still null.
    entityService.save(storageWOrderJob);
        /*recalculate work order sum*/
    LOG.info("recalculate worder price");
    recalculateJobsSum(worderVO);
    worderVO.setProp(WorkOrderEntity.FLD_ON_SAVING, 1);// заказ обработан
    entityService.save(worderVO);
  }

  private void recalculateJobsSum(dtVO worderVO) throws dtException, dtPropertyAccessException {
    double jobsTotalCost = round2(calculateJobsValue(worderVO));
    worderVO.setProp(WorkOrderEntity.FLD_JOBS_SUM, jobsTotalCost);
  }

  /**
   * Sums quantity*jobPrice minus discount over all of the order's jobs, with a null discount
   * counted as 0; for example quantity 2, price 15.5 and discount 1 adds 30.0. An order with no
   * jobs yields 0.
   */
  private double calculateJobsValue(dtVO worderVO) throws dtException {
    double value = 0;
    dtVOArray worderJobs = entityService.findAll(ThRealClassPool.get(WOrderJobEntity.class, false), "worderId=" + worderVO.getPrimaryKey());
    if (worderJobs != null) {
      for (dtVO worderjob : worderJobs.getArray()) {
        Integer quantity = (Integer) worderjob.getProp(WOrderJobEntity.FLD_QUANTITY);
        Double jobPrice = (Double) worderjob.getProp(WOrderJobEntity.FLD_JOB_PRICE);
        Double discountSum = (Double) worderjob.getProp(WOrderJobEntity.FLD_DISCOUNT_SUM);
        if (quantity == null || jobPrice == null)
          throw new StorageException("worderjob #" + worderjob.getPrimaryKey() + " has null quantity or jobPrice, can't recalculate job price!");
        if (discountSum == null) discountSum = 0.0;
        value = value + (quantity * jobPrice - discountSum);
      }
    }
    return value;
  }

  /**
   * Rounds half up to cents: 12.346 becomes 1234.6, Math.round gives 1235, and the result is
   * 12.35.
   */
  private double round2(double val) {
    return (double) Math.round(val * 100) / 100;
  }

  /**
   * Counts days per executor inclusively by calendar date and adds them up; a period whose begin
   * and end are two calendar days apart counts 3, so with another one-day period the total is 4.
   * The price stored is round2(unit price * days), and the ratio holds the day count.
   */
  private dtVO recalculateStorageJobPrice(dtVO storageWorderJob, dtVO worderVO) throws dtException {
    dtVOArray executors = entityService.findAll(ThRealClassPool.get(WorderExecutorEntity.class, false), "worderJobId=" + storageWorderJob.getPrimaryKey());
    int days = 0;
    boolean oldType = (worderVO.getProp(WorkOrderEntity.FLD_DETAIL_ID) == null) ? true : false;
    for (dtVO executorVO : executors.getArray()) {
      Date beginTime = (Date) executorVO.getProp(WorderExecutorEntity.FLD_BEGIN_TIME);
      Date endTime = (Date) executorVO.getProp(WorderExecutorEntity.FLD_END_TIME);
      int daysBetween = Days.daysBetween(new DateTime(beginTime).toLocalDate(), new DateTime(endTime).toLocalDate()).getDays() + 1;
      LOG.log(Level.INFO, "days between {0} and {1} = {2}", new Object[]{beginTime, endTime, daysBetween});
      days = days + daysBetween;
    }
    // Old orders take the fixed job's out price; new ones take the ratio of their work item's
    // category.
    double jobPrice = oldType ? getPriceOfStorageFixedJob() : getPriceOfStorageWorkItem(storageWorderJob.getProp(WOrderJobEntity.FLD_JOB_ID));
    storageWorderJob.setProp(WOrderJobEntity.FLD_JOB_PRICE, round2(jobPrice * days));
    storageWorderJob.setProp(WOrderJobEntity.FLD_RATIO, days);
    // New orders also carry the day count in their DAYS order parameter, which must exist exactly
    // once.
    if (!oldType) {
      dtVO worderParamDays = findWOrderParam((Integer) worderVO.getPrimaryKey(), detailStorageWorkItemInfoMap.get((Integer) worderVO.getProp(WorkOrderEntity.FLD_DETAIL_ID)).detailParamId);
      worderParamDays.setProp(WOrderParamEntity.FLD_VALUE, days);
      entityService.save(worderParamDays);
    }
    // Logs the unit price, not the stored total.
    LOG.log(Level.INFO, "setting job price for worderjob ({0}) : {1}", new Object[]{storageWorderJob.getPrimaryKey(), jobPrice});
    return storageWorderJob;
  }

  /**
   * Returns the category ratio itself as the unit price, defaulting to 1 when the category has no
   * ratio.
   */
  private Double getPriceOfStorageWorkItem(Object workitemId) throws dtException {
    dtVO workItemVO = (dtVO) entityService.findByPrimaryKey(
            ThRealClassPool.get(WorkItemEntity.class, true), new dtObjKey(workitemId));
    dtVO workItemCategoryVO = (dtVO) entityService.findByPrimaryKey(
            ThRealClassPool.get(WorkitemCategoryEntity.class, true), new dtObjKey(workItemVO.getProp(WorkItemEntity.FLD_CATEGORY_ID)));
    double categoryCoef = (workItemCategoryVO.getProp(WorkitemCategoryEntity.FLD_RATIO) == null) ? 1 :
            (Double) workItemCategoryVO.getProp(WorkitemCategoryEntity.FLD_RATIO);
    return categoryCoef;
  }

  private Double getPriceOfStorageFixedJob() throws dtException {
    return (Double) ((dtVO) entityService.findByPrimaryKey(ThRealClassPool.get(JobEntity.class, true), new dtObjKey(FIXED_PRICE_JOB_ID))).getProp(JobEntity.FLD_OUT_PRICE);
  }

  private void setExecutorForStorageWOrderJob(dtVO worderJob) throws dtException {
    // Every non-digit is stripped before parsing, so a value such as "No. 42" gives employee id
    // 42; a value with no digits makes parseInt throw NumberFormatException.
    String number = appPropertyService.getProperty("bellarelNumber").getProp(AppPropertyEntity.FLD_VALUE).toString();
    Integer employeeId = Integer.parseInt(number.replaceAll("[^\\d]", ""));
    LOG.info("appProperty bellarelNumber");

    dtVO executorVO = ThRealClassPool.get(WorderExecutorEntity.class, false).newInstance();
    executorVO.setProp(WorderExecutorEntity.FLD_EMPLOYEE_ID, employeeId);
    executorVO.setProp(WorderExecutorEntity.FLD_WORDER_JOB_ID, worderJob.getPrimaryKey());
    // Begin and end are both now, opening a period that counts as one day until recalculation
    // moves its end.
    executorVO.setProp(WorderExecutorEntity.FLD_BEGIN_TIME, new Date());
    executorVO.setProp(WorderExecutorEntity.FLD_END_TIME, new Date());
    entityService.save(executorVO);
  }

  /**
   * ищет работу хранения и берет ее последнего (по дате начала) исполнителя:
   * * если период исполнителя короче 2 месяцев, дата окончания устанавливается на сегодня
   * * иначе дата окончания = дата начала + 2 месяца
   * затем пересчитывает цену работы и сумму работ заказа.
   *
   * @param worderVO
   * @throws dtException
   */
  private void recalculateStorageWOrderJob(dtVO worderVO) throws dtException {
    dtVO storageWOrderJob = findStorageWorderJob(worderVO);
    if (storageWOrderJob == null) {
      throw new StorageException("Работа \"Хранение\" в заказе с onSaving=1 отсутствует! worderId=" + worderVO.getPrimaryKey());
    }
    // Sorted by begin time descending so the first row is the most recent period.
    dtVOArray worderExecutors = entityService.findAll(ThRealClassPool.get(WorderExecutorEntity.class, false), "worderJobId=" + storageWOrderJob.getPrimaryKey(), "beginTime desc");
    if (worderExecutors.size() == 0) {
      throw new StorageException("не найден исполнитель работы " + storageWOrderJob.getPrimaryKey());
    }
    dtVO currentWorderExecutor = worderExecutors.get(0);
    DateTime currentBegin = new DateTime(currentWorderExecutor.getProp(WorderExecutorEntity.FLD_BEGIN_TIME));
    DateTime currentEnd = new DateTime(currentWorderExecutor.getProp(WorderExecutorEntity.FLD_END_TIME));
    // The span checked is between the stored begin and end, not begin and today: under two whole
    // months the end is moved to now, otherwise it is capped at begin plus two months. For
    // example, an end three months after begin is pulled back to begin plus two months.
    if (Months.monthsBetween(currentBegin, currentEnd).getMonths() < 2) {
      currentWorderExecutor.setProp(WorderExecutorEntity.FLD_END_TIME, new Date());
    } else {
      currentWorderExecutor.setProp(WorderExecutorEntity.FLD_END_TIME, currentBegin.plusMonths(2).toDate());
    }
    entityService.save(currentWorderExecutor);
    //recalculate job price
    recalculateStorageJobPrice(storageWOrderJob, worderVO);
    // Saved before the sum is recalculated, since calculateJobsValue reads this job's price from
    // the store.
    entityService.save(storageWOrderJob);
    //recalculate jobs sum
    recalculateJobsSum(worderVO);
    entityService.save(worderVO);
  }

  private dtVO findWOrderParam(Integer worderId, Integer detailParamId) throws dtException {
    dtVOArray findAll = entityService.findAll(ThRealClassPool.get(WOrderParamEntity.class, false), "worderId=" + worderId + " AND detailParamId=" + detailParamId);
    // Exactly one parameter per order and DAYS parameter is expected; none and duplicates both
    // throw.
    if (findAll.getArray().isEmpty()) {
      throw new RuntimeException("WOrderParam не найден! worderId=" + worderId + ", detailParamId=" + detailParamId);
    }
    if (findAll.size() > 1) {
      throw new RuntimeException("WOrderParam продублирован! worderId=" + worderId + ", detailParamId=" + detailParamId);
    }
    return findAll.get(0);
  }

  /**
   * Updates the stored property if present, otherwise creates it with its name; either way the
   * date is formatted by StorageUtils before saving.
   */
  private void setLastStorageDetailProcessedTime(Date lastProcessedDate) throws dtException {
    dtVO lastProcessedDateProp = appPropertyService.getProperty("bellarelStorageDetailProcessedLastDate");
    if (lastProcessedDateProp == null){
      lastProcessedDateProp = ThRealClassPool.get(AppPropertyEntity.class, false).newInstance();
      lastProcessedDateProp.setProp(ThClass.FLD_NAME, "bellarelStorageDetailProcessedLastDate");
      lastProcessedDateProp.setProp(AppPropertyEntity.FLD_VALUE, StorageUtils.getStringFromLastStorageProcessDate(lastProcessedDate));
    }else {
      lastProcessedDateProp.setProp(AppPropertyEntity.FLD_VALUE, StorageUtils.getStringFromLastStorageProcessDate(lastProcessedDate));
    }
    entityService.save(lastProcessedDateProp);
  }

  @Override
  public List<dtVO> getWordersForNotification(int daysCount) throws dtException {
    // Copies the finder's result into a new ArrayList.
    return new ArrayList<>(storageFinder.findWordersForStorageNotification("test", daysCount));
  }

  /**
   * Holds the report of the latest run; it stays null until calculateStorage has run once.
   */
  public StorageTestReport getStorageTestReport(){
    return storageReport;
  }

  /**
   * Its fields are primitive ints, so the Integer arguments are unboxed and none of them may be
   * null.
   */
  private class StorageWorkItemInfo {
    int detailId;
    int workitemId;
    int detailParamId;

    public StorageWorkItemInfo(Integer detailId, Integer workitemId, Integer detailParamId) {
      this.detailId = detailId;
      this.workitemId = workitemId;
      this.detailParamId = detailParamId;
    }

    @Override
    public String toString() {
      return "StorageWorkItemInfo{" +
              "detailId=" + detailId +
              ", workitemId=" + workitemId +
              ", detailParamId=" + detailParamId +
              '}';
    }
  }

}
