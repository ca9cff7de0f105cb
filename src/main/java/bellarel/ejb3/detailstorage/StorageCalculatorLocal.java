/*
 * Local view of StorageCalculator that adds no methods.
 */
package bellarel.ejb3.detailstorage;

import javax.ejb.Local;

import bellarel.ejb.remote.StorageCalculator;

@Local
public interface StorageCalculatorLocal extends StorageCalculator
{
}
