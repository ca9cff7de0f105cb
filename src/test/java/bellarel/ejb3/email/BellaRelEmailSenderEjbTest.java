package bellarel.ejb3.email;

import static org.junit.Assert.*;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import itd.dt.dtUtil;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtVO;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeUtility;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bellarel.ejb.remote.BellaRelEmailSender;
import bellarel.ejb3.entity.WOrderImageEntity;
import bellarel.email.BellaRelEmail;
import bellarel.email.EmailAttachment;
import bellarel.email.ImageAttachment;
import bellarel.email.PdfAttachment;
import bellarel.images.WOrderImage;

/** BellaRelEmailSender through the bellarelMail session (SMTP 127.0.0.1:3025) to GreenMail, read back over IMAP 3143:
 *  GreenMail runs in-process unless scripts/mail.sh already runs it. */
public class BellaRelEmailSenderEjbTest {

    /**
     * Null when an already running server was found; stopGreenMail relies on that to leave such a
     * server alone.
     */
    private static GreenMail greenMail;

    @BeforeClass
    public static void startGreenMail() {
        if (!listening()) {
            // Authentication is disabled so that the IMAP login below succeeds for a fresh address
            // with any password.
            greenMail = new GreenMail(new ServerSetup[]{ServerSetupTest.SMTP, ServerSetupTest.IMAP})
                    .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
            greenMail.start();
        }
    }

    @AfterClass
    public static void stopGreenMail() {
        if (greenMail != null) {
            greenMail.stop();
        }
    }

    private static boolean listening() {
        // Any successful connection counts as a running mail server; a refused connection or any
        // other failure yields false.
        try (Socket s = new Socket("127.0.0.1", 3025)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies the stream one byte at a time until read returns -1; the stream is not closed
        // here.
        for (int c; (c = in.read()) >= 0; ) {
            out.write(c);
        }
        return out.toByteArray();
    }

    @Test
    public void aMailWithAPdfAndAPhotoArrivesWhole() throws Exception {
        // A new address per run gives an empty mailbox, so exactly one message is expected even
        // when the server has outlived earlier runs.
        String to = "h12-" + System.nanoTime() + "@example.ua";
        byte[] pdf = new byte[600];
        for (int i = 0; i < pdf.length; i++) {
            // The first nine bytes spell the PDF header and the rest are the index itself, e.g.
            // i=10 gives byte 10 and i=200 wraps to -56, so the body carries non-text bytes after
            // the header.
            pdf[i] = (byte) ("%PDF-1.4\n".length() > i ? "%PDF-1.4\n".charAt(i) : i);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x6 all-black RGB image encoded as PNG; its exact bytes are compared after the round
        // trip.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        dtVO imageVO = ThRealClassPool.get(WOrderImageEntity.class, false).newInstance();
        // The alias set here is expected back as the photo attachment's file name.
        imageVO.setProp(ThClass.FLD_ALIAS, "фото-1.png");
        BellaRelEmailSender sender = dtUtil.lookupJNDI(BellaRelEmailSender.JNDI_NAME);
        sender.sendEmail(new BellaRelEmail("Замовлення 123 готове", "Доброго дня!\nВаше авто готове.",
                Collections.singletonList(to), Arrays.<EmailAttachment>asList(
                        new PdfAttachment("Замовлення-123.pdf", pdf), new ImageAttachment(new WOrderImage(png.toByteArray(), imageVO)))));

        Store store = Session.getInstance(new Properties()).getStore("imap");
        // The mailbox user is the recipient address; the password is not checked.
        store.connect("127.0.0.1", 3143, to, "any");
        Folder inbox = store.getFolder("INBOX");
        inbox.open(Folder.READ_ONLY);
        Message[] received = inbox.getMessages();
        assertEquals(1, received.length);
        Message m = received[0];
        assertEquals("Замовлення 123 готове", m.getSubject());
        assertEquals("bellarel@localhost", m.getFrom()[0].toString());
        Multipart parts = (Multipart) m.getContent();
        // The body text plus the two attachments, in the order they were passed.
        assertEquals(3, parts.getCount());
        // Mail text travels with CRLF line ends, so CRLF is turned back into LF before comparing.
        assertEquals("Доброго дня!\nВаше авто готове.", parts.getBodyPart(0).getContent().toString().replace("\r\n", "\n"));
        Part pdfPart = parts.getBodyPart(1), photoPart = parts.getBodyPart(2);
        // Non-ASCII file names arrive MIME-encoded, so they are decoded before comparison.
        assertEquals("Замовлення-123.pdf", MimeUtility.decodeText(pdfPart.getFileName()));
        assertTrue(pdfPart.getContentType(), pdfPart.isMimeType("application/pdf"));
        assertArrayEquals(pdf, bytes(pdfPart.getInputStream()));
        assertEquals("фото-1.png", MimeUtility.decodeText(photoPart.getFileName()));
        assertTrue(photoPart.getContentType(), photoPart.isMimeType("image/*"));
        assertArrayEquals(png.toByteArray(), bytes(photoPart.getInputStream()));
        store.close();
    }

    @Test
    public void aMalformedAddressIsRefused() throws Exception {
        BellaRelEmailSender sender = dtUtil.lookupJNDI(BellaRelEmailSender.JNDI_NAME);
        try {
            // The doubled @ makes the address unparsable.
            sender.sendEmail(new BellaRelEmail("s", "m", Collections.singletonList("ivan@@example.ua"),
                    Collections.<EmailAttachment>emptyList()));
            fail("sent to a malformed address");
        } catch (dtRemoteException e) {
            // The bean is expected to carry the JavaMail AddressException as the cause of the
            // remote exception; the message is shown if the check fails.
            assertTrue(e.getMessage(), e.getCause() instanceof javax.mail.internet.AddressException);
        }
    }
}
