/*
 * Lets a component expose the Swing component that backs it.
 */
package itd.dt;

import javax.swing.JComponent;

public interface dtBackendComponent {
  public JComponent getBackendComponent();
}
