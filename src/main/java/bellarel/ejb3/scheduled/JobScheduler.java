/*
 * Runs periodic background jobs: an SMS status refresh every five minutes, a daily storage notice
 * to customers, and a storage calculation every four hours, each handed to an injected service.
 * The calculation only proceeds when both of its application properties exist and the last
 * processed day is before today.
 */
package bellarel.ejb3.scheduled;

import elma.th.ejb3.entity.AppPropertyEntity;

import itd.dt.dtException;
import itd.dt.requests.dtVO;

import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.Schedule;
import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Days;

import bellarel.ejb3.detailstorage.StorageCalculatorLocal;
import bellarel.ejb3.detailstorage.StorageNotificator;
import bellarel.ejb3.detailstorage.StorageUtils;
import bellarel.ejb3.services.AppPropertyService;
import bellarel.ejb3.sms.SmsServiceLocal;

/**
 * READ locking lets the container run these timer methods at the same time rather than queuing
 * them behind each other.
 */
@Lock(LockType.READ)
public class JobScheduler {

    private static final Logger LOG = Logger.getLogger(JobScheduler.class.getName());

    @EJB
    SmsServiceLocal smsService;

    @Inject
    StorageCalculatorLocal storageCalculator;

    @Inject
    StorageNotificator storageNotificator;

    @Inject
    AppPropertyService appPropertyService;
    
    @PostConstruct
    public void init() {
        LOG.info("init job-scheduler");
        storageCalculator.getStorageTestReport();
    }

    /**
     * Non-persistent timers exist only while the server runs, so runs missed during downtime are
     * not replayed.
     */
    @Schedule(hour = "*", minute = "*/5", persistent = false)
    public void smsUpdateJob() {
        smsService.updateSmsStatuses();
        LOG.info("Statuses updated successfully");
    }

    /**
     * Minute and second default to 0, so this fires once a day at 09:00.
     */
    @Schedule(hour = "9", persistent = false)
    public void storageNotifyCustomers() {
        storageNotificator.notifyCustomersAboutStorage();

    }

    @Schedule(hour = "*/4", persistent = false)
    public void storageCalculateJob() throws dtException {
        if (appPropertyService.getProperty("bellarelStorageStartDate") == null) {
            LOG.info("bellarelStorageStartDate is not set, skip storage calculation");
            return;
        }
        
        dtVO lastProcessedDate = appPropertyService.getProperty("bellarelStorageDetailProcessedLastDate");
        boolean canCalculate = false;
        if (lastProcessedDate != null) {
            DateTime now = new DateTime();
            DateTime lastProcessed = new DateTime(StorageUtils.getBellarelLastProcessedDateFromText(lastProcessedDate.getProp(AppPropertyEntity.FLD_VALUE).toString()));
            // Compares calendar days, not elapsed hours: processed late yesterday and checked just
            // after midnight gives 1 and runs, while processed earlier today gives 0 and skips. A
            // missing property leaves canCalculate false.
            canCalculate = Days.daysBetween(lastProcessed.toLocalDate(), now.toLocalDate()).getDays() > 0;
        }

        if (canCalculate) {
            storageCalculator.calculateStorage();
        }
    }
}
