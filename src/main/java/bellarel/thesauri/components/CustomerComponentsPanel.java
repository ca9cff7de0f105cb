/*
 * Swing panel that wraps one search panel to list the customer components of a work order. Callers
 * set the work order id, editability and status first, then call initPanel, which builds a
 * thCustomerComponentAgent from those values and the remote connector and runs the search. Values
 * set after initPanel do not reach the agent it already created. Selection, results and action
 * listeners are passed straight through to the inner search panel.
 */
package bellarel.thesauri.components;

import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.th.forms.thSearchPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import bellarel.Application;

public class CustomerComponentsPanel extends JPanel {

    private Integer iWOrderId;
    
    /**
     * редактируемость на данном уровне
     */
    private boolean iEditable;
    /**
     * Read only in initPanel, where it is handed to the agent.
     */
    private boolean status;
    
    public CustomerComponentsPanel() {
        initComponents();
    }
    
    private void initComponents() {
        // The inner search panel is created in the constructor, so it exists before initPanel and
        // the forwarding methods have a target.
        thSearchPanel1 = new thSearchPanel();
        setLayout(new BorderLayout());
        
        add(thSearchPanel1, BorderLayout.CENTER);
    }
    
    public void setWOrderId(Integer pInteger) {
        iWOrderId = pInteger;
    }
    
    public Integer getWOrderId() {
        return iWOrderId;
    }
    
    public void setEditable(boolean pBoolean) {
        iEditable = pBoolean;
    }
    
    public void setStatus(boolean status) {
        this.status = status;
    }
    
    public boolean isEditable() {
        return iEditable;
    }
    
    public void setSelectedItem(dtVO pVO) {
        thSearchPanel1.setSelectedItem(pVO);
    }
    
    public dtVOArray getVOArray() {
        return thSearchPanel1.getVOArray();
    }
    
    public void initPanel() {
        thCustomerComponentAgent agent = new thCustomerComponentAgent();
        agent.setWOrderId(getWOrderId());
        agent.setConnector(Application.getRemoteConnector());
        agent.setStatus(this.status);
        // Clears the filter class that the agent's constructor sets to thEmptyStub.
        agent.setFilterNorthClass(null);
        
        thSearchPanel1.init(agent);
        thSearchPanel1.setCloseAfterCreate(false);
        thSearchPanel1.setSelectItemCommit(false);
        // Create, edit and delete follow the single editable flag, while closing items and
        // committing on selection stay off.
        thSearchPanel1.setCreateItemEnabled(isEditable());
        thSearchPanel1.setEditItemEnabled(isEditable());
        thSearchPanel1.setDeleteItemEnabled(isEditable());
        thSearchPanel1.setCloseItemEnabled(false);
        // The search runs only after the agent and every flag above are in place.
        thSearchPanel1.locate();
    }
    
    public dtResultSet getResultSet() {
        return thSearchPanel1.getResultSet();
    }
 
    /**
    * Register an action listener on the search panel.
    */
    public void addActionListener(ActionListener pListener) {
        thSearchPanel1.addActionListener(pListener);
    }
    
 /**
    * Remove an action listener from the search panel.
    */
    public void removeActionListener(ActionListener pListener) {
        thSearchPanel1.removeActionListener(pListener);
    }
    
    /**
     * Returns the listeners registered on the inner search panel, not those of this panel.
     */
    public ActionListener[] getActionListener() {
        return thSearchPanel1.getActionListeners();
    }
    
    private thSearchPanel thSearchPanel1;
    
}
