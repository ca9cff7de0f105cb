/*
 * Builds synthetic work orders in the database, runs the storage calculator over them and checks
 * the ratio it writes to each order's jobs. run seeds a customer and picks existing job and
 * employee ids, then test stacks variant levels (completed jobs, uncompleted jobs, delay-cause
 * marks) whose Cartesian product is fed to processChain, which creates one order per combination
 * through saveThItem. Each variant is a BooleanSupplier constructor that reads and modifies the
 * shared currentOrder fields and currentWorder; a false return discards the combination and
 * deletes the rows it created. New rows get ids from per-table counters placed above the existing
 * maximum id, and hidden copies get negative ids below the existing minimum.
 */
package bellarel.ejb3.session;

import itd.dt.dtException;
import itd.dt.vo.ejb3.ThEjb3Entity;
import itd.th.vo.ThRealClassPool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.junit.Assert;

import bellarel.ejb.remote.StorageCalculator;
import bellarel.ejb3.entity.CustomerEntity;
import bellarel.ejb3.entity.WOrderJobEntity;
import bellarel.ejb3.entity.WorderExecutorEntity;
import bellarel.ejb3.entity.WorkOrderEntity;

/**
 * Instance fields carry state between the helper methods of a run; idx is cleared in
 * prepareTestData and worders in test.
 */
@Stateless
public class StorageFeeAssessmentTestEjb implements StorageFeeAssessmentTest, StorageFeeAssessmentTestLocal {

    //<editor-fold defaultstate="collapsed" desc="[+] S t a t i c">
    //=================================================================================================================
    private static final Logger LOG = LogManager.getLogger(StorageFeeAssessmentTestEjb.class);
    
    private final static class Expectation{
        
        public final int worderId, ratio;

        public Expectation(int worderId, int ratio) {
            this.worderId = worderId;
            this.ratio = ratio;
        }
    }
//</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="[+] I n s t a n c e">
    //=================================================================================================================

    
    //<editor-fold defaultstate="collapsed" desc="t a b l e s   i n d e x a t o r s">
    //-----------------------------------------------------------------------------------------------------------------

    private final static class TblIndexator {
        public final String tbl;
        /**
         * firstId is the lowest visible id handed out and firstHiddenId the highest hidden id;
         * together they bound every id this counter assigns.
         */
        public final int firstId, firstHiddenId;
        /**
         * vacantId counts upward and vacantHiddenId counts downward, so both stay clear of the id
         * range that was occupied when the bounds were read.
         */
        private int vacantId, vacantHiddenId;
        
        public TblIndexator(String tbl, int firstId, int firstHiddenId) {
            this.tbl = tbl;
            this.firstId = firstId;
            this.vacantId = firstId;
            this.firstHiddenId = firstHiddenId;
            this.vacantHiddenId = firstHiddenId;
        }
        
        /**
         * Returns the current value, then advances, so the first call yields firstId.
         */
        public int provideId(){
            return vacantId++;
        }
        
        /**
         * Post-decrement: the first call yields firstHiddenId, the next firstHiddenId-1, and so
         * on.
         */
        public int provideHiddenId(){
            return vacantHiddenId--;
        }
        
    }
    
    /**
     * One counter per entity class, created lazily by getIndexator and cleared in prepareTestData.
     */
    private final HashMap<Class<? extends ThEjb3Entity>, TblIndexator> idx = new HashMap<>();
    
    /**
     * Reads column itemNo of a native-query row that comes back as Object[], accepting whatever
     * Number type the driver returns.
     */
    private int getArrayItemAsInt(Object array, int itemNo){
        return ((Number)((Object[])array)[itemNo]).intValue();
    }
    
