package itd.dt.requests;

import java.io.Serializable;
import java.util.ArrayList;

public class dtRequestSet extends ArrayList<dtRequestTally> implements Serializable {

    private dtRequestSetId _id;

    /**
     * Конструктор для набора запросов без родительского набора.
     */
    public dtRequestSet() {
        // The cast selects the id overload; a bare null would be ambiguous between the two
        // constructors.
        this((dtRequestSetId)null);
    }

    /**
     * Конструктор для набора запросов из родительского набора
     */
    public dtRequestSet(dtRequestSet parentRequestSet) {
        // если у родительского набора есть корневой id, берётся он, иначе - id самого родительского набора
        this(parentRequestSet.getId().getRootId() == null
                ? parentRequestSet.getId()
                : parentRequestSet.getId().getRootId());
    }

    /**
     * Конструктор с идентификатором корневого набора запросов.
     */
    public dtRequestSet(dtRequestSetId rootRequestSetId) {
        // Nesting keeps one root: a set built from a child of root R also gets root R.
        super();
        _id = new dtRequestSetId(rootRequestSetId);
    }

    /**
     * Добавляет запрос в набор. Запрос со ссылочным ключом (dtRefKey)
     * добавляется в набор ссылочных запросов того запроса, на который он ссылается.
     */
    public dtRequestTally add(dtRequest request) {
        // Requests without a dtRefKey go into this set. A dtRefKey request is appended only to the
        // referenced tally's refRequests. The tally is returned either way.
        dtRequestTally tally = new dtRequestTally(this, request);
        if ((!(request instanceof dtVORequest)) ||
             ((request instanceof dtVORequest) &&
              !(((dtVORequest)request).getKey() instanceof dtRefKey))) {
            super.add(tally);
        } else {
        // запрос со ссылочным ключом
            ((dtRefKey)((dtVORequest)request).getKey()).getRefTally().getRefRequests().add(tally);
        }
        return tally;
    }

    /**
     * @return уникальный идентификатор набора запросов,
     * создаётся при создании набора
     */
    public dtRequestSetId getId() {
        return _id;
    }

}
