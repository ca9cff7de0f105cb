package itd.beans;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Panel framed by a titled border
 */
public class titledPane extends JPanel {

    public titledPane() {
        super();
        setTitle("");
    }

    /**
     * Sets the title of the panel border
     * @param pTitle title text
     */
    public void setTitle(String pTitle) {
        Border border = getBorder();
        if (border instanceof TitledBorder) {
            ((TitledBorder) border).setTitle(pTitle);
            repaint();
        } else {
            setBorder(BorderFactory.createTitledBorder(null, pTitle, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Lucida Sans", Font.PLAIN, 10)));
        }
    }
}