    /**
     * Returns the counter for an entity class, building it on first use from the table's current
     * max and min id.
     */
    private TblIndexator getIndexator(Class<? extends ThEjb3Entity> entityType) throws dtException{
        TblIndexator indexator = idx.get(entityType);
        if(indexator == null){
            String tableName = ThRealClassPool.getInternal(entityType).getTableName();
            // The query yields one row with two columns, so get(0) is an Object[] holding max(id)
            // and min(id).
            Object res = em.createNativeQuery("select max(id), min(id) from " + tableName)
                    .getResultList().get(0);
            // Clamped to at least 0 for visible ids and at most -1 for hidden ones, even when all
            // existing ids have one sign.
            int vacantId = Math.max(getArrayItemAsInt(res,0) + 1, 0);
            int vacantHiddenId = Math.min(getArrayItemAsInt(res,1) - 1, -1);
            // Rounds up to a multiple of 10000 with at least 10000 of headroom: max id 12345 gives
            // 12346, then 22346/10000 = 2.23, ceil 3, so the first id is 30000; max id 0 gives 1,
            // ceil(1.0001) = 2, so 20000.
            vacantId = (int)(Math.ceil((vacantId + 10000.0) / 10000.0) * 10000.0);
            // Mirror rounding downward: min id -5 gives -6, floor(-1.0006) = -2, so hidden ids
            // start at -20000; any min id of 1 or more is clamped to -1 and also yields -20000.
            vacantHiddenId = (int)(Math.floor((vacantHiddenId - 10000.0) / 10000.0) * 10000.0);
            indexator = new TblIndexator(tableName, vacantId, vacantHiddenId);
            idx.put(entityType, indexator);
        }
        
        return indexator;
    }
//</editor-fold>
    
    @PersistenceContext
    private EntityManager em;
    
    @EJB
    private StorageCalculator storageCalculator;
    
    /**
     * Set by prepareTestData to the test customer; -1 until then.
     */
    private int customerId = -1;
    
    /**
     * Set from the newest non-hidden rows of jobs and employees; every job and executor created
     * here reuses these ids.
     */
    private int jobId = -1;
    private int employeeId = -1;
    
    /**
     * Order age in days: processChain opens the order this many days ago.
     */
    private int currentOrderX = 0;
    /**
     * Days ago that completed work finishes; completed-job variants refuse combinations where this
     * exceeds X.
     */
    private int currentOrderY = 0;
    /**
     * Offset in days after the open date at which the delay-cause copy is dated; only used when 0
     * < Z <= X.
     */
    private int currentOrderZ = 0;
    
    /**
     * When true, processChain stamps actDate on orders whose finished flag survived all
     * constructors.
     */
    private boolean currentOrderIsClosed = false;
    /**
     * Order being built by the running chain; constructors read its id and open date and may clear
     * its finished flag before processChain merges it.
     */
    private WorkOrderEntity currentWorder;
    
    /**
     * Every row saved through saveThItem, in creation order; processChain remembers the starting
     * size so a discarded combination deletes only its own rows.
     */
    private final ArrayList<CreatedEntity> createdEnities = new ArrayList<>();
    
    private static class CreatedEntity{
        
        public final Class<? extends ThEjb3Entity> type;
        public final int id;

