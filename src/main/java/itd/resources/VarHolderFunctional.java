package itd.resources;

import java.util.function.Supplier;

/** Base of the lazy variable suppliers: the value is computed once by the first supplier and then cached.
 */
public abstract class VarHolderFunctional<T> {
  private T value = null;
  private boolean ready = false;

  protected T get(Supplier<T> supplier)
  {
    if(!ready) {
      value = supplier.get();
      ready = true;
    }
    return value;
  }
}
