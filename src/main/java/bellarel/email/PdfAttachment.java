/*
 * Holds a named PDF for e-mail as a byte array that is kept and returned as given, without
 * copying.
 */
package bellarel.email;

import java.io.Serializable;

public class PdfAttachment implements EmailAttachment, Serializable {

    private final String name;
    private final byte[] content;

    public PdfAttachment(String name, byte[] content) {
        this.name = name;
        this.content = content;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public byte[] getContent() {
        return content;
    }

    @Override
    public String getType() {
        return "application/pdf";
    }
}
