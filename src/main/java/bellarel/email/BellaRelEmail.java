/*
 * Serializable value object for an outgoing email. Subject, body, recipient addresses and
 * attachments are fixed at construction. The content type starts as plain text and can be switched
 * to HTML afterwards through setContentType. getContentType returns the MIME string rather than
 * the enum.
 */
package bellarel.email;

import java.io.Serializable;
import java.util.List;

public class BellaRelEmail implements Serializable{
    private final String subject;
    private final String message;
    private final List<String> recipients;
    /**
     * Accepts a list of any EmailAttachment subtype; the list is stored and returned as the same
     * reference, so the caller and this object share it.
     */
    private final List<? extends EmailAttachment> attachments;
    private ContentType contentType;

    public BellaRelEmail (String subject, String message, List<String> recipients, List<? extends EmailAttachment> attachments) {
        this.subject = subject;
        this.message = message;
        this.recipients = recipients;
        this.attachments = attachments;
        // Every new email starts as text/plain; setContentType(ContentType.HTML) is the only way
        // to change that.
        this.contentType = ContentType.TEXT;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getContentType() {
        return contentType.getType();
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public List<? extends EmailAttachment> getAttachments() {
        return attachments;
    }

    /**
     * Maps each content kind to its MIME type string, for example HTML to "text/html".
     */
    public enum ContentType {
        TEXT("text/plain"),
        HTML("text/html");
        private String type;
        private ContentType(String type) {
            this.type = type;
        }
        public String getType(){
            return type;
        }
    }

    /**
     * Multi-line dump for logs; contentType prints the enum name (TEXT or HTML) rather than the
     * MIME string, and the lists print through their own toString.
     */
    @Override
    public String toString () {
        StringBuilder sb = new StringBuilder();
        sb.append("BellarelEmail:").append("\n")
                .append("[contentType]:").append(contentType).append("\n")
                .append("[subject]:").append(subject).append("\n")
                .append("[message]:").append(message).append("\n")
                .append("[recipients]:").append(recipients).append("\n")
                .append("[attachments]:").append(attachments).append("\n");
        return sb.toString();
    }
}
