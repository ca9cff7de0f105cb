package itd.beans.datetime;

import java.awt.Font;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Spinner of a time unit (hours, minutes, seconds): integers from 0 to the maximum.
 * @see ComplexDateTimePanel
 */
public class timeSpinner extends JSpinner {

    private final SpinnerNumberModel model;

    public timeSpinner() {
        super();
        model = new SpinnerNumberModel(0, 0, 59, 1);
        setModel(model);
        setEditor(new JSpinner.NumberEditor(this, "00"));
        setFont(new Font("Lucida Sans", Font.PLAIN, 12));
    }

    /**
     * @param max the greatest value of the spinner
     */
    public void setMaximum(int max) {
        model.setMaximum(max);
        if (((Number) model.getValue()).intValue() > max) {
            model.setValue(max);
        }
    }
}
