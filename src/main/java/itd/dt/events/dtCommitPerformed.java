/*
 * Event whose source is a dtAgent; getAgent casts the source back to that type.
 */
package itd.dt.events;

import itd.dt.dtAgent;
import itd.dt.gui.dtEvent;

public class dtCommitPerformed  extends dtEvent {

    public dtCommitPerformed(dtAgent agent) {
        super(agent);
    }

    public dtAgent getAgent(){return (dtAgent)getSource();}

}
