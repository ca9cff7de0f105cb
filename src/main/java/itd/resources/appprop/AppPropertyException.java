/*
 * Checked exception for application property operations, built with nothing, a message or a
 * wrapped cause.
 */
package itd.resources.appprop;

public class AppPropertyException extends Exception {

    public AppPropertyException() {
        super();
    }

    public AppPropertyException(String msg) {
        super(msg);
    }

    public AppPropertyException(Throwable ex) {
        super(ex);
    }

}
