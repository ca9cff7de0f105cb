/*
 * Turns a property-alias combo box into a search filter. When the combo box reports a primary-key
 * change, the filter calls locate. getLocateOptions then turns the combo box agent's current
 * primary key into an equality condition on the field named by the combo box's dt name. The
 * configuration setters pass straight through to the embedded combo box. Both agents should be set
 * through setThAgent(T, CT) before getLocateOptions or clear is used, because both read the combo
 * box agent.
 */
package itd.th.gui.filters;

import itd.dt.dtException;
import itd.dt.dtPrimaryKeyChanged;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.gui.thComponent;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import java.awt.BorderLayout;
import java.awt.Dimension;

import org.peltalia.misha.Messenger;

public class thComboBoxPropAliasFilter<T extends thAgent, CT extends thAgent> extends thComponent<T> {

    /**
     * Created once in initComponents and returned by getComponent; every property setter below
     * delegates to it.
     */
    private thComboBoxPropAliasStub<CT> comboBox;

    /**
     * Creates new form thComboBoxPropAliasFilter
     */
    public thComboBoxPropAliasFilter() {
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Components Configuration">
    private void initComponents() {

        comboBox = new thComboBoxPropAliasStub<CT>();

        this.setPreferredSize(new Dimension(100, 24));
        this.setLayout(new BorderLayout());

        // Only dtPrimaryKeyChanged events lead to locate; comboBoxDtEventHappened ignores every
        // other event type.
        comboBox.addDtEventListener(new DtEventListener() {
            @Override
            public void dtEventHappened(dtEvent evt) {
                comboBoxDtEventHappened(evt);
            }
        });
        this.add(comboBox, BorderLayout.CENTER);
    }

    private void comboBoxDtEventHappened(dtEvent evt) {
        if (evt instanceof dtPrimaryKeyChanged) {
            locate();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="thAgent Configuraror">
    public void setThAgent(T pAgent, CT componentAgent) {
        setThAgent(pAgent);
        // The combo box gets its own agent, separate from the filter's agent, which names the
        // table the condition applies to.
        getComponent().setThAgent(componentAgent);
    }
    // </editor-fold>

    @Override
    public thComboBoxPropAliasStub<CT> getComponent() {
        return comboBox;
    }

    @Override
    public thLocateOptionsSet getLocateOptions() {
        thLocateOptionsSet optionsSet = new thLocateOptionsSet();
        // A null key means nothing is selected, so the returned set stays empty and contributes no
        // condition.
        Object comboBoxKey = comboBox.getThAgent().getVOPrimaryKey();
        if (comboBoxKey != null) {
            // Example: dt name "status" and key 5 give an EQ condition comparing field "status"
            // with "5" on the table of getAgent().
            optionsSet.add(new thBooleanEqual(getAgent(), comboBox.getDtName(), comboBoxKey.toString()));
        }
        return optionsSet;
    }

    @Override
    public void clear() {
        try {
            // Clearing works by re-initialising the combo box agent with a null key; a failure is
            // shown to the user rather than thrown.
            comboBox.getThAgent().initByKey(null);
        } catch (dtException ex) {
            Messenger.ShowError(ex);
        }
    }

    // Intergated comboBox - START //
    public void setPropertyAlias(String propertyAlias) {
        comboBox.setPropertyAlias(propertyAlias);
    }

    public void setDtPrefix(String dtPrefix) {
        comboBox.setDtPrefix(dtPrefix);
    }

    public void setDtName(String dtName) {
        comboBox.setDtName(dtName);
    }

    public String getDtPrefix() {
        return comboBox.getDtPrefix();
    }

    public String getDtName() {
        return comboBox.getDtName();
    }

    public void setComboBoxThAgentClass(Class<? extends CT> thAgentClass) {
        comboBox.setThAgentClass(thAgentClass);
    }

    public void setComboBoxThAgentNomClass(thAgent agent) {
        comboBox.setThAgentClass2(agent);
    }

    public Class<T> getComboBoxThAgentClass() {
        // Reads the runtime class of the combo box's current agent and casts it unchecked.
        return (Class<T>) comboBox.getThAgent().getClass();
    }
    // Intergated comboBox - END //
}
