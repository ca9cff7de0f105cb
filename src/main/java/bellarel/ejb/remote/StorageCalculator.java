/*
 * Remote EJB contract to run the storage calculation, list worders for notification given a day
 * count, and return a storage test report.
 */
package bellarel.ejb.remote;

import itd.dt.dtException;
import itd.dt.requests.dtVO;

import java.util.List;

import javax.ejb.Remote;

import test.StorageTestReport;

import bellarel.BellarelUtil;

@Remote
public interface StorageCalculator
{
    String JNDI_NAME = BellarelUtil.composeModuleJndiName(StorageCalculator.class);

    void calculateStorage();

    List<dtVO> getWordersForNotification(int daysCount) throws dtException;

    StorageTestReport getStorageTestReport();
}
