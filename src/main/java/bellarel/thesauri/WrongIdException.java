/*
 * Checked exception that thesaurus.setId declares for an invalid id.
 */
package bellarel.thesauri;

public class WrongIdException extends Exception
{
    public WrongIdException() {
    }
    public WrongIdException(String msg) {
        super(msg);
    }
}
