/*
 * A dtMultipurposeServerException subtype whose constructors pass the message, the cause and an
 * optional subtype string unchanged to the matching parent constructors.
 */
package itd.dt;

import itd.dt.requests.dtMultipurposeServerException;

/*
* Общая ошибка при создании транспортного контейнера
*/
public class dtCreateException extends dtMultipurposeServerException {

    public dtCreateException() {
        super();
    }

    public dtCreateException(String message) {
        super(message);
    }

    public dtCreateException(String message, Throwable cause) {
        super(message, cause);
    }

    public dtCreateException(Throwable cause) {
        super(cause);
    }

    /**
     * Takes a subtype string ahead of the message and forwards both as they are.
     */
    public dtCreateException(String subtype, String message) {
        super(subtype, message);
    }

    public dtCreateException(String subtype, String message, Throwable cause) {
        super(subtype, message, cause);
    }
}
