/*
 * Wraps a no-argument Supplier and hands it to the inherited get(Supplier) as a lambda.
 */
package itd.resources;

import java.util.function.Supplier;

/** A lazy variable supplier.
 */
public class VarHolder0<T> extends VarHolderFunctional<T> {
  private final Supplier<T> supplier;

  public VarHolder0(Supplier<T> supplier)
  {
    this.supplier = supplier;
  }

  public T get()
  {
    return get(() -> supplier.get());
  }
}
