/*
 * Lookups of worders by extended SQL for storage calculation and notification; sets hold equal
 * value objects once.
 */
package bellarel.ejb3.detailstorage;

import itd.dt.dtException;
import itd.dt.requests.dtVO;

import java.util.Set;

public interface StorageFinder
{
    Set<dtVO> findWordersForStorageCalculation(String extendedSQL) throws dtException;
    Set<dtVO> findWordersForStorageNotification(String extendedSQL, int daysCount) throws dtException;
}
