/*
 * Checked exception for invalid thesaurus field configuration or access.
 */
package bellarel.thesauri;

public class badThesParamException extends Exception
{
    public badThesParamException() {
    }
    public badThesParamException(String msg) {
        super(msg);
    }
}
