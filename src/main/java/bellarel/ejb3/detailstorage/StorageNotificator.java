/*
 * Contract to notify customers about storage and to read a notification report.
 */
package bellarel.ejb3.detailstorage;

import test.NotificationTestReport;

public interface StorageNotificator
{
    void notifyCustomersAboutStorage();

    NotificationTestReport getNotificationTestReport();
}
