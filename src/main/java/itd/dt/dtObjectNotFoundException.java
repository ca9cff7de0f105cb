package itd.dt;

import javax.ejb.ObjectNotFoundException;

/** An object that is not there: its root cause is the EJB not-found, which the forms test for. */
public class dtObjectNotFoundException extends dtException {
    public dtObjectNotFoundException() {
        super(new ObjectNotFoundException());
    }

    public dtObjectNotFoundException(String msg) {
        super(msg, new ObjectNotFoundException(msg));
    }

    public dtObjectNotFoundException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public dtObjectNotFoundException(Throwable cause) {
        super(cause);
    }
}