        /**
         * Captures class and id at save time, which for hidden copies is the negative id, because
         * saveThItem builds this record before restoring the visible id.
         */
        public CreatedEntity(ThEjb3Entity entity) {
            this.type = (Class<? extends ThEjb3Entity>)entity.getClass();
            this.id = entity.id;
        }
    }
//</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="r u n">
    //=================================================================================================================
    @Override
    public void run() throws dtException {

        int errorsCount = 0;
        debug("");
        debug("");
        debug("TEST STARTED ===========================================================================================");
        
        // Must come first: test relies on customerId, jobId and employeeId and on a fresh idx.
        prepareTestData();
        
        // Order opened 120 days ago, completed work ending 75 days ago, delay mark 10 days after
        // opening, order open, expected ratio 20: three completed-job variants times five
        // uncompleted-job variants times two marks give 30 orders, none discarded since 75 <= 120.
        errorsCount += test(120, 75, 10, true, true, false, 20);
        
        debug("TEST FINISHED ==========================================================================================");
    }
//</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="p r e p a r e   t e s t   d a t a">
    //=================================================================================================================
    private void prepareTestData() throws dtException {
        
        // Forces id bounds to be re-read, since rows inserted by earlier runs on this bean
        // instance move max and min id.
        idx.clear();
        
        CustomerEntity customer = new CustomerEntity();
        customer.name = "--- TEST CUSTOMER --";
        customer.alias = "--- TEST --";
        Calendar cal = Calendar.getInstance();
        // The customer's createDate is one year before now.
        cal.add(Calendar.YEAR, -1);
        saveThItem( customer, cal);
        customerId = customer.id;
        
        // A null where clause picks the highest id among rows whose hidden column is null.
        jobId = getLastThItemId("jobs", null);
        employeeId = getLastThItemId("employees", null);
    }
//</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="t e s t">
    //=================================================================================================================
    private int test(int x, int y, int z, boolean hasCompletedJobs, boolean hasUncompletedJobs, boolean closed, int expectation){

        // Only orders created by this call are checked and counted.
        worders.clear();
        
        currentOrderX = x;
        currentOrderY = y;
        currentOrderZ = z;
        currentOrderIsClosed = closed;
        
        // The root level has no variants, so it just forwards an empty chain to the first joined
        // level.
        VariantsIterator iterator = new VariantsIterator();
        
        // Without any jobs the order is tested empty, with finished set and with it cleared as two
        // variants.
        if(!hasCompletedJobs && !hasUncompletedJobs){
            iterator.join(new EmptyOrderIteraror());
        }else{
            if(hasCompletedJobs)
                iterator.join(new CompletedJobsIterator());
            
            // Uncompleted jobs are only combined with open orders.
            if(!closed && hasUncompletedJobs)
                iterator.join(new UncompletedJobsIterator());
        }
        
        // The mark date X-Z days ago must fall between one day after opening and today.
        if(z > 0 && z <= x)
            iterator.join(new CheckMarksIterator());
        
        // Expands every combination and calls processChain once for each, so all orders exist
        // before the calculator runs.
        iterator.process(new ArrayList<>());
        
       debug("--------------------------------------------------------------------------------------------------------");

       // Called with no arguments; the checks below then read what it wrote to the test orders'
       // jobs.
       storageCalculator.calculateStorage();
        
       int errorsCount = 0;
       // Each order is checked on its own; AssertionError is caught so a failing order is logged
       // and counted without stopping the rest.
       for(int worderId : worders)
           try{
            checkResult(worderId, expectation);
        }catch(AssertionError e){
            errorsCount++;
            debugException("Test FAILED for worder #" + worderId + "!", e);
        }
       
       debug("--------------------------------------------------------------------------------------------------------");
       debug("Всего протестировано комбинаций: " + worders.size() + ", из них с ошибками: " + errorsCount);
       
       // Number of failed orders, returned to run.
       return errorsCount;
    }

    /**
     * Ids of visible orders completed by processChain in the current test call.
     */
    private final ArrayList<Integer> worders = new ArrayList<>();
    
    private void clearTestData(){

        for(TblIndexator indexator: idx.values())
            em.createNativeQuery("delete from " + indexator.tbl + " where id>=" + indexator.firstId + " or id<=" + indexator.firstHiddenId)
                .executeUpdate();
    }
    
