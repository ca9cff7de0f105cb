/*
 * Key names for three settings: a bellarel number, a storage start date and a last processed
 * storage date.
 */
package bellarel.ejb3;

public class BellarelProps
{
    public static final String BELLAREL_NUMBER_PROPERTY = "bellarelNumber";
    public static final String BELLAREL_STORAGE_START_DATE_PROPERTY = "bellarelStorageStartDate";
    public static final String BELLAREL_STORAGE_LAST_PROCESSED_DATE_PROPERTY = "bellarelStorageDetailProcessedLastDate";
}
