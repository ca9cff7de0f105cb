/*
 * Shows a blocking wait window with a message, an endless progress bar and a cancel button. The
 * caller sets the handler, then calls showLoading, which blocks until the window is disposed. Both
 * the cancel button and the window's close box go through cancel(). That method runs the handler
 * and then disposes the window, which lets showLoading return.
 */
package bellarel.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import bellarel.beans.buttons.stdButtonCancel;

/**
 * Модальне вікно "зачекайте, будь ласка" з текстом, безкінечним індикатором
 * та кнопкою скасування.
 */
public class LoadingDialog extends JDialog {

    /** Обробник скасування (кнопка "Скасувати" або закриття вікна). */
    public interface CancelEventHandler {
        void onCancel();
    }

    private CancelEventHandler cancelEventHandler;
    private JLabel textLabel;
    private JProgressBar progressBar;
    private stdButtonCancel cancelButton;

    public LoadingDialog(Window owner, String text) {
        // Application-modal, so setVisible(true) in showLoading does not return until the dialog
        // is hidden or disposed.
        super(owner, ModalityType.APPLICATION_MODAL);
        initComponents();
        setText(text);
    }

    private void initComponents() {
        textLabel = new JLabel();
        progressBar = new JProgressBar();
        cancelButton = new stdButtonCancel();

        // Closing the window does nothing by itself, so the window listener below must route a
        // close through cancel(), which runs the handler before disposal.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                cancel();
            }
        });

        progressBar.setIndeterminate(true);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancel();
            }
        });

        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(textLabel, BorderLayout.NORTH);
        content.add(progressBar, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttons.add(cancelButton);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
    }

    public void setText(String text) {
        textLabel.setText(text);
        // The window is only re-packed while shown. Before that, showLoading packs it anyway, so
        // the size fits the newest text.
        if (isVisible()) {
            pack();
        }
    }

    public void setCancelEventHandler(CancelEventHandler cancelEventHandler) {
        this.cancelEventHandler = cancelEventHandler;
    }

    /** Показує вікно; блокує, доки вікно не буде закрите (dispose/setVisible(false)). */
    public void showLoading() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /**
     * The handler runs before dispose(). Disposing the window unblocks the thread waiting in
     * showLoading, so the handler's work happens before that thread continues.
     */
    private void cancel() {
        if (cancelEventHandler != null) {
            cancelEventHandler.onCancel();
        }
        dispose();
    }
}
