/*
 * Decides when a cached thesaurus is due to be reloaded.
 */
package itd.th.cache;

public interface thCacheTimer {

    public thCacheTimer renew();

    public thCacheTimer suspend();

    public thCacheTimer force();

    public boolean isTimeToReload();
}
