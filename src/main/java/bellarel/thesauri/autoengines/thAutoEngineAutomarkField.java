/*
 * Filter component for auto engines by automark. It wraps an automarkIdAliasNameVerticalStub,
 * adopts that stub's agent as its own, and turns the stub's selected primary key into an equality
 * condition on automarkId.
 */
package bellarel.thesauri.autoengines;

import itd.dt.dtException;
import itd.th.gui.thComponent;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;

import javax.swing.JComponent;

public class thAutoEngineAutomarkField extends thComponent {
    public static final String FIELD_NAME = "automarkId";
    /** Creates new form thAutoEngineAutomarkField */
    public thAutoEngineAutomarkField() {
        initComponents();

        // This must run after initComponents, since the stub is created there.
        this.setThAgent(automarkField.getThAgent());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        automarkField = new automarkIdAliasNameVerticalStub();
        setLayout(new java.awt.BorderLayout());

        add(automarkField, java.awt.BorderLayout.NORTH);

    }//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private automarkIdAliasNameVerticalStub automarkField;
    // End of variables declaration//GEN-END:variables

    public JComponent getComponent() {
        // Returns the inner stub, not this wrapper, as the component to show.
        return automarkField;
    }

    public thLocateOptionsSet getLocateOptions() {
        thLocateOptionsSet optionsSet = new thLocateOptionsSet();

        // Only a numeric primary key becomes a condition. With no agent, no selection or a
        // non-numeric key, the returned set is empty.
        if (automarkField.getThAgent() != null) {
            Object pk = automarkField.getThAgent().getVOPrimaryKey();
            if (pk instanceof Number) {
                optionsSet.add(new thBooleanEqual(getAgent(), FIELD_NAME, (Number) pk));
            }
        }

        return optionsSet;
    }

    public void clear() {
        try {
            // Clears by loading a null key into the stub's agent; a dtException is ignored.
            automarkField.getAgent().initByKey(null);
        } catch (dtException ex) {
        }
    }
}
