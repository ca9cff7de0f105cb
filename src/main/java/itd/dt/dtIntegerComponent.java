/*
 * Hidden carrying component that converts every value set on it to an Integer or to null.
 */
package itd.dt;

public class dtIntegerComponent extends dtHiddenCarryingComponent<Integer> {

	public dtIntegerComponent(String name) {
		super(name);
	}
	
	public dtIntegerComponent(String name, Integer value) {
		super(name);
		super.setValue(value);
	}
	
	@Override
	public void setValue(Object pObj) {
		if (pObj == null || pObj instanceof Integer) {
			super.setValue(pObj);
		} else if (pObj instanceof Boolean) {
			// true stores 1 and false stores 0.
			super.setValue(((Boolean)pObj).booleanValue() ? 1 : 0);
		} else {
			try {
				// Other values parse from toString: "42" stores 42, while "4.2" or "x" clear the
				// value to null.
				super.setValue(Integer.parseInt(pObj.toString()));
			} catch (NumberFormatException ex) {
				super.setValue(null);
			}
		}
	}
}
