package itd.resources;

/** A class to enforce a singleton pattern, with throwable initializer.
 * Any exception thrown on 'supplier.get' is not caught by SingletonHolderThrowable, but forwarded to usage point.
 */
public class SingletonHolderThrowable<T, EX extends Throwable>
{
  public interface SupplierThrowable<T, EX extends Throwable>
  {
    T get() throws EX;
  }

  private final SupplierThrowable<T, EX> supplier;
  private T value = null;

  public SingletonHolderThrowable(SupplierThrowable<T, EX> supplier)
  {
    this.supplier = supplier;
  }

  /**
   * Get instance of singleton. Any exception thrown is delivered to caller.
   */
  public T get() throws EX{
    // A thrown exception leaves value null, so the next get() calls the supplier again. A null
    // result is never cached either.
    if(value == null)
      value = supplier.get();
    return value;
  }
}
