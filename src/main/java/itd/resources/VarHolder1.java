/*
 * Binds a one-argument Function to the value given to get and hands the call to the inherited
 * get(Supplier).
 */
package itd.resources;

import java.util.function.Function;

/** A lazy variable supplier.
 */
public class VarHolder1<T, PT> extends VarHolderFunctional<T> {
  private final Function<PT, T> supplier;

  public VarHolder1(Function<PT, T> supplier)
  {
    this.supplier = supplier;
  }

  public T get(PT parameter)
  {
    return super.get(() -> supplier.apply(parameter));
  }
}
