/*
 * Binds a two-argument BiFunction to the values given to get and hands the call to the inherited
 * get(Supplier) as a lambda.
 */
package itd.resources;

import java.util.function.BiFunction;

/** A lazy variable supplier.
 */
public class VarHolder2<T, PT1, PT2> extends VarHolderFunctional<T> {
  private final BiFunction<PT1, PT2, T> supplier;

  public VarHolder2(BiFunction<PT1, PT2, T> supplier)
  {
    this.supplier = supplier;
  }

  public T get(PT1 parameter1, PT2 parameter2)
  {
    return get(() -> supplier.apply(parameter1, parameter2));
  }
}
