/*
 * Event whose source is a Throwable, which getCause returns by casting it back.
 */
package itd.dt.events;

import itd.dt.gui.dtEvent;

public class dtSeedingExceptionOccured extends dtEvent {

    public dtSeedingExceptionOccured(Throwable cause) {
        super(cause);
    }

    public Throwable getCause(){return (Throwable) getSource();}

}