    /**
     * Caller-supplied where text is appended with and, after the filter on hidden being null.
     */
    private int getLastThItemId(String thTableName, String where){
            String sql = "select max(id) from " + thTableName +
                    " where hidden is null";
            
            if(where != null && !where.isEmpty())
                sql += " and " + where;
            
            // Single-column result, so each element is the value itself rather than an Object[].
            return ((Number)em.createNativeQuery(sql).getResultList().get(0)).intValue();
    }
//</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="p r o c e s s   c h a i n">
    //=================================================================================================================
    private void processChain(ArrayList<BooleanSupplier> constructors){

        // Rows saved before this point belong to earlier chains and survive a discard.
        final int firstCreatedEntityNo = createdEnities.size();
        
        Calendar openDate = Calendar.getInstance();
        // Opened exactly X days ago at the current time of day.
        openDate.add(Calendar.DAY_OF_YEAR, -currentOrderX);
        
        currentWorder = new WorkOrderEntity();
        currentWorder.detail = "Test detail";
        currentWorder.customerId = customerId;
        currentWorder.openDate = openDate.getTime();
        // Starts as finished; createJobEntity clears it when an uncompleted job is added, and
        // EmptyOrderIteraror sets it either way.
        currentWorder.finished = 1;
        currentWorder.delayCauseId = WorkOrderEntity.DelayCause.WITHOUT_DELAY.id;
        
        try {
            // The order is saved first so its id exists for the jobs and copies the constructors
            // create.
            saveThItem(currentWorder, openDate); 

            for(BooleanSupplier constructor: constructors){
                // Constructors run in level order; the first false ends the chain.
                if(constructor.getAsBoolean())
                    continue;

                debug("КОМБИНАЦИЯ ОТБРОШЕНА");
                // Deletes this chain's rows newest first, so executors and jobs go before the
                // order they point to.
                deleteCreatedEnities(firstCreatedEntityNo);
                return;
            }
            // actDate is set only for closed orders that no constructor marked unfinished.
            if(currentOrderIsClosed && currentWorder.finished != null)
                currentWorder.actDate = new Date();
            
            debug("--------------------------------------------------------------------------------------------------------");
            debug("ЗАКАЗ #" + currentWorder.id + ": X=" + currentOrderX + ", Y=" + currentOrderY + ", Z=" + currentOrderZ + ", " + (currentWorder.actDate == null ? "открыт" : "закрыт") );
            // saveThItem detached the order, so changes made by constructors reach the database
            // only through this merge.
            em.merge(currentWorder);
            em.flush();
            em.detach(currentWorder);
            // Only completed combinations are queued for checking.
            worders.add(currentWorder.id);
            
        } catch (dtException ex) {
            // The failure is logged and the order is not added to worders, so it is never checked.
            LOG.error("!!!!", ex);
        }
        
    }
    
    /**
     * Adds a job row for the order using the shared jobId; an unfinished job also clears
     * currentWorder.finished, so one open job makes the whole order unfinished.
     */
    private WOrderJobEntity createJobEntity(int worderId, Calendar createDate, boolean finished) throws dtException{

        WOrderJobEntity worderJob = new WOrderJobEntity();
        worderJob.worderId = worderId;
        worderJob.jobId = jobId;
        worderJob.finished = finished ? 1 : null;
        
        if(!finished)
            currentWorder.finished = null;
        
        saveThItem(worderJob, createDate); 
        
        return worderJob;
    }
    
    /**
     * Adds an executor for a job; a null jobDuration leaves endTime null, otherwise endTime is
     * beginDate plus that many minutes, and beginDate also becomes the row's createDate.
     */
    private WorderExecutorEntity createExecutorEntity(int worderJobId, Calendar beginDate, Integer jobDuration) throws dtException{
        
        WorderExecutorEntity worderExecutor = new WorderExecutorEntity();
        worderExecutor.worderJobId = worderJobId;
        worderExecutor.employeeId = employeeId;
        worderExecutor.beginTime = beginDate.getTime();
        // calendarAdd works on a clone, so beginDate still holds the begin time when it reaches
        // saveThItem.
        worderExecutor.endTime = jobDuration == null ? null :
                calendarAdd(beginDate, Calendar.MINUTE, jobDuration).getTime();
        
        saveThItem(worderExecutor, beginDate); 
        
        return worderExecutor;
    }
    
    /**
     * Copies the stored fields including id, so saveThItem treats the copy as an existing row and
     * saves it as a hidden version.
     */
    private WorkOrderEntity cloneWorder(WorkOrderEntity worderEnity){
                
        final WorkOrderEntity newWorder = new WorkOrderEntity();
        newWorder.id = worderEnity.id;
        newWorder.detail = worderEnity.detail;
        newWorder.customerId = worderEnity.customerId;
        newWorder.openDate = worderEnity.openDate;
        newWorder.finished = worderEnity.finished;
        newWorder.actDate = worderEnity.actDate;
        newWorder.delayCauseId = worderEnity.delayCauseId;
        
        return newWorder;
    }

