/*
 * Seeds the store with work-order fixtures that combine open orders with or without jobs, one or
 * two executors, completion flags, delay causes and groups, and can wipe the five related entity
 * types. initFields must run first, because every scenario loops over listDelayCause and/or
 * listTimeZone, and with empty lists nothing is saved. Each scenario saves parents before children
 * (group, then order, then job, then executor), because each child builder needs the primary key
 * read from the dtVO that save returns. Most scenarios run once per delay cause and time zone, and
 * each block repeats with the detail name set, so every case exists with and without a detail.
 */
package bellarel.ejb3.test_data;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.th.vo.ThRealClassPool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.inject.Inject;

import bellarel.ejb3.entity.WOrderGroupEntity;
import bellarel.ejb3.entity.WOrderJobEntity;
import bellarel.ejb3.entity.WOrderParamEntity;
import bellarel.ejb3.entity.WorderExecutorEntity;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.ejb3.services.LocalEntityService;

@Singleton
@Startup
public class TestDataWriter {
    
    private static final Logger LOG =
        Logger.getLogger(TestDataWriter.class.getName());
    
    /**
     * Time-zone values that each scenario loop walks; each one goes to the order builder and again
     * to the executor builder, so an order and its executors always get the same value.
     */
    private int timeZone1 = -14;
    private int timeZone2 = -16;
    private int timeZone3 = -40;
    private int timeZone4 = -80;
    /**
     * Delay cause ids 0 to 3; each per-delay scenario writes one full set of orders for every one
     * of them.
     */
    private int delayCause = 0;
    private int delayCause1 = 1;
    private int delayCause2 = 2;
    private int delayCause3 = 3;
    /**
     * Day offset passed to daysAfterCreatDate, given only to executors that the scenario's comment
     * text marks as ready.
     */
    private int day = 1;
    /**
     * Employee id for the second executor in the two-executor scenarios and for the executor of
     * the open job in the two-job scenario; the other executors keep the builder's default.
     */
    private Integer secondEmployeeId = 11112;
    
    /**
     * Filled by initFields and empty until then, in which case every scenario loop saves nothing.
     */
    private List<Integer> listTimeZone = new ArrayList<>();
    private List<Integer> listDelayCause = new ArrayList<>();
    
    /**
     * Passed to detail() in the second loop of each scenario, so every case is stored once without
     * a detail and once with it.
     */
    private String detailName = "Test_detail";
    
    private List<Integer> testInter = new ArrayList<>();
    
    /**
     * Injected persistence service; its save returns the stored dtVO, and that object's primary
     * key feeds the next builder in each chain.
     */
    @Inject
    LocalEntityService executor;
    
    /**
     * Appends rather than replaces, so a second call doubles both lists and every loop then writes
     * each combination twice. After one call each list holds 4 entries, giving 4 × 4 = 16
     * iterations per loop in a per-delay scenario.
     */
    private void initFields(){
        listTimeZone.add(timeZone1);
        listTimeZone.add(timeZone2);
        listTimeZone.add(timeZone3);
        listTimeZone.add(timeZone4);
        listDelayCause.add(delayCause);
        listDelayCause.add(delayCause1);
        listDelayCause.add(delayCause2);
        listDelayCause.add(delayCause3);     
    }

    /**
     * Runs nine scenarios in sequence and deletes nothing first, so a second call stores a second
     * copy of everything; deleteAllTestData clears them. With 4 delay causes and 4 time zones this
     * writes 32 orders in each of the seven per-delay scenarios, 8 in the delay-change one and 16
     * in the group one.
     */
    private void initTestData() throws dtException{
        // The order of these calls only affects insertion order: each scenario creates its own
        // parents and reads no records written by another.
        initTestDataWithoutWork();
        
        initTestDataWithWork();
        
        initTestDataWithWorkAndExecutor();
    
        initTestDataWithWorkFinishAndExecutor();
        
        initTestDataWithWorkNotFinishAndExecutor2();
        
        initTestDataWithWorkFinishAndExecutor2();
        
        initTestDataWithWork2Finish1AndNotFinish2AndExecutor();
        
        initTestDataWithWorkAndExecutorDelayWasChange();
        
        initTestDataWithWork2AndExecutorAndGroupDelayWasChange1();       
    }

