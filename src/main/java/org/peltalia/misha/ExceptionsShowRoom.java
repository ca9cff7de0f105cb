/*
 * Shows an error in a dialog with three tabs: a message, the chain of causes, and the innermost
 * cause's stack trace. A constructor sets the owner and calls init, which fills the text areas and
 * sizes the window to fit the message text. Selecting a tab resizes the window to fit that tab's
 * text. The sizes are cached in fields and are clamped between fixed minimums and the usable
 * screen area held in scrSize.
 */
package org.peltalia.misha;

import itd.dt.security.dtAccessControlException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

import bellarel.util.texts;
import bellarel.utilites;

public class ExceptionsShowRoom extends JDialog {
    /**
     * Minimum window size in pixels; calculateWinSize raises smaller results to these before
     * clamping to the screen.
     */
    static final int MIN_WINDOW_WIDTH = 350;
    static final int MIN_WINDOW_HEIGHT = 100;
    /**
     * Pixels added to the measured text height and width to get the window size.
     */
    static final int VERTICAL_GAP = 140;
    static final int HORIZONTAL_GAP = 60;
    /**
     * Margin in pixels kept on each screen edge: createScrSize subtracts it twice per axis, and
     * resizeWindow adds it back once as the origin offset.
     */
    static final int VERTICAL_SCREEN_GAP = 20;
    static final int HORIZONTAL_SCREEN_GAP = 20;

    /**
     * Usable screen area from createScrSize; calculateWinSize and resizeWindow both read it, so it
     * must be set before either runs.
     */
    ComponentBorder scrSize;
    /**
     * Cached window size for each tab, null until computed: the message one in init, the other two
     * the first time their tab is shown, then reused on later tab switches.
     */
    ComponentBorder sizeForMessage = null;
    ComponentBorder sizeForText = null;
    ComponentBorder sizeForStack = null;
    private JButton closeButton;
    private JPanel jPanel1;
    private JTabbedPane jTabbedPane2;
    private JTextArea message;
    private JScrollPane messagePane;
    private JTextArea stack;
    private JScrollPane stackPane;
    private JTextArea textArea;
    private JScrollPane textPane;

    class ComponentBorder {
        public int width = 0;
        public int height = 0;
    }

    /**
     * Screen size minus the margin on both sides, e.g. a 1920 by 1080 screen gives 1880 by 1040.
     */
    void createScrSize() {
        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        scrSize = new ComponentBorder();
        scrSize.width = (int) screenSize.getWidth()-(HORIZONTAL_SCREEN_GAP*2);
        scrSize.height = (int) screenSize.getHeight()-(VERTICAL_SCREEN_GAP*2);
    }

    /**
     * Measures the pixels the text needs in the area's font: height is line height times line
     * count, and width is the widest line's string width. Each line is taken from its start offset
     * up to, but not including, the character before its end offset, which drops a trailing line
     * break.
     */
    ComponentBorder getTextAreaBorder(JTextArea component) {
        int linesQuant = component.getLineCount();
        FontMetrics fm = component.getFontMetrics(component.getFont());
        ComponentBorder rv = new ComponentBorder();
        rv.height = fm.getHeight() * linesQuant;
        String compText = component.getText();
        for (int i = 0; i < linesQuant; i++) {
            try {
                int lineStartOffset = component.getLineStartOffset(i);
                int lineEndOffset = component.getLineEndOffset(i);
            if (lineEndOffset > lineStartOffset) {
                String lineText = compText.substring(lineStartOffset, lineEndOffset-1);
                int textWidth = fm.stringWidth(lineText);
                if (rv.width < textWidth) rv.width = textWidth;
            }
            } catch (BadLocationException e) {
                Messenger.ShowMessage(e.toString());
            } catch (IndexOutOfBoundsException e) {
                Messenger.ShowMessage(e.toString());
            }
        }
        return rv;
    }

    /**
     * Turns the text size into a window size: e.g. text of 200 by 30 pixels becomes 260 by 170,
     * and the width is then raised to the 350 minimum, giving 350 by 170.
     */
    ComponentBorder calculateWinSize(JTextArea component) {
        ComponentBorder winSize = getTextAreaBorder(component);
        winSize.width += ExceptionsShowRoom.HORIZONTAL_GAP;
        winSize.height += ExceptionsShowRoom.VERTICAL_GAP;
        if (winSize.width<ExceptionsShowRoom.MIN_WINDOW_WIDTH) winSize.width = ExceptionsShowRoom.MIN_WINDOW_WIDTH;
        if (winSize.height<ExceptionsShowRoom.MIN_WINDOW_HEIGHT) winSize.height = ExceptionsShowRoom.MIN_WINDOW_HEIGHT;
        // Screen limits are applied after the minimums, so on a screen under 390 pixels wide (350
        // plus two 20-pixel margins) the screen limit wins.
        if (winSize.width>scrSize.width) winSize.width = scrSize.width;
        if (winSize.height>scrSize.height) winSize.height = scrSize.height;
        return winSize;
    }

    /**
     * Sizes the dialog and centres it in the usable area; a null size is ignored. With scrSize
     * 1880 wide and a 350-pixel window, x is (1880-350)/2 + 20 = 785.
     */
    void resizeWindow(ComponentBorder newSize) {
        if (newSize!=null) {
            setSize(newSize.width, newSize.height);
            setLocation((scrSize.width-newSize.width)/2+ExceptionsShowRoom.HORIZONTAL_SCREEN_GAP,
                        (scrSize.height-newSize.height)/2+ExceptionsShowRoom.VERTICAL_SCREEN_GAP);
        }
    }

