/*
 * Logs an employee into the program through a dialog with an employee combo box and a password
 * field. The combo box is driven by an employees agent created with the form and configured in the
 * constructor. The OK button and Enter in the password field both call login, which checks the
 * typed password against the salt and hash stored on the agent's current record. On a match, login
 * passes the record to Application.setUser and closes the dialog. Cancel closes the dialog without
 * setting a user.
 */
package bellarel.forms;

import itd.beans.windows.StdDialog;
import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVOProp;
import itd.th.gui.thComboBoxPropAliasStub;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle;
import javax.xml.bind.DatatypeConverter;

import org.peltalia.misha.Messenger;

import bellarel.Application;
import bellarel.ejb3.entity.EmployeeEntity;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.util.texts;

/**
 * Класс формы, производящей вход в программу от лица сотрудника 
 */
public class LoginWindow extends StdDialog{

    /**
     * The single agent shared by the combo box and login. login reads the salt and hash from the
     * agent's current record, so it depends on the combo box being bound to this same instance.
     */
    private final thEmployeesAgent employeesAgent = new thEmployeesAgent();

    /** Creates new form LoginWindow */
    public LoginWindow() {
        initComponents();
        employeesAgent.setLocalOnly(true);
        employeesAgent.setWithPasswordOnly(true);
        try {
            // The raw cast converts the entity's persistent field list to List<dtVOProp> without a
            // check. If fetching the fields fails, the error is shown and the combo box is still
            // bound to the agent below.
            listEmployee.setAdditionalProperties((List<dtVOProp>) (List) employeesAgent.getVOClass().getPersistentFields());
        } catch (dtException e) {
            Messenger.ShowError(e);
        }
        // The agent is attached only after its flags and the extra properties are set.
        listEmployee.setThAgent(employeesAgent);
    }

    private void login(){
        try {
            String storedSalt = employeesAgent.getVOProperty(EmployeeEntity.FLD_SALT);
            String storedPassHash = employeesAgent.getVOProperty(EmployeeEntity.FLD_PASSWORD);
            // When the current record lacks a salt or a stored hash, nothing happens: no message
            // is shown and the dialog stays open.
            if(storedSalt != null && storedPassHash != null) {
                // Both stored values are Base64 text and are decoded to raw bytes before
                // comparison.
                byte[] salt = DatatypeConverter.parseBase64Binary(storedSalt);
                byte[] passHash = DatatypeConverter.parseBase64Binary(storedPassHash);
                byte[] providedPassword = EmployeeEditor.readPassword(fieldPassword);
                // The typed password is hashed with the stored salt through the same
                // EmployeeEditor helper, so the result is directly comparable to the stored hash.
                byte[] providedHash = EmployeeEditor.getHash(providedPassword, salt);
                // Arrays.equals requires equal length and identical bytes, so a hash of a
                // different size never matches.
                if(Arrays.equals(passHash, providedHash)){
                    Application.setUser(employeesAgent.getVOClone());
                    this.closeDialog();
                } else {
                    // The field is cleared so the next attempt starts empty; the dialog stays open
                    // for a retry.
                    fieldPassword.setText("");
                    Messenger.ShowMessage(texts.getString("bellarel.LoginWindow.title.WrongPassword"));
                }
            }
        } catch (dtPropertyAccessException | NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Messenger.ShowError(e);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        fieldPassword = new JPasswordField();
        listEmployee = new thComboBoxPropAliasStub();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();

        setTitle(texts.getString("bellarel.LoginWindow.title")); // NOI18N

        // Cancel only closes the dialog, while OK runs login, which closes it only on a successful
        // match.
        addCancelButtonListener(new itd.beans.windows.StdDialog.CancelButtonListener() {
            public void buttonCancelPressed(itd.beans.windows.StdDialog.ButtonPressedEvent evt) {
                formButtonCancelPressed(evt);
            }
        });
        addOkButtonListener(new itd.beans.windows.StdDialog.OkButtonListener() {
            public void buttonOkPressed(itd.beans.windows.StdDialog.ButtonPressedEvent evt) {
                formButtonOkPressed(evt);
            }
        });

        // A JPasswordField fires its action event on Enter, so pressing Enter takes the same path
        // as OK.
        fieldPassword.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fieldPasswordActionPerformed(evt);
            }
        });

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText(texts.getString("bellarel.LoginWindow.password")); // NOI18N

        jLabel3.setFont(new Font("Dialog", 0, 12));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText(texts.getString("bellarel.LoginWindow.employee")); // NOI18N

        // Two columns: right-aligned labels on the left and the inputs on the right, with the
        // employee row above the password row.
        GroupLayout layout = new GroupLayout(getStdDialogContentPane());
        getStdDialogContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(fieldPassword)
                    .addComponent(listEmployee, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(listEmployee, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(fieldPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void formButtonCancelPressed(itd.beans.windows.StdDialog.ButtonPressedEvent evt) {//GEN-FIRST:event_formButtonCancelPressed
        this.closeDialog();
    }//GEN-LAST:event_formButtonCancelPressed

    private void formButtonOkPressed(itd.beans.windows.StdDialog.ButtonPressedEvent evt) {//GEN-FIRST:event_formButtonOkPressed
        this.login();
    }//GEN-LAST:event_formButtonOkPressed

    private void fieldPasswordActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fieldPasswordActionPerformed
        this.login();
    }//GEN-LAST:event_fieldPasswordActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPasswordField fieldPassword;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private thComboBoxPropAliasStub listEmployee;
    // End of variables declaration//GEN-END:variables
}
