/*
 * Pops up under the work order editor's currency rate field so a rate can be typed by hand. popup
 * fills in and focuses the field. closeWindow parses the text on OK and, once the window has
 * closed, passes the rate to WOrderEditor.setCurrencyRate.
 */
package bellarel.forms;

import itd.beans.PopupWindow;
import itd.beans.buttons.StdResourceBasedButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.util.texts;

/**
 * Спливаюче вікно під полем курсу валюти заказ-наряду для ручного введення курсу.
 */
public class WOrderEditorCurrencyRatePopup extends PopupWindow {

    private final WOrderEditor editor;
    private final JTextField rateField = new JTextField(10);

    public WOrderEditorCurrencyRatePopup(WOrderEditor editor, Component stub) {
        super(editor, stub);
        this.editor = editor;
        initComponents();
    }

    private void initComponents() {
        JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        fieldPanel.add(new JLabel(texts.getString("bellarel.WOrderEditor.currencyRate")));
        fieldPanel.add(rateField);
        // Pressing Enter in the field acts like OK.
        rateField.addActionListener(evt -> closeWindow(OK));
        getContentPane().add(fieldPanel, BorderLayout.CENTER);

        StdResourceBasedButton okButton = new StdResourceBasedButton();
        okButton.addActionListener(evt -> closeWindow(OK));
        StdResourceBasedButton cancelButton = new StdResourceBasedButton("CANCEL");
        cancelButton.addActionListener(evt -> closeWindow(CANCEL));
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
    }

    /** Показує вікно з поточним курсом */
    public void popup(String currencyRate) {
        rateField.setText(currencyRate);
        // The current rate is selected, so typing replaces it.
        rateField.selectAll();
        pack();
        setVisible(true);
        // Focus is requested after setVisible, since a window that is not shown cannot take focus.
        rateField.requestFocusInWindow();
    }

    @Override
    public void closeWindow(int cause) {
        Double rate = null;
        if (cause == OK) {
            try {
                // Spaces are trimmed and a comma is read as the decimal point, so " 27,35 "
                // becomes 27.35.
                rate = Double.valueOf(rateField.getText().trim().replace(',', '.'));
            } catch (NumberFormatException e) {
                Messenger.ShowError(e);
                // On bad input the error is shown and the popup stays open for a correction.
                return;
            }
        }
        // Cancel reaches here with rate null, so the window closes and the editor is not changed.
        super.closeWindow(cause);
        if (rate != null) {
            editor.setCurrencyRate(rate, false);
        }
    }
}
