/*
 * Turns an ImageAttachment into a Swing thumbnail label. getComponent decodes the attachment
 * bytes, scales the picture down and caches the resulting JLabel, and getSize then reports that
 * label's preferred size.
 */
package bellarel.email;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.imgscalr.Scalr;
import org.peltalia.misha.Messenger;

public class ImageAttachmentComponent implements AttachmentComponent{
    private ImageAttachment attachment;
    private JLabel content;

    public ImageAttachmentComponent (ImageAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public JComponent getComponent () {
        // The label is built once and cached; if decoding throws IOException the error is shown,
        // content stays null and a later call tries again.
        if (content == null) {
            try {
                // Scalr.resize with a single target of 40 keeps the aspect ratio and fits the
                // image into 40 pixels along its longer side.
                BufferedImage image = Scalr.resize(
                        ImageIO.read(new ByteArrayInputStream(attachment.getContent()))
                        , 40);
                content = new JLabel(attachment.getName(), new ImageIcon(image), SwingConstants.CENTER);
            } catch (IOException ex) {
                Messenger.ShowError(ex);
            }
        }
        return content;
    }

    /**
     * Requires getComponent to have built the label first, because content is null until then.
     */
    @Override
    public Dimension getSize() {
        return content.getPreferredSize();
    }
}
