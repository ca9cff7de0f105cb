/*
 * A component that accepts any value and returns it typed as T.
 */
package itd.dt;

public interface dtCarryingComponent<T> {
    public void setValue(Object value);

    public T getValue();
}
