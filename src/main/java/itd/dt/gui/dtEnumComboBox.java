/*
 * A combo box whose entries pair an id with display text, so code reads and writes ids while users
 * see text. Items render through toString, which returns their text. setValue finds an item by its
 * id and selects it, and getValue returns the selected item's id. setModel admits only
 * dtEnumComboBoxModel, which keeps the casts in both methods valid.
 */
package itd.dt.gui;

import itd.dt.dtCarryingComponent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.apache.log4j.Logger;

/**
 * Класс для ComboBox, заполненного Enum значениями.
 * Назначение: вывод в комбобокс соответствия идентификатор - отображаемое значение.
 */
public class dtEnumComboBox extends JComboBox implements dtCarryingComponent {

    private static final Logger LOG = Logger.getLogger(dtEnumComboBox.class);

    public dtEnumComboBox() {
        super();
        initComponents();
    }

    /**
     * JComboBox's no-argument constructor passes a plain DefaultComboBoxModel here. A new box
     * therefore logs the error and starts with the placeholder model until a dtEnumComboBoxModel
     * is set.
     */
    public void setModel(ComboBoxModel aModel) {
        if (!(aModel instanceof dtEnumComboBoxModel)) {
            LOG.error("Incorrect call of setModel()!");
            // The placeholder item has id -1, so getValue returns -1 while this model is selected.
            aModel = new dtEnumComboBoxModel(new dtEnumComboBoxItem[] { new dtEnumComboBoxItem(-1, "INCORRECT MODEL!") });
        }
        super.setModel(aModel);
    }

    private void initComponents() {
    }

    public static class dtEnumComboBoxModel extends DefaultComboBoxModel {

        public dtEnumComboBoxModel(dtEnumComboBoxItem[] items) {
            super(items);
        }
    }

    public static class dtEnumComboBoxItem {
        private Object id;
        private String Text;

        public dtEnumComboBoxItem(Object id, String Text) {
            this.id = id;
            this.Text = Text;
        }

        public Object getId() {
            return this.id;
        }

        public String getText() {
            return this.Text;
        }

        public String toString(){
            return this.getText();
        }
    }

    /**
     * The ids are compared with pObj.equals, and the first match wins. Integer 3 does not equal
     * Long 3, so passing a Long against Integer ids clears the selection.
     */
    public void setValue(Object pObj) {
        if (pObj != null) {
            dtEnumComboBoxModel model = (dtEnumComboBoxModel) getModel();
            for (int i = 0; i < model.getSize(); ++i) {
                if (pObj.equals(((dtEnumComboBoxItem) model.getElementAt(i)).getId())) {
                    setSelectedIndex(i);
                    return;
                }
            }
        }
        // item not found. select void value
        setSelectedIndex(-1);
    }

    /**
     * Returns null when nothing is selected, for example after setValue(null) set index -1.
     */
    public Object getValue() {
        dtEnumComboBoxItem item = (dtEnumComboBoxItem) getSelectedItem();
        return item == null ? null : item.getId();
    }
}
