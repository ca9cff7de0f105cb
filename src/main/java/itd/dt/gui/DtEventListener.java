/*
 * Defines the callback that receives every dtEvent a dtContainer fires.
 */
package itd.dt.gui;

import java.util.EventListener;

/**
 * Лисенер событий
 */
public interface DtEventListener extends EventListener {
    public void dtEventHappened(dtEvent evt);
}
