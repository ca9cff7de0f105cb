/*
 * Singleton bean that logs how many results StorageFinder returns for the worder storage
 * calculation with the argument "test", framed by marker lines.
 */
package bellarel.ejb3.test_data;

import itd.dt.dtException;

import java.util.logging.Logger;

import javax.ejb.Singleton;
import javax.inject.Inject;

import bellarel.ejb3.detailstorage.StorageFinder;

@Singleton
public class TestDataResultPrinter {
   private static final Logger LOG = Logger.getLogger(
      TestDataResultPrinter.class.getName());
   
   @Inject StorageFinder storageFinder;
   
   private void init() throws dtException {
      // The count sits between two banner lines, each starting and ending with a newline, so it
      // stands apart from surrounding log output.
      LOG.info(testLine()
         + storageFinder.findWordersForStorageCalculation("test").size()
         + testLine());
   }
   
   private String testLine() {
      return "\n======== TEST ========\n";
   }
}
