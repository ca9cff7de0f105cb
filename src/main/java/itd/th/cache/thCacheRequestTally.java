package itd.th.cache;

import itd.dt.requests.dtRequestTally;

import java.util.HashMap;

/**
 * A container, that relates the instances of thCacheId
 * in the chache for a thesauri with the request items
 * in the request set for itd.dt packets.
 *
 * Also keeps a reference to the request tally
 * used for checking the time of thesauri updates. It have
 * to contain at least 1 correspondig request tally!
 *
 */
public class thCacheRequestTally extends HashMap<thCacheId, dtRequestTally> {

    /**
     * Tally of the "show table status" request, which makeRequest always adds first. processResult
     * reads it to compare server update times.
     */
    private dtRequestTally tableStatusRequestTally;

    public thCacheRequestTally(dtRequestTally tableStatusRequestTally) {
        this.tableStatusRequestTally = tableStatusRequestTally;
    }

    public dtRequestTally getTableStatusRequestTally() {
        return tableStatusRequestTally;
    }
}
