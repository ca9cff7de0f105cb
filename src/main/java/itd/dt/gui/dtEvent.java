package itd.dt.gui;

import java.util.EventObject;

/**
 * Базовый класс событий для {@link DtEventListener}
 */
public class dtEvent extends EventObject {
    /**
     * EventObject rejects a null source with IllegalArgumentException.
     */
    public dtEvent(Object source) {
        super(source);
    }
}