    /**
     * A ratio of 0 expects no matching row; any other ratio expects exactly one row carrying that
     * value.
     */
    private void checkResult(int worderId, int ratio) {
        
        final WorkOrderEntity worder = em.find(WorkOrderEntity.class, worderId);
        Assert.assertNotNull(worder);
        
        String sql = " select " + 
        "   wj.ratio " +
        " from " +
        "   worderjobs wj " +
        "   left join " + (worder.detailId == null ? "jobs" : "workitems") + " j on wj.jobId=j.id" + 
        " where " +
        "   wj.worderId=" + worder.id +
        "   and j.jobTypeId=" + 1 +
        "   and wj.originalId is null";

        List res = em.createNativeQuery(sql).getResultList();
        
        if(ratio == 0)
            Assert.assertEquals(0, res.size());
        else {
            Assert.assertEquals(1, res.size());
            Assert.assertEquals(ratio, ((Number)res.get(0)).intValue());
        }
    }
//</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="q u i c k   u t i l s">
    //=================================================================================================================

    private void debug(String message){
        LOG.debug("########> " + message);
    }
    
    private void debugException(String message, Throwable t){
        // Writes a one-line marker to the debug log and the full stack trace at error level.
        debug("!!!! ERROR !!!! " + message + " (" + t.getMessage() + ")");
        LOG.error(message, t);
    }
    
    /**
     * Returns a shifted clone and leaves origin unchanged.
     */
    private Calendar calendarAdd(Calendar origin, int field, int amount){
        Calendar clone = (Calendar)origin.clone();
        clone.add(field, amount);
        return clone;
    }
    
    /**
     * A null id takes the next visible id; a set id becomes originalId and the row gets the next
     * negative hidden id. The entity is flushed at once and detached, so later field changes are
     * not written unless merged.
     */
    private void saveThItem(ThEjb3Entity entity, Calendar createDate) throws dtException {
        if(entity.id == null){
            entity.originalId = null;
            entity.id = getIndexator(entity.getClass()).provideId();
        }else{
            entity.originalId = entity.id;
            entity.id = getIndexator(entity.getClass()).provideHiddenId();
        }
        entity.createDate = createDate.getTime();
        em.persist(entity);
        em.flush();
        em.detach(entity);
        // Recorded before the id is restored, so a hidden copy is listed under its negative id.
        createdEnities.add(new CreatedEntity(entity));
        
        //rollback:
        if(entity.originalId != null){
            // Gives the caller back its visible id, so the same object keeps standing for the
            // original row.
            entity.id = entity.originalId;
            entity.originalId = null;
        }
    }
    
    /**
     * Removes recorded rows from the end down to index startingFrom, in reverse creation order;
     * rows no longer found are skipped.
     */
    private void deleteCreatedEnities(int startingFrom){
        while(createdEnities.size() > startingFrom){
            int no = createdEnities.size() - 1;
            CreatedEntity entityDescription = createdEnities.get(no);
            createdEnities.remove(no);
            
            ThEjb3Entity enity = (ThEjb3Entity)em.find(entityDescription.type, entityDescription.id);
            if(enity != null){
                em.remove(enity);
            }
        }
    }

    /**
     * Minutes from the start point to now minus toOffset days; 0 when fromOffset < toOffset. For
     * X=120, Y=75 this is 64,800 minutes (45 days) plus the time of day elapsed since the start
     * point's clock time.
     */
    private int getMinutes(int fromOffset, int toOffset) {
        if(fromOffset < toOffset)
            return 0;
        
        //start point: fromOffset days ago, hour 0, minute 5
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -fromOffset);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 5);
        long from = cal.getTimeInMillis();
        
        cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -toOffset);
        
        // Integer division by 60000 truncates to whole minutes.
        return (int)((cal.getTimeInMillis() - from) / 60000);
    }
