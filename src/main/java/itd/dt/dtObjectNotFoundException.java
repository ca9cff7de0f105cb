package itd.dt;

public class dtObjectNotFoundException extends dtException {
    public dtObjectNotFoundException() {
        super();
    }

    public dtObjectNotFoundException(String msg) {
        super(msg);
    }

    public dtObjectNotFoundException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public dtObjectNotFoundException(Throwable cause) {
        super(cause);
    }
}
