package itd.dt.gui;

import itd.dt.dtAgent;

import java.util.ArrayList;

/**
 * Компонент, предоставляющий методы доступа к агенту.
 */
public interface dtContainer<AT extends dtAgent> {
    /**
     * Returns a raw list of components whose names start with the prefix.
     */
    public ArrayList getComponentsWithPrefix(String prefix);    
    public AT getAgent();
    public void setAgent(AT agent);
    public void addDtEventListener(DtEventListener listener);    
    public void removeDtEventListener(DtEventListener listener);
    public void fireDtEvent(dtEvent evt);

    /** Set the component as editable (if true) or readonly (if false)
     */
    public void setEditable(boolean b);
    /**
     * Reports the state last set through setEditable.
     */
    public boolean isEditable();
}
