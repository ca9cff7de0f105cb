/*
 * Each constructor passes its arguments unchanged to dtMultipurposeServerException. The two
 * constructors that take a subtype string forward it as well, together with the message and, in
 * one of them, the cause.
 */
package itd.dt;

import itd.dt.requests.dtMultipurposeServerException;

/*
* Общая ошибка при изменении транспортного контейнера
*/
public class dtUpdateException extends dtMultipurposeServerException {

    public dtUpdateException() {
        super();
    }

    public dtUpdateException(String message) {
        super(message);
    }

    public dtUpdateException(String message, Throwable cause) {
        super(message, cause);
    }

    public dtUpdateException(Throwable cause) {
        super(cause);
    }

    public dtUpdateException(String subtype, String message) {
        super(subtype, message);
    }

    public dtUpdateException(String subtype, String message, Throwable cause) {
        super(subtype, message, cause);
    }
}
