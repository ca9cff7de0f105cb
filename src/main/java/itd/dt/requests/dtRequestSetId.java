package itd.dt.requests;

import java.io.Serializable;

public class dtRequestSetId extends dtRequestId implements Serializable {

    private dtRequestSetId _rootId;

    /**
     * @param pRootId идентификатор корневого набора запросов
     */
    public dtRequestSetId(dtRequestSetId pRootId) {
        super();
        // Null marks a top-level set. Nested sets store the top-level set's id, not their direct
        // parent's.
        _rootId = pRootId;
    }

    /**
     * @return идентификатор корневого набора запросов
     */
    public dtRequestSetId getRootId() {
        return _rootId;
    }

}