    /**
     * Removes every record of these five entity types, not only those this class wrote. A
     * dtException from any call propagates at once, so the types listed after the failing one are
     * left untouched.
     */
    private void deleteAllTestData() throws dtException{
        executor.deleteAllData(ThRealClassPool.get(WorkOrderEntity.class, false));
        executor.deleteAllData(ThRealClassPool.get(WOrderJobEntity.class, false));
        executor.deleteAllData(ThRealClassPool.get(WorderExecutorEntity.class, false));
        executor.deleteAllData(ThRealClassPool.get(WOrderGroupEntity.class, false));
        executor.deleteAllData(ThRealClassPool.get(WOrderParamEntity.class, false));           
    }
    
    /**
     * Open orders with no jobs: for each delay cause, one order per time zone without a detail and
     * one with, 8 per delay cause and 32 in total. Only order entities are saved, so the dtVO that
     * save returns is not needed.
     */
    private void initTestDataWithoutWork() throws dtException{

        for (Integer delay : listDelayCause) {
            for (Integer i : listTimeZone) {
                // The comment string on each order labels its scenario in the stored data; every
                // order in this method gets the same text.
                WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i).delayCauseId(delay)
                        .comment("заказ открыт работ нет").build();
                executor.save(creator.getDtVO());
            }
            // Same four orders again, differing from the loop above only by the detail name.
            for (Integer i : listTimeZone) {
                WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i).detail(detailName)
                        .delayCauseId(delay).comment("заказ открыт работ нет").build();
                executor.save(creator.getDtVO());
            }
        }
    }
    
    /**
     * The same 32 open orders as the scenario without jobs, each followed by exactly one job and
     * no executor.
     */
    private void initTestDataWithWork() throws dtException{
        for(Integer delay : listDelayCause){            
            for (Integer i : listTimeZone) {
                WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i).delayCauseId(delay)
                        .comment("заказ открыт / работ есть / исполнители нет").build();
                // The dtVO returned by save is kept because getId reads the primary key from it to
                // bind the job to this order.
                dtVO worder = executor.save(creator.getDtVO());
                
                WorderJobTestDataCreator creator1 = new WorderJobTestDataCreator.Builder(getId(worder)).build();
                executor.save(creator1.getDtVO());
            }
            for (Integer i : listTimeZone) {
                WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i).delayCauseId(delay)
                        .comment("заказ открыт / работ есть / исполнители нет").detail(detailName).build();
                dtVO worder = executor.save(creator.getDtVO());
                
                WorderJobTestDataCreator creator1 = new WorderJobTestDataCreator.Builder(getId(worder)).build();
                executor.save(creator1.getDtVO());
            }
        }
    }
    
    /**
     * Per combination this saves an order, one unfinished job and one executor. The executor has
     * no daysAfterCreatDate, which matches the scenario text saying the work is not ready.
     */
    private void initTestDataWithWorkAndExecutor() throws dtException{
        for(Integer delay : listDelayCause){            
            for (Integer i : listTimeZone) {
                WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i).delayCauseId(delay)
                        .comment("заказ открыт / работ есть / исполнители один / работа не готова").build();
                dtVO worder = executor.save(creator.getDtVO());

                WorderJobTestDataCreator creator1 = new WorderJobTestDataCreator.Builder(getId(worder)).build();
                dtVO orderJob = executor.save(creator1.getDtVO());

                // The executor binds to the job's key, not the order's, so the job has to be saved
                // before this builder runs.
                WorderExecutorsTestDataCreator creator2 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                        .build();
                executor.save(creator2.getDtVO());
            }
            for (Integer i : listTimeZone) {
                WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i).delayCauseId(delay)
                        .comment("заказ открыт / работ есть / исполнители один / работа не готова").detail(detailName)
                        .build();
                dtVO worder = executor.save(creator.getDtVO());

                WorderJobTestDataCreator creator1 = new WorderJobTestDataCreator.Builder(getId(worder)).build();
                dtVO orderJob = executor.save(creator1.getDtVO());

                WorderExecutorsTestDataCreator creator2 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                        .build();
                executor.save(creator2.getDtVO());
            }
        }
    }
    
    /**
     * Completion is set at both levels, worksHaveBeenCompleted on the order and
     * workHasBeenCompleted on its single job, and the one executor gets the day offset.
     */
    private void initTestDataWithWorkFinishAndExecutor() throws dtException{
        for(Integer delay : listDelayCause){           
            for (Integer i : listTimeZone) {
                WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i).delayCauseId(delay)
                        .worksHaveBeenCompleted(true)
                        .comment("заказ открыт / работ есть / исполнители один / работа готова").build();
                dtVO worder = executor.save(creator.getDtVO());

                WorderJobTestDataCreator creator1 = new WorderJobTestDataCreator.Builder(getId(worder))
                        .workHasBeenCompleted(true).build();
                dtVO orderJob = executor.save(creator1.getDtVO());

                WorderExecutorsTestDataCreator creator2 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                        .daysAfterCreatDate(day).build();
                executor.save(creator2.getDtVO());
            }
            for (Integer i : listTimeZone) {
                WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i)
                        .worksHaveBeenCompleted(true).delayCauseId(delay)
                        .comment("заказ открыт / работ есть / исполнители один / работа готова").detail(detailName)
                        .build();
                dtVO worder = executor.save(creator.getDtVO());

                WorderJobTestDataCreator creator1 = new WorderJobTestDataCreator.Builder(getId(worder))
                        .workHasBeenCompleted(true).build();
                dtVO orderJob = executor.save(creator1.getDtVO());

                WorderExecutorsTestDataCreator creator2 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                        .daysAfterCreatDate(day).build();
                executor.save(creator2.getDtVO());
            }
        }
    }
    
    /**
     * Two executors on one unfinished job: the first gets the day offset, the second uses
     * secondEmployeeId and no offset. Per combination this saves one order, one job and two
     * executors, so 32 orders bring 64 executors.
     */
    private void initTestDataWithWorkNotFinishAndExecutor2() throws dtException{
        for(Integer delay : listDelayCause){           
            for (Integer i : listTimeZone) {
                WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i).delayCauseId(delay)
                        .comment("заказ открыт / работ есть / исполнители два (1 - готов, 2 - не готов) / работа не готова").build();
                dtVO worder = executor.save(creator.getDtVO());

                WorderJobTestDataCreator creator1 = new WorderJobTestDataCreator.Builder(getId(worder)).build();
                dtVO orderJob = executor.save(creator1.getDtVO());
                
                WorderExecutorsTestDataCreator creator2 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                        .daysAfterCreatDate(day).build();
                executor.save(creator2.getDtVO());

                // The second executor reuses the same job key; only the employee id and the
                // missing day offset set it apart from the first.
                WorderExecutorsTestDataCreator creator3 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                        .employeeId(secondEmployeeId).build();
                executor.save(creator3.getDtVO());

            }
            for (Integer i : listTimeZone) {
                WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i)
                        .comment("заказ открыт / работ есть / исполнители два (1 - готов, 2 - не готов) / работа не готова")
                        .detail(detailName).delayCauseId(delay).build();
                dtVO worder = executor.save(creator.getDtVO());
                
                WorderJobTestDataCreator creator1 = new WorderJobTestDataCreator.Builder(getId(worder)).build();
                dtVO orderJob = executor.save(creator1.getDtVO());
                
                WorderExecutorsTestDataCreator creator2 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                        .daysAfterCreatDate(day).build();
                executor.save(creator2.getDtVO());

                WorderExecutorsTestDataCreator creator3 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                        .employeeId(secondEmployeeId).build();
                executor.save(creator3.getDtVO());

            }
        }
    }
    
    /**
     * Like the previous two-executor scenario, but the order and the job are marked complete and
     * both executors get the day offset.
     */
    private void initTestDataWithWorkFinishAndExecutor2() throws dtException{
        for(Integer delay : listDelayCause){           
            for (Integer i : listTimeZone) {
                WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i).delayCauseId(delay)
                        .worksHaveBeenCompleted(true)
                        .comment("заказ открыт / работ есть / исполнители два (1 - готов, 2 - готов) / работа готова").build();
                dtVO worder = executor.save(creator.getDtVO());
                
                WorderJobTestDataCreator creator1 = new WorderJobTestDataCreator.Builder(getId(worder))
                        .workHasBeenCompleted(true).build();
                dtVO orderJob = executor.save(creator1.getDtVO());
                
                WorderExecutorsTestDataCreator creator2 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                        .daysAfterCreatDate(day).build();
                executor.save(creator2.getDtVO());
                // Both executors share the job key and the offset; only secondEmployeeId tells
                // them apart.
                WorderExecutorsTestDataCreator creator3 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                        .employeeId(secondEmployeeId).daysAfterCreatDate(day).build();
                executor.save(creator3.getDtVO());
            }
            for (Integer i : listTimeZone) {
                WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i).delayCauseId(delay)
                        .worksHaveBeenCompleted(true)
                        .comment("заказ открыт / работ есть / исполнители два (1 - готов, 2 - готов) / работа готова")
                        .detail(detailName).build();
                dtVO worder = executor.save(creator.getDtVO());
                
                WorderJobTestDataCreator creator1 = new WorderJobTestDataCreator.Builder(getId(worder))
                        .workHasBeenCompleted(true).build();
                dtVO orderJob = executor.save(creator1.getDtVO());
                
                WorderExecutorsTestDataCreator creator2 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                        .daysAfterCreatDate(day).build();
                executor.save(creator2.getDtVO());
                WorderExecutorsTestDataCreator creator3 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                        .employeeId(secondEmployeeId).daysAfterCreatDate(day).build();
                executor.save(creator3.getDtVO());
            }
        }
    }
    
    /**
     * Two jobs on one order: the first is marked complete and has an executor with the day offset,
     * the second stays open and has an executor for secondEmployeeId. The order itself gets no
     * completion flag, unlike the fully complete scenarios.
     */
    private void initTestDataWithWork2Finish1AndNotFinish2AndExecutor() throws dtException{
        for(Integer delay : listDelayCause){           
            for (Integer i : listTimeZone) {
                WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i).delayCauseId(delay)
                        .comment("заказ открыт / работ 2 / исполнители один / работа 1 готова, работа 2 не готова").build();
                dtVO worder = executor.save(creator.getDtVO());
                
                WorderJobTestDataCreator creator1 = new WorderJobTestDataCreator.Builder(getId(worder))
                        .workHasBeenCompleted(true).build();
                dtVO orderJob = executor.save(creator1.getDtVO());
                
                // Second job under the same order key; the executor built further down binds to
                // orderJob1, not to orderJob.
                WorderJobTestDataCreator creator3 = new WorderJobTestDataCreator.Builder(getId(worder)).build();
                dtVO orderJob1 = executor.save(creator3.getDtVO());
                
                WorderExecutorsTestDataCreator creator2 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                        .daysAfterCreatDate(day).build();
                executor.save(creator2.getDtVO());
                
                // Uses orderJob1, so this executor belongs to the open second job, not to the
                // completed first one.
                WorderExecutorsTestDataCreator creator4 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob1))
                        .employeeId(secondEmployeeId).build();
                executor.save(creator4.getDtVO());
            }
            for (Integer i : listTimeZone) {
                WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i).delayCauseId(delay)
                        .comment("заказ открыт / работ 2 / исполнители один / работа 1 готова, работа 2 не готова").detail(detailName).build();
                dtVO worder = executor.save(creator.getDtVO());
                
                WorderJobTestDataCreator creator1 = new WorderJobTestDataCreator.Builder(getId(worder))
                        .workHasBeenCompleted(true).build();
                dtVO orderJob = executor.save(creator1.getDtVO());
                
                WorderJobTestDataCreator creator3 = new WorderJobTestDataCreator.Builder(getId(worder)).build();
                dtVO orderJob1 = executor.save(creator3.getDtVO());
                
                WorderExecutorsTestDataCreator creator2 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                        .daysAfterCreatDate(day).build();
                executor.save(creator2.getDtVO());
                
                WorderExecutorsTestDataCreator creator4 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob1))
                        .employeeId(secondEmployeeId).build();
                executor.save(creator4.getDtVO());
            }
        }      
    }
    
    /**
     * Not split by delay cause: 4 time zones times 2 loops give 8 orders, each with one job and
     * one executor, and each order is then saved twice more with changed delay causes.
     */
    private void initTestDataWithWorkAndExecutorDelayWasChange() throws dtException{
        for (Integer i : listTimeZone) {
            WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i)
                    .comment("заказ открыт / работ есть / исполнители один / "
                            + "работа не готова / задержка была изменена на 1").build();
            dtVO worder = executor.save(creator.getDtVO());

            WorderJobTestDataCreator creator1 = new WorderJobTestDataCreator.Builder(getId(worder)).build();
            dtVO orderJob = executor.save(creator1.getDtVO());

            WorderExecutorsTestDataCreator creator2 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                    .build();
            executor.save(creator2.getDtVO());
            // getWorderWithDelay changes this same dtVO and returns it. The first resave stores
            // delay cause 1 and the second stores 0, so the final stored value is 0 while an
            // intermediate save held 1; swapping the two lines would leave 1 stored.
            worder = executor.save(getWorderWithDelay(worder, 2, 1));
            // Reassigning worder passes whatever object save returns into the next change rather
            // than the pre-save one.
            worder = executor.save(getWorderWithDelay(worder, 2, 0));
        }
        for (Integer i : listTimeZone) {
            WorderTestDataCreator creator = new WorderTestDataCreator.Builder(i)
                    .comment("заказ открыт / работ есть / исполнители один / "
                            + "работа не готова / задержка была изменена на 1").detail(detailName).build();
            dtVO worder = executor.save(creator.getDtVO());
            
            WorderJobTestDataCreator creator1 = new WorderJobTestDataCreator.Builder(getId(worder)).build();
            dtVO orderJob = executor.save(creator1.getDtVO());
            
            WorderExecutorsTestDataCreator creator2 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob))
                    .build();
            executor.save(creator2.getDtVO());

            worder = executor.save(getWorderWithDelay(worder, 2, 1));
            worder = executor.save(getWorderWithDelay(worder, 2, 0));           
        }
    }
     
    /**
     * Per time zone one new group holding two orders, each with one job and one executor; only the
     * first order goes through the two delay resaves. That is 4 groups and 8 orders per loop, 16
     * orders in total.
     */
    private void initTestDataWithWork2AndExecutorAndGroupDelayWasChange1() throws dtException{                   
        for (Integer i : listTimeZone) {
            WorderGroupTestDataCreator groupCreator = new WorderGroupTestDataCreator();
            // The group is saved first because both orders take its primary key through
            // worderGroupId.
            dtVO group = executor.save(groupCreator.getDtVO());
            
            WorderTestDataCreator worderCreator = new WorderTestDataCreator.Builder(i).worderGroupId(getId(group))
                    .comment("группа / заказ два / работ есть / исполнители один / работа не готова / задержка была изменена на 1 только в заказе 1 (1)").build();
            dtVO worder = executor.save(worderCreator.getDtVO());

            WorderJobTestDataCreator worderJobCreator = new WorderJobTestDataCreator.Builder(getId(worder)).build();
            dtVO orderJob = executor.save(worderJobCreator.getDtVO());

            WorderExecutorsTestDataCreator worderExecutorsCreator = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob)).build();
            executor.save(worderExecutorsCreator.getDtVO());
            // Same two-step resave as in the previous scenario, applied only to the first order in
            // the group.
            worder = executor.save(getWorderWithDelay(worder, 2, 1));
            worder = executor.save(getWorderWithDelay(worder, 2, 0));      
             
            // Second order in the same group, given no resaves, so the group holds one order whose
            // delay cause went 1 then 0 and one whose delay cause was never changed.
            WorderTestDataCreator worderCreator2 = new WorderTestDataCreator.Builder(i)
                    .comment("группа / заказ два / работ есть / исполнители один / работа не готова / задержка была изменена на 1 только в заказе 1 (2)")
                    .worderGroupId(getId(group)).build();
            dtVO worder2 = executor.save(worderCreator2.getDtVO());

            WorderJobTestDataCreator worderJobCreator2 = new WorderJobTestDataCreator.Builder(getId(worder2)).build();
            dtVO orderJob2 = executor.save(worderJobCreator2.getDtVO());

            WorderExecutorsTestDataCreator worderExecutorsCreator2 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob2)).build();
            executor.save(worderExecutorsCreator2.getDtVO());
        }
        // Repeats the group layout with the detail name set on both orders; each iteration again
        // creates a separate group.
        for (Integer i : listTimeZone) {
            WorderGroupTestDataCreator groupCreator = new WorderGroupTestDataCreator();
            dtVO group = executor.save(groupCreator.getDtVO());
            
            WorderTestDataCreator worderCreator = new WorderTestDataCreator.Builder(i)
                    .comment("группа / заказ два / работ есть / исполнители один / работа не готова / задержка была изменена на 1 только в заказе 1 (1)")
                    .detail(detailName).worderGroupId(getId(group)).build();
            dtVO worder = executor.save(worderCreator.getDtVO());

            WorderJobTestDataCreator worderJobCreator = new WorderJobTestDataCreator.Builder(getId(worder)).build();
            dtVO orderJob = executor.save(worderJobCreator.getDtVO());

            WorderExecutorsTestDataCreator worderExecutorsCreator = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob)).build();
            executor.save(worderExecutorsCreator.getDtVO());
            worder = executor.save(getWorderWithDelay(worder, 2, 1));
            worder = executor.save(getWorderWithDelay(worder, 2, 0));              
            
            WorderTestDataCreator worderCreator2 = new WorderTestDataCreator.Builder(i)
                    .comment("группа / заказ два / работ есть / исполнители один / работа не готова / задержка была изменена на 1 только в заказе 1 (2)")
                    .detail(detailName).worderGroupId(getId(group)).build();
            dtVO worder2 = executor.save(worderCreator2.getDtVO());

            WorderJobTestDataCreator worderJobCreator2 = new WorderJobTestDataCreator.Builder(getId(worder2)).build();
            dtVO orderJob2 = executor.save(worderJobCreator2.getDtVO());

            WorderExecutorsTestDataCreator worderExecutorsCreator2 = new WorderExecutorsTestDataCreator.Builder(i, getId(orderJob2)).build();
            executor.save(worderExecutorsCreator2.getDtVO());
        }            
    }
    
    /**
     * Casts the primary key of a saved dtVO. A non-Integer key throws ClassCastException, and a
     * null key yields null, which is then passed to the next builder.
     */
    private Integer getId(dtVO vo){
        return (Integer)vo.getPrimaryKey();
    }
    
    /**
     * Returns a new Date moved by whole calendar days in the default time zone. Calendar rolls the
     * month and year over, so adding 1 to the last day of a month gives the first day of the next
     * month, and negative values move back.
     */
    private Date addDaysToDate(Date date, Integer days){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A null days value means no shift, and the result is an equal but separate Date object.
        if (days != null){
            calendar.add(Calendar.DATE, days);
        }
        return calendar.getTime();
    }
    
    // Only the delay cause is set on the work order; days is not used.
    private dtVO getWorderWithDelay(dtVO worder, Integer days, Integer dalay) throws dtPropertyAccessException{
        // Changes the passed dtVO in place, so the caller's worder already holds the new delay
        // cause before it is saved.
        worder.setProp(WorkOrderEntity.FLD_DELAY_CAUSE_ID, dalay);
        return worder;
    }
}
