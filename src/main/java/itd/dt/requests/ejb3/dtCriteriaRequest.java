/*
 * Wraps a JPA CriteriaQuery as a dtRequest, holding it in a mutable field that getQuery reads and
 * setQuery replaces.
 */
package itd.dt.requests.ejb3;

import itd.dt.requests.dtRequest;

import javax.persistence.criteria.CriteriaQuery;

public class dtCriteriaRequest extends dtRequest {

    private CriteriaQuery cq;

    public dtCriteriaRequest(CriteriaQuery pCriteriaQuery) {

        this.cq = pCriteriaQuery;
    }

    public CriteriaQuery getQuery() {
        return cq;
    }

    public void setQuery(CriteriaQuery pCriteriaQuery) {
        this.cq = pCriteriaQuery;
    }
}
