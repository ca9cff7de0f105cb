/*
 * Chooses a display component for an attachment by its runtime type. Images get an
 * ImageAttachmentComponent and PDFs a DocumentAttachmentComponent. Any other attachment gets a
 * plain label with its name.
 */
package bellarel.email;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class Attachments {
   public static AttachmentComponent
                  getComponent(final EmailAttachment attachment) {
      if (attachment instanceof ImageAttachment) {
         return new ImageAttachmentComponent((ImageAttachment) attachment);
      } else if (attachment instanceof PdfAttachment) {
         return new DocumentAttachmentComponent(attachment);
      } else {
         return new AttachmentComponent() {
            private JLabel label;

            @Override
            public JComponent getComponent() {
               // The label is created lazily on first request and reused after that.
               if (label == null) {
                  label = new JLabel(attachment.getName());
               }

               return label;
            }

            @Override
            public Dimension getSize() {
               // Reads the lazily built label, so getComponent must be called before getSize,
               // while label is still null.
               return label.getPreferredSize();
            }
         };
      }
   }
}
