package itd.beans.windows;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

public abstract class WindowUtils {

    /**
     * Places the window in the center of the screen
     * @param window window to move
     */
    public static void moveWindowToCenter(Window window) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        window.setBounds((screenSize.width - window.getWidth()) / 2, (screenSize.height - window.getHeight()) / 2, window.getWidth(), window.getHeight());
    }
}
