/*
 * Filter component for auto engines by automodel. It wraps an automodelIdAliasNameVerticalStub,
 * adopts that stub's agent as its own, and turns the stub's selected primary key into an equality
 * condition on automodelId.
 */
package bellarel.thesauri.autoengines;

import itd.dt.dtException;
import itd.th.gui.thComponent;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;

import javax.swing.JComponent;

public class thAutoEngineAutoModelField extends thComponent {
    public static final String FIELD_NAME = "automodelId";
    /** Creates new form thAutoEngineAutoModelField */
    public thAutoEngineAutoModelField() {
        initComponents();

        // This must run after initComponents, since the stub is created there.
        this.setThAgent(autoModelField.getThAgent());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        autoModelField = new automodelIdAliasNameVerticalStub();
        setLayout(new java.awt.BorderLayout());

        add(autoModelField, java.awt.BorderLayout.NORTH);

    }//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private automodelIdAliasNameVerticalStub autoModelField;
    // End of variables declaration//GEN-END:variables

    public JComponent getComponent() {
        // Returns the inner stub, not this wrapper, as the component to show.
        return autoModelField;
    }

    public thLocateOptionsSet getLocateOptions() {
        thLocateOptionsSet optionsSet = new thLocateOptionsSet();

        // Only a numeric primary key becomes a condition. With no agent, no selection or a
        // non-numeric key, the returned set is empty.
        if (autoModelField.getThAgent() != null) {
            Object pk = autoModelField.getThAgent().getVOPrimaryKey();
            if (pk instanceof Number) {
                optionsSet.add(new thBooleanEqual(getAgent(), FIELD_NAME, (Number) pk));
            }
        }

        return optionsSet;
    }

    public void clear() {
        try {
            // Clears by loading a null key into the stub's agent; a dtException is ignored.
            autoModelField.getAgent().initByKey(null);
        } catch (dtException ex) {
        }
    }


}
