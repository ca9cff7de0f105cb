package itd.th.cache;

import java.util.Date;

/**
 * An implementation of thCacheTimer interface.
 * This timer to state of not reloading for the Trust Period
 * and at most last Check Period in the Trust Period to try
 * to load again.
 *
 * The timer does not forces reload while it have according
 * not zero field
 *
 * It also have the method to check the time of update
 * on server, and automaticly forces reload.
 *
 */
public class thCacheTimerBasedOnTime implements thCacheTimer {

    public enum Install {

        RENEW, SUSPEND, FORCE
    };
    private final static long CHECK_PERIOD = 10 * 60 * 1000; // 10 min
    /**
     * Evaluated in int arithmetic: 864,000,000 fits below Integer.MAX_VALUE, but a period over
     * about 24.8 days would overflow before widening to long.
     */
    private final static long TRUST_PERIOD = 10 * 24 * 3600 * 1000; // 10 days
    private long updateTime = 0;
    private long lastTryTime = 0;
    private long serverUpdateTime;
    private boolean force = false;

    public thCacheTimerBasedOnTime(Install install) {
        // a missing install mode is treated like SUSPEND
        switch (install == null ? Install.SUSPEND : install) {
            case RENEW:
                renew();
                break;
            case FORCE:
                force();
                break;
            default:
                suspend();
                break;
        }
    }

    /**
     * Only a server time newer than any seen before, and newer than the last successful load,
     * forces a reload. The date must be non-null.
     */
    public void checkTime(Date serverUpdateDate) {
        if (serverUpdateDate.getTime() > serverUpdateTime) {
            serverUpdateTime = serverUpdateDate.getTime();
            if (serverUpdateTime > updateTime) {
                force();
            }
        }
    }

    public boolean isTimeToReload() {
        long currentTime = new Date().getTime();
        // After renew at time t, reload waits until t plus 10 days. After suspend or force,
        // updateTime is 0, so the first term always holds and reload waits only 10 minutes from
        // the last try.
        return force || (currentTime - updateTime > TRUST_PERIOD && currentTime - lastTryTime > CHECK_PERIOD);
    }

    final public thCacheTimer renew() {
        lastTryTime = updateTime = new Date().getTime();
        force = false;
        return this;
    }

    final public thCacheTimer suspend() {
        updateTime = 0;
        lastTryTime = new Date().getTime();
        force = false;
        return this;
    }

    /**
     * lastTryTime is kept. Zeroing updateTime makes any later server time count as newer in
     * checkTime.
     */
    final public thCacheTimer force() {
        updateTime = 0;
        force = true;
        return this;
    }
}
