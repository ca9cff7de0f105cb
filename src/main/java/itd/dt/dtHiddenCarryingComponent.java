/*
 * Invisible, named component that carries one value of type T. It falls back to a default value
 * while the value is null and fires a "value" property change on each real change.
 */
package itd.dt;

import javax.swing.JComponent;

public class dtHiddenCarryingComponent<T> extends JComponent implements dtCarryingComponent<T> {
	private T value = null;
	private T defaultValue = null;
	
	public dtHiddenCarryingComponent(String name) {
		this.setVisible(false);
		this.setName(name);
	}
	
	public T getDefaultValue() {
		return defaultValue;
	}
	
	public void setDefaultValue(T defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	@Override
	public T getValue() {
		return value == null ? defaultValue : value;
	}

	@Override
	public void setValue(Object newValue) {
		T curValue = value;
		value = (T) newValue;
		// Compares with equals, so setting 5 twice fires once and null to null fires nothing; the
		// event carries the raw values, ignoring the default.
		boolean changed = curValue == null ? newValue != null : !curValue.equals(newValue);
		if (changed) {
			firePropertyChange("value", curValue, newValue);
			
		}
	}

}
