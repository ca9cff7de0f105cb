/*
 * Binds one request to the set it was added to and owns a child set for requests that reference
 * it. Each tally also gets a hash key from a class-wide counter.
 */
package itd.dt.requests;

import java.io.Serializable;

public class dtRequestTally implements Serializable {

    /**
     * Shared by all tallies and incremented before each use, so the first tally gets 86457 and the
     * next 86458.
     */
    private static int staticHashCode = 86456;
    private dtRequestSetId _requestSetId = null;
    private Integer hashCodeValue = null;
    private dtRequest _request;

    private dtRequestSet _refRequests;

    /**
     * Leaves the set id, request and child set null.
     */
    public dtRequestTally() {
        super();
        setHashCode();
    }

    public dtRequestTally(dtRequestSet pRequestSet, dtRequest pRequest) {
        super();
        setHashCode();
        this._requestSetId = pRequestSet.getId();
        this._request = pRequest;
        // The child set records the parent's root id, or the parent's own id if the parent has no
        // root. Nesting therefore always points back to one root.
        this._refRequests = new dtRequestSet(pRequestSet);
    }

    private void setHashCode() {
        hashCodeValue = new Integer(++staticHashCode);
    }

    public dtRequestSetId getRequestSetId() {
        return _requestSetId;
    }

    public dtRequest getRequest() {
        return _request;
    }

    public dtRequestSet getRefRequests() {
        return _refRequests;
    }

    public Object getHashKey() {
        return hashCodeValue;
    }
}
