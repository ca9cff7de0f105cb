/*
 * Remote EJB contract that triggers a storage calculation run and a storage notification run, each
 * returning its own report.
 */
package bellarel.ejb.remote;

import javax.ejb.Remote;

import test.NotificationTestReport;
import test.StorageTestReport;

import bellarel.BellarelUtil;

@Remote
public interface TestStorageService
{
    String JNDI_NAME = BellarelUtil.composeModuleJndiName(TestStorageService.class);

    StorageTestReport runStorageCalculation();

    NotificationTestReport runStorageNotification();
}