    /**
     * The text shown is mesObj when given, otherwise the exception's localized message, otherwise
     * the bundle's standard error text. A NullPointerException or dtAccessControlException appends
     * one more bundle text after a space, and a null exception just gives the standard text unless
     * mesObj is set.
     */
    void setExceptionMessage(Throwable e, Object mesObj) {
        if (mesObj==null&&e!=null) mesObj = e.getLocalizedMessage();
        String mes = (mesObj==null)?texts.getString("StdErrorComment"):mesObj.toString();
        if (e instanceof NullPointerException) mes += " "+texts.getString("NULLPointerError");
        else if (e instanceof dtAccessControlException) mes += " "+texts.getString("AccessDeniedError");
        message.setText(mes);
    }

    /**
     * Builds the cause chain from the innermost cause outward, joined by dashed separators, each
     * entry ending with EXCEPTION and its class name. Only the outermost and innermost exceptions
     * get full toString and message lines: for A caused by B caused by C, both C and A get full
     * detail and B gets only its class line.
     */
    private String getExceptionText(Throwable e, boolean isFirst) {
        Throwable cause = e.getCause();
        String text = "";
        if (cause!=null)
            text += getExceptionText(cause, false)+"\n-----------------------------------------\n";
        if (isFirst||(cause==null)) text = text+e.toString()+
            "\nMESSAGE: "+e.getMessage()+
            "\n"+texts.getString("ExShowRoom1")+" "+e.getLocalizedMessage()+
            "\n";
        return text+"EXCEPTION: "+e.getClass().getName();
    }

    void setExceptionText(Throwable e) {
        textArea.setText(getExceptionText(e, true));
    }

    /**
     * Prints only the innermost cause's stack trace, with tabs replaced by eight spaces; the
     * exception passed in must not be null.
     */
    void setExceptionStack(Throwable e) {
        ByteArrayOutputStream MessageBuf = new ByteArrayOutputStream();
        while (e.getCause()!=null) e = e.getCause();
        e.printStackTrace(new PrintStream(MessageBuf));
        stack.setText(utilites.ReplaceStr(MessageBuf.toString(), "\t", "        "));
    }

    /**
     * Without an owner the dialog is modeless; the other two constructors make it modal to the
     * given frame or dialog.
     */
    public ExceptionsShowRoom(Throwable e, Object mes) {
        super();
        init(e, mes);
    }

    public ExceptionsShowRoom(Frame parent, Throwable e, Object mes) {
        super(parent, true);
        init(e, mes);
    }

    public ExceptionsShowRoom(Dialog parent, Throwable e, Object mes) {
        super(parent, true);
        init(e, mes);
    }

    /**
     * Components are created first because every setter below writes into them. The cause and
     * stack tabs are filled only for a non-null exception, and scrSize is set before
     * calculateWinSize clamps against it.
     */
    public void init(Throwable e, Object mes) {
        initComponents();
        setExceptionMessage(e, mes);
        if (e!=null) {
            setExceptionStack(e);
            setExceptionText(e);
        }
        createScrSize();
        sizeForMessage = calculateWinSize(message);
        resizeWindow(sizeForMessage);
    }

    /**
     * Lays out a centred close button at the bottom and three tabs in the centre. Each tab is a
     * non-editable text area in a scroll pane, whose componentShown listener resizes the window
     * for that tab.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        closeButton = new JButton();
        jTabbedPane2 = new JTabbedPane();
        messagePane = new JScrollPane();
        message = new JTextArea();
        textPane = new JScrollPane();
        textArea = new JTextArea();
        stackPane = new JScrollPane();
        stack = new JTextArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(texts.getString("ExShowRoomTitle"));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        closeButton.setFont(new Font("Lucida Sans", 0, 12));
        closeButton.setText(texts.getString("ExShowRoomCloseButton"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        jPanel1.add(closeButton);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        jTabbedPane2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        messagePane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // A tabbed pane shows only the selected tab's component, so componentShown fires when this
        // tab is selected.
        messagePane.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                messagePaneComponentShown(evt);
            }
        });

        message.setBackground(new Color(204, 204, 204));
        message.setEditable(false);
        message.setFont(new Font("Lucida Sans", 1, 12));
        message.setForeground(new Color(102, 0, 0));
        messagePane.setViewportView(message);

        jTabbedPane2.addTab(texts.getString("ExShowRoomMessageTabTitle"), null, messagePane, "");

        textPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        textPane.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                textPaneComponentShown(evt);
            }
        });

        textArea.setBackground(new Color(204, 204, 204));
        textArea.setEditable(false);
        textArea.setText("aaa");
        textPane.setViewportView(textArea);

        jTabbedPane2.addTab("Exception", null, textPane, "");

        stackPane.setBorder(null);
        stackPane.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                stackPaneComponentShown(evt);
            }
        });

        stack.setEditable(false);
        stack.setBorder(BorderFactory.createEtchedBorder());
        stackPane.setViewportView(stack);

        jTabbedPane2.addTab("Stack trace", null, stackPane, "");

        getContentPane().add(jTabbedPane2, BorderLayout.CENTER);

    }

    /**
     * The close button and the window's close box both hide and dispose the dialog.
     */
    private void closeButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    private void messagePaneComponentShown(ComponentEvent evt) {
        resizeWindow(sizeForMessage);
        this.show();
    }

    private void stackPaneComponentShown(ComponentEvent evt) {
        if (sizeForStack==null) sizeForStack = calculateWinSize(stack);
        resizeWindow(sizeForStack);
        this.show();
    }

    private void textPaneComponentShown(ComponentEvent evt) {
        if (sizeForText==null) sizeForText = calculateWinSize(textArea);
        resizeWindow(sizeForText);
        this.show();
    }

    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }
}
