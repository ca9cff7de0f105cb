/*
 * Remote test entry point with two jobs, storage calculation and storage notification. Each method
 * runs its job on the injected bean and then asks that same bean reference for the report it
 * keeps.
 */
package bellarel.ejb3.detailstorage.impl;

import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import test.NotificationTestReport;
import test.StorageTestReport;

import bellarel.ejb.remote.TestStorageService;
import bellarel.ejb3.detailstorage.StorageCalculatorLocal;
import bellarel.ejb3.detailstorage.StorageNotificator;

@Stateless
public class TestStorageServiceEjb implements TestStorageService {
    private static final Logger LOG = Logger.getLogger(TestStorageServiceEjb.class.getName());
    @EJB
    StorageCalculatorLocal storageCalculator;
    @EJB
    StorageNotificator storageNotificator;

    @Override
    public StorageTestReport runStorageCalculation() {
        LOG.info("invoking storage calculator..");
        // The calculation runs before the report is read, because the report is filled by that
        // calculation.
        storageCalculator.calculateStorage();
        return storageCalculator.getStorageTestReport();
    }

    @Override
    public NotificationTestReport runStorageNotification() {
        storageNotificator.notifyCustomersAboutStorage();
        return storageNotificator.getNotificationTestReport();
    }
}
