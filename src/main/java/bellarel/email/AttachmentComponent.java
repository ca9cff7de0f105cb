/*
 * Pairs a Swing component showing an attachment with its display size.
 */
package bellarel.email;

import java.awt.Dimension;

import javax.swing.JComponent;

public interface AttachmentComponent {
   JComponent getComponent();

   Dimension getSize();
}