//</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="i t e r a t o r s">
    //=================================================================================================================
    
    private class VariantsIterator{
        
        /**
         * Levels form a singly linked list; the last level hands finished chains to processChain.
         */
        private VariantsIterator nextLevel = null;
        
        /**
         * Each entry is one alternative for this level; the same supplier is reused by every chain
         * that includes it.
         */
        protected final ArrayList<BooleanSupplier> variants = new ArrayList<>();
        
        /**
         * Appends at the tail, so levels run in join order.
         */
        public final void join(VariantsIterator level){
            if(nextLevel == null)
                nextLevel = level;
            else
                nextLevel.join(level);
        }
        
        private void processVariant(ArrayList<BooleanSupplier> constructors){
            
            if(nextLevel == null)
                processChain(constructors);
            else{
                nextLevel.process(constructors);
            }
        }
        
        /**
         * Each variant is appended to a fresh copy of the incoming chain, so sibling branches
         * share no list; levels of 3, 5 and 2 variants yield 30 chains.
         */
        public void process(ArrayList<BooleanSupplier> constructors){
            
            // An empty level adds nothing and passes the chain through.
            if(variants.isEmpty()){
                processVariant(constructors);
            }else
                variants.forEach(variant -> { 
                    ArrayList<BooleanSupplier> chain = new ArrayList<BooleanSupplier>(constructors);
                    chain.add(variant);
                    processVariant(chain);
                });
        }
        
        protected void debugTitle(String title){
            debug("- " + title);
        }
        
        protected boolean dummyConstructor(String title){
            debugTitle(title);
            return false;
        }
    }

    private class EmptyOrderIteraror extends VariantsIterator{
        
        /**
         * Two variants: the order kept finished, or finished cleared, with no jobs added.
         */
        public EmptyOrderIteraror() {
            
            variants.add(() -> makeOrderFinished(true));
            variants.add(() -> makeOrderFinished(false));
        }
        
        private boolean makeOrderFinished(boolean finished) {
            debugTitle("Пустой заказ с флагом 'finished'=" + finished);

            currentWorder.finished = finished ? 1 : null;
            // Always accepts the combination.
            return true;
        }
        
    }

    private class CompletedJobsIterator extends VariantsIterator{
        /**
         * Three ways to have completed work that ends Y days ago.
         */
        public CompletedJobsIterator() {
            variants.add(() -> oneJobDoneAtATime());
            variants.add(() -> oneJobDoneInASeveralSteps());
            variants.add(() -> fiveExecutedWorks());
        }
        
        /**
         * @return false, если работу нельзя создать для текущей комбинации
         */
        protected boolean oneJobDoneAtATime(){
            debugTitle("Одна работа выполнена за один раз, завершена " + currentOrderY + " дней назад");
            
            // Work ending Y days ago would end before the order opened when Y exceeds X, so the
            // combination is discarded.
            if(currentOrderY > currentOrderX)
                return false;
            
            try {
                Calendar date = Calendar.getInstance();
                date.add(Calendar.DAY_OF_YEAR, -currentOrderY);
                // Job and executor begin 60 minutes before the Y-days mark, so the 60-minute
                // executor ends exactly on it.
                date.add(Calendar.MINUTE, -60);
                
                WOrderJobEntity job = createJobEntity(currentWorder.id, date, true);
                createExecutorEntity(job.id, date, 60);
                
            } catch (dtException ex) {
                debugException("Can't create job!", ex);
                return false;
            }
            return true;
        }
        
        /**
         * @return false, если работу нельзя создать для текущей комбинации
         */
        protected boolean oneJobDoneInASeveralSteps(){
            debugTitle("Одна работа выполнена в несколько этапов, завершена " + currentOrderY + " дней назад");
            
            if(currentOrderY > currentOrderX)
                return false;
            
            final int N = 5; //should be more than one
            
            // Spreads five executors over four intervals between the open day and Y days ago: for
            // X=120, Y=75 stepMin is at least 16,200 minutes.
            final int stepMin = getMinutes(currentOrderX, currentOrderY) / 4;
            // Half a step at most, so consecutive executors do not overlap, and never more than 60
            // minutes; when X equals Y only part of a day remains, so step and duration shrink.
            final int jobDurationMin = Math.min(stepMin / 2, 60);
            
            try {
                Calendar date = Calendar.getInstance();
                date.add(Calendar.DAY_OF_YEAR, -currentOrderY);
                // The job is dated at the earliest executor's start, the one with i=4.
                date.add(Calendar.MINUTE, -stepMin * 4 - jobDurationMin);
                
                WOrderJobEntity job = createJobEntity(currentWorder.id, date, true);
                
                for(int i = 0; i < N; i++){
                    date = Calendar.getInstance();
                    date.add(Calendar.DAY_OF_YEAR, -currentOrderY);
                    // i=0 is the latest executor, ending exactly Y days ago; each higher i starts
                    // one step earlier.
                    date.add(Calendar.MINUTE, -stepMin * i - jobDurationMin);
                    createExecutorEntity(job.id, date, jobDurationMin);
                }
                
            } catch (dtException ex) {
                debugException("Can't create job!", ex);
                return false;
            }
            return true;
        }

        protected boolean fiveExecutedWorks(){
            debugTitle("5 выполненных работ, последняя завершена " + currentOrderY + " дней назад");
            
            if(currentOrderY > currentOrderX)
                return false;
            
            final int N = 5; //should be more than one
            
            // Same spacing as the several-steps variant, but each step gets its own job.
            final int stepMin = getMinutes(currentOrderX, currentOrderY) / 4;
            final int jobDurationMin = Math.min(stepMin / 2, 60);
            
            try {
                
                for(int i = 0; i < N; i++){
                    Calendar date = Calendar.getInstance();
                    date.add(Calendar.DAY_OF_YEAR, -currentOrderY);
                    date.add(Calendar.MINUTE, -stepMin * i - jobDurationMin);
                    
                    // Each job is dated at its executor's start, so the job with i=0 finishes Y
                    // days ago.
                    WOrderJobEntity job = createJobEntity(currentWorder.id, date, true);
                
                    createExecutorEntity(job.id, date, jobDurationMin);
                }
             } catch (dtException ex) {
                debugException("Can't create job!", ex);
                return false;
            }
            
            return true;
        }

    }

    private class UncompletedJobsIterator extends VariantsIterator{
        /**
         * Five variants of open work; each adds unfinished jobs and so clears the order's finished
         * flag.
         */
        public UncompletedJobsIterator() {
            variants.add(() -> oneUnexecutedWorkWhichDoesntBeginToPerform());
            
            variants.add(() -> oneUnexecutedWorkStartedOnTheDayTheOrderWasOpened());
            
            variants.add(() -> oneUnexecutedWorkStartedToday());
            
            variants.add(() -> oneUnexecutedWorkIn2Steps());
            
            variants.add(() -> fiveUnexecutedWorks());
        }
        
        public boolean oneUnexecutedWorkWhichDoesntBeginToPerform(){
            debugTitle("Одна невыполненная работа, которая не начинала выполняться");
            
            try {
                Calendar date = Calendar.getInstance();
                
                createJobEntity(currentWorder.id, date, false); //for this type of unexecuted works you not creates executors
                
            } catch (dtException ex) {
                debugException("Can't create job!", ex);
                return false;
            }
            return true;
        }
        
        public boolean oneUnexecutedWorkStartedOnTheDayTheOrderWasOpened(){
            debugTitle("Одна невыполненная работа, начатая в день открытия заказа");
            
            try {
                
                final Calendar date = Calendar.getInstance();
                // Starts at the order's open time.
                date.setTime(currentWorder.openDate);
                
                WOrderJobEntity job = createJobEntity(currentWorder.id, date, false);
                // A null duration leaves the executor open.
                createExecutorEntity(job.id, date, null);
                
            } catch (dtException ex) {
                debugException("Can't create job!", ex);
                return false;
            }
            return true;
        }
        
        
        public boolean oneUnexecutedWorkStartedToday(){
            debugTitle("Одна невыполненная работа, начатая сегодня");
            
            try {
                
                final Calendar date = Calendar.getInstance();
                
                WOrderJobEntity job = createJobEntity(currentWorder.id, date, false);
                createExecutorEntity(job.id, date, null);
                
            } catch (dtException ex) {
                debugException("Can't create job!", ex);
                return false;
            }
            return true;
        }
        
        public boolean oneUnexecutedWorkIn2Steps(){
            debugTitle("Одна невыполненная работа, выполняемая в 2 этапа. Первый этап завершен в день открытия заказа, второй начат сегодня");
            
            try {
                final Calendar date = Calendar.getInstance();
                date.setTime(currentWorder.openDate);
                
                WOrderJobEntity job = createJobEntity(currentWorder.id, date, false);

                // First stage runs 60 minutes from the open time; the second starts now and stays
                // open.
                createExecutorEntity(job.id, date, 60);
                createExecutorEntity(job.id, Calendar.getInstance(), null);

            } catch (dtException ex) {
                debugException("Can't create job!", ex);
                return false;
            }
            return true;
        }

        public boolean fiveUnexecutedWorks(){
            debugTitle("5 невыполненных работ. Каждая начата. Первая начата в день открыия заказа. Последняя начата сегодня");
            
            final int N = 5; //should be more than one
            
            // Steps span from the open day to now, so i=4 starts near the open day and i=0 starts
            // jobDurationMin (at most 60) minutes before now.
            final int stepMin = getMinutes(currentOrderX, 0) / 4;
            final int jobDurationMin = Math.min(stepMin / 2, 60);
            
            try {
                
                for(int i = 0; i < N; i++){
                    Calendar date = Calendar.getInstance();
                    date.add(Calendar.MINUTE, -stepMin * i - jobDurationMin);
                    
                    WOrderJobEntity job = createJobEntity(currentWorder.id, date, false);
                
                    // Each job gets one executor that is left open.
                    createExecutorEntity(job.id, date, null);
                }

            } catch (dtException ex) {
                debugException("Can't create job!", ex);
                return false;
            }
            
            return true;
        }

    }
    
    
    private class CheckMarksIterator extends VariantsIterator{
        public CheckMarksIterator() {
            
            // Same bounds as in test; outside them the level would have no variants and pass
            // chains through.
            if(currentOrderZ <= currentOrderX && currentOrderZ > 0){
                addSingleMarkVariants(WorkOrderEntity.DelayCause.WE_ARE_WAITING_FOR_OUR_COMPONENTS);
                addSingleMarkVariants(WorkOrderEntity.DelayCause.WORK_IS_BEING_DONE_AT_OTHER_SHOP);
            }
        }
        
        private void addSingleMarkVariants(WorkOrderEntity.DelayCause delayCause){
            // One variant per delay cause.
            variants.add(() -> oneCheckMarkAtTheBegining(delayCause));
        }
        
        public boolean oneCheckMarkAtTheBegining(WorkOrderEntity.DelayCause delayCause){
            debugTitle("Одна галочка '" + delayCause.name() + "', поставленная при открытии заказа");
            
            try {
                Calendar date = Calendar.getInstance();
                // Dated Z days after the open day: X=120, Z=10 gives 110 days ago.
                date.add(Calendar.DAY_OF_YEAR, -currentOrderX + currentOrderZ);
                
                // The copy keeps the order's visible id, so saveThItem stores it under a negative
                // id with originalId pointing to the order, while the visible order keeps its own
                // delayCauseId.
                WorkOrderEntity worderHiddenCopy = cloneWorder(currentWorder);
                worderHiddenCopy.originalId = currentWorder.id;
                worderHiddenCopy.delayCauseId = delayCause.id;
                saveThItem(worderHiddenCopy, date);
                
            } catch (dtException ex) {
                debugException("Can't create worder hidden copy!", ex);
                return false;
            }
            return true;
        }
        
    }
    
//</editor-fold>
}
