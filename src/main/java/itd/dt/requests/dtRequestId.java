/*
 * Identifies a request by a number drawn from dtSequence.getNextSeqNo() at construction.
 */
package itd.dt.requests;

import java.io.Serializable;

/**
 * Идентификатор запроса
 */
public class dtRequestId implements Serializable {
    private long id;

    public dtRequestId() {
        super();
        id = dtSequence.getNextSeqNo();
    }

}
