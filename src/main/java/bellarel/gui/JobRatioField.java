/*
 * Shows a time ratio given in seconds as hours and minutes. It also passes the same Long back and
 * forth through the seed and reap calls.
 */
package bellarel.gui;

import itd.dt.dtException;
import itd.dt.dtFarmerComponent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Поле відображення норми часу роботи. Значення - секунди (Long), показується як "г:хв".
 * Як dtFarmerComponent переносить значення в VO (dt_ratio).
 */
public class JobRatioField extends JLabel implements dtFarmerComponent {

    private Long value = null;

    public JobRatioField() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public void setValue(Object value) {
        // A non-integer number is rounded to whole seconds, for example 59.6 becomes 60. Any value
        // that is not a number clears both the field and the text.
        this.value = value instanceof Number ? Long.valueOf(Math.round(((Number) value).doubleValue())) : null;
        if (this.value == null) {
            setText("");
        } else {
            // For example, 5430 s gives m = 90, shown as "1:30", and 3900 s gives 65, shown as
            // "1:05". Leftover seconds are dropped.
            long m = this.value / 60;
            setText(m / 60 + ":" + (m % 60 < 10 ? "0" : "") + m % 60);
        }
    }

    public Long getValue() {
        return value;
    }

    @Override
    public void seed(Object field) throws dtException {
        setValue(field);
    }

    @Override
    public Object reapValue() throws dtException {
        return getValue();
    }
}
