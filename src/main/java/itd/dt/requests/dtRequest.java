package itd.dt.requests;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class dtRequest extends ArrayList implements Serializable {

    private final dtRequestId _id;

    public dtRequest() {
        super();
        // The id is fixed once at construction and never changes.
        _id = new dtRequestId();
    }

    /**
     * @return уникальный идентификатор запроса
     * генерируется при инициализации request объекта
     */
    public dtRequestId getId() {
        return _id;
    }

}
