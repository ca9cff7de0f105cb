package bellarel.gui;

import itd.dt.dtException;
import itd.dt.dtFarmerComponent;
import itd.formatting.FloatFormatter;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import bellarel.util.texts;

/**
 * Поле відображення ціни роботи (2 знаки після коми). Якщо ціну не вдалося обчислити
 * (null або виняток розрахунку норми), показує червоний текст помилки.
 * Як dtFarmerComponent переносить значення в VO (напр. dt_jobPrice).
 */
public class JobPriceField extends JLabel implements dtFarmerComponent {

    private Double value = null;

    public JobPriceField() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public void setValue(Object value) {
        if (value instanceof Number) {
            this.value = ((Number) value).doubleValue();
            setForeground(Color.BLACK);
            setText(FloatFormatter.toString(this.value, 2));
        } else {
            this.value = null;
            setForeground(Color.RED);
            setText(texts.getString("Bellarel.CantCalculateJobsPriceShort"));
        }
    }

    public Double getValue() {
        return value;
    }

    public double getDouble() {
        return value == null ? Double.NaN : value;
    }

    public boolean isNaN() {
        return Double.isNaN(getDouble());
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
