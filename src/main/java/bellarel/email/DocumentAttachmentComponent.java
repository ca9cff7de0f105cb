/*
 * Shows a PDF attachment as a centred label with its name and a document icon loaded from the
 * classpath, building the label on first use.
 */
package bellarel.email;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class DocumentAttachmentComponent implements AttachmentComponent {
   EmailAttachment attachment;
   JLabel label;

   public DocumentAttachmentComponent(EmailAttachment attachment) {
      this.attachment = attachment;
   }

   @Override
   public JComponent getComponent() {
      if (label == null) {
         // The icon resource is resolved relative to this class's class loader each time the label
         // is first built.
         label = new JLabel(attachment.getName(), new ImageIcon(DocumentAttachmentComponent.class.getResource("/com/everaldo/crystal/16x16/mimetypes/pdf-document.png")), JLabel.CENTER);
      }

      return label;
   }

   @Override
   public Dimension getSize() {
      // Depends on getComponent having run first, since label stays null until then.
      return label.getPreferredSize();
   }
}
