/*
 * Hidden carrying component that converts every value set on it to a Double before storing it.
 */
package itd.dt;

public class dtDoubleComponent extends dtHiddenCarryingComponent<Double> {
	public dtDoubleComponent(String name) {
		super(name);
	}
	
	public dtDoubleComponent(String name, Double value) {
		super(name);
		super.setValue(value);
	}
	
	/**
	 * Returns null for null and the same number for a Double, and otherwise parses toString: "2.5"
	 * gives 2.5, while "abc" throws NumberFormatException.
	 */
	public static Double getDouble(Object value) {
		return value == null ? null : Double.valueOf( 
				value instanceof Double ? ((Double)value).doubleValue() 
				: Double.parseDouble(value.toString()) 
		);  
	}
	
	@Override
	public void setValue(Object value) {
		try {
			super.setValue(getDouble(value));
		} catch (NumberFormatException e) {
			super.setValue(null);
		}
	}
}
