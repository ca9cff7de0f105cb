/*
 * Defines the callback that receives dtCommitPerformed events.
 */
package itd.dt.gui;

import itd.dt.events.dtCommitPerformed;

import java.util.EventListener;

/**
 * Лисенер событий
 */
public abstract class CommitEventListener implements EventListener {
    public abstract void dtCommitPerformed(dtCommitPerformed evt);
}
