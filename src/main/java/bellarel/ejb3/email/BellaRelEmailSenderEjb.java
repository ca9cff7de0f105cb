/*
 * Builds a multipart MIME message from a BellaRelEmail and sends it through the container mail
 * session. sendEmail sets the recipients and a UTF-8 subject, and takes the sender from the
 * session's mail.smtp.user property. It adds a body part for the message text and one part for
 * each attachment, then passes the message to Transport.send. Mail failures are logged and
 * rethrown as dtRemoteException.
 */
package bellarel.ejb3.email;

import itd.dt.requests.dtRemoteException;

import java.io.UnsupportedEncodingException;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.annotation.Resource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import org.apache.log4j.Logger;

import bellarel.email.EmailAttachment;
import bellarel.email.BellaRelEmail;

public class BellaRelEmailSenderEjb implements BellaRelEmailSenderLocal {
	/**
	 * Injected by JNDI name, and its properties also supply the From address.
	 */
	@Resource(lookup = "java:jboss/mail/bellarel")
	Session mailSession;
	private static final Logger LOG = Logger.getLogger(BellaRelEmailSenderEjb.class);

	/**
	 * @throws dtRemoteException
	 *             if failed to send message
	 * @param email
	 *            - email to send
	 */
	@Override
	public void sendEmail(BellaRelEmail email) throws dtRemoteException {
		try {
			MimeMessage message = new MimeMessage(mailSession);
			Address[] to = new Address[email.getRecipients().size()];
			for (int i = 0; i < to.length; i++){
				// Only the first address parsed from each recipient string is used, so each string
				// must hold at least one address, and with "a@x, b@y" only a@x receives the mail.
				to[i] = InternetAddress.parse((String) email.getRecipients().get(i))[0];
			}
			message.setRecipients(Message.RecipientType.TO, to);
			message.setSubject(email.getSubject(), "utf-8");
			Address from = new InternetAddress(mailSession.getProperty("mail.smtp.user"));
			message.setFrom(from);
			MimeBodyPart messageBodyPart = new MimeBodyPart();
			// The MIME type is the string form of the email's content type, with the charset fixed
			// to UTF-8 to match the subject.
			messageBodyPart.setContent(email.getMessage(),  email.getContentType() + "; charset=utf-8");
			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messageBodyPart);
			for (EmailAttachment attachment:  email.getAttachments()) {
				messageBodyPart = new MimeBodyPart();
				DataSource source = new ByteArrayDataSource(attachment.getContent(), attachment.getType());
				messageBodyPart.setDataHandler(new DataHandler(source));
				messageBodyPart.setHeader("Content-Type", attachment.getType()); // Geronimo's setFileName would make it text/plain
				// A name with non-ASCII characters becomes a UTF-8 encoded word, and plain ASCII
				// names pass through unchanged; null lets JavaMail choose B or Q encoding.
				messageBodyPart.setFileName(MimeUtility.encodeText(attachment.getName(), "UTF-8", null));
				multipart.addBodyPart(messageBodyPart);
			}
			message.setContent(multipart);
			Transport.send(message);
		} catch (UnsupportedEncodingException | MessagingException e) {
			LOG.error("Error sending email", e);
			// The original exception is kept as the cause so callers can see the underlying mail
			// failure.
			throw new dtRemoteException(e.getMessage(), e);
		}
	}

}
