/*
 * Abstract thComponent whose only child is a JTextField filling a BorderLayout. Pressing Enter in
 * the field calls locate(), and text, alignment and clearing all pass straight through to that
 * field.
 */
package itd.th.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Text field class without any business to it. Pressing enter in the field
 * triggers {@link thComponent#locate()}.
 * It is supposed to be a parent class for all other single-key-single-text-value
 * components, to get these features out-of-the-box.
 * 
 */
public abstract class thTextField extends thComponent {

    protected JTextField textField;

    public thTextField() {
        initComponents();
    }

    private void initComponents() {
        textField = new JTextField();

        setLayout(new BorderLayout());

        // Rows stay 21 pixels high however far the container stretches them.
        setMaximumSize(new Dimension(10000, 21));

        // Font style 1 is bold.
        textField.setFont(new Font("Lucida Sans", 1, 12));
        textField.setMargin(new Insets(0, 2, 0, 2));
        textField.setMaximumSize(new Dimension(10000, 21));
        textField.setMinimumSize(new Dimension(25, 21));
        textField.setPreferredSize(new Dimension(120, 21));
        // JTextField fires this action when Enter is pressed.
        textField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                textFieldActionPerformed(evt);
            }
        });

        add(textField, BorderLayout.CENTER);
    }

    private void textFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_textFieldActionPerformed
        locate();
    }//GEN-LAST:event_textFieldActionPerformed

    @Override
    public JComponent getComponent() {
        return textField;
    }

    public String getText() {
        return textField.getText();
    }

    public void setText(String text) {
        textField.setText(text);
    }

    public final int getHorizontalAlignment() {
        return textField.getHorizontalAlignment();
    }

    public final void setHorizontalAlignment(int alignment) {
        textField.setHorizontalAlignment(alignment);
    }

    /**
     * Clearing sets empty text through setText, so a subclass that overrides setText also changes
     * what clear does.
     */
    @Override
    public void clear() {
        setText("");
    }
}
