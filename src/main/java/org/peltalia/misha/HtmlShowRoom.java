/*
 * Shows an HTML string in a scrollable text pane inside a 600 by 450 pixel dialog titled Message,
 * centred on the screen. The constructors that take an owner make the dialog modal to that frame
 * or dialog and log the owner's title; the plain constructor leaves it without an owner.
 */
package org.peltalia.misha;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.apache.log4j.Category;

public class HtmlShowRoom extends JDialog {
    Category log = Category.getInstance(HtmlShowRoom.class);
    private JScrollPane jScrollPane1;
    private JTextPane textPane;

    public HtmlShowRoom(String text) {
        init(text);
        log.debug("=====================================>EMPTY!");
    }

    public HtmlShowRoom(Frame parent, String text) {
        super(parent, true);
        log.debug("=====================================>Frame: "+parent.getTitle());
        init(text);
    }

    public HtmlShowRoom(Dialog parent, String text) {
        super(parent, true);
        log.debug("=====================================>Dialog: "+parent.getTitle());
        init(text);
    }

    private void init(String text) {
        initComponents();
        textPane.setText(text);
        setTitle("Message");
   }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        textPane = new JTextPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // The content type has to be HTML before init calls setText, otherwise the markup would
        // show as plain text.
        textPane.setContentType("text/html");
        jScrollPane1.setViewportView(textPane);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centring example: on a 1920 by 1080 screen the dialog's corner lands at (660, 315).
        setBounds((screenSize.width-600)/2, (screenSize.height-450)/2, 600, 450);
    }
}
