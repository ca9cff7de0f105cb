/*
 * Hidden carrying component that stores any value as its toString text and keeps null as null.
 */
package itd.dt;

public class dtStringComponent extends dtHiddenCarryingComponent<String> {

	public dtStringComponent(String name) {
		super(name);
	}

	@Override
	public void setValue(Object pObj) {
		super.setValue(pObj == null ? null : pObj.toString());
	}
}
