/*
 * Shows an employee's phone as a checkbox when it can take SMS, sends one message to the checked
 * numbers through the remote SmsService, and then marks each checkbox with its delivery result.
 * Callers set the employee id, call addContactsOnPanel, and later call sendSms; clearPhones
 * empties the list. The checkboxes in exposedPhonesPanel are the only record of the numbers: their
 * text holds the internationally formatted number, which sendSms and setSmsSentStatuses parse
 * back. Sending runs in a SwingWorker while a LoadingDialog is shown, and results are applied in
 * done().
 */
package bellarel.sms;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import itd.dt.dtException;
import itd.dt.dtUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.naming.NamingException;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.ejb.remote.SmsService;
import bellarel.ejb3.entity.EmployeeEntity;
import bellarel.gui.LoadingDialog;
import bellarel.thesauri.customercontacts.thCustomerContactsAgent;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.util.texts;

public class EmployeeContactsPanel extends JPanel{
	
	private static final Logger LOG = Logger.getLogger( EmployeeContactsPanel.class );
	/**
	 * While null, addContactsOnPanel does nothing; sendSms copies it into the request's customer
	 * id.
	 */
	private Integer employeeId;
	
	/** Creates new form EmployeeContactsPanel */
	public EmployeeContactsPanel() {
		initComponents();
	}

	public Integer getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
	}
	
	/** Add employee phone on layout */
	public void addContactsOnPanel(){
		if( employeeId != null ){
			thEmployeesAgent employeesAgent = new thEmployeesAgent();

			try{
				// A dtException from here or from getVOProperty shows an error and adds no
				// checkbox.
				employeesAgent.initByKey(employeeId);
				Phonenumber.PhoneNumber phoneNumber;

				PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
				String phoneNumberString = employeesAgent.getVOProperty(EmployeeEntity.FLD_EMPLOYEE_PHONE);
				phoneNumber=null;

				if (phoneNumberString != null && !phoneNumberString.isEmpty()) {
					try {
						// Numbers without a leading + are read as national numbers of the default
						// locale's country. A parse failure shows an error and leaves phoneNumber
						// null, so no checkbox is added.
						phoneNumber = PhoneNumberUtil.getInstance().parse(phoneNumberString, Locale.getDefault().getCountry());
					} catch (NumberParseException e) {
						Messenger.ShowError(e);
					}
				}

				// With checkProvider true, no checkbox appears while the provider reports itself
				// unavailable, and fixed-line numbers are never offered.
				if (phoneNumber != null && smsEnabled(phoneNumber,true)) {
					// INTERNATIONAL format starts with +, so later parses of this text ignore the
					// default country. Boxes start checked, and existing boxes stay until
					// clearPhones removes them.
					final JCheckBox exposed = new JCheckBox(phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
					exposed.setMargin(new Insets(2,0,0,0));
					exposed.setSelected(true);
					exposedPhonesPanel.add(exposed);
				}

			}catch( dtException ex ){
				Messenger.ShowError( ex );
			}
		}
	}

	/**
	 * Returns false when the provider check is requested and fails, or when the number type is
	 * FIXED_LINE; every other type, including FIXED_LINE_OR_MOBILE and UNKNOWN, passes.
	 */
	public static boolean smsEnabled(Phonenumber.PhoneNumber phoneNumber, boolean checkProvider) {
		try {
			if (checkProvider && !((SmsService) dtUtil.remoteLookupJNDI(SmsService.JNDI_NAME)).isProviderAvailable()) {
				return false;
			}
		} catch (NamingException ex) {
			// A failed lookup is only logged, and the result then depends on the number type
			// alone.
			java.util.logging.Logger.getLogger(EmployeeContactsPanel.class.getName()).log(Level.SEVERE, null, ex);
		}

		switch (PhoneNumberUtil.getInstance().getNumberType(phoneNumber)) {
			//allow to send sms message to mobiles with current providers
			//exclude system reported land-line phones
			case FIXED_LINE:
				return false;

			default:
				return true;
		}
	}

	public void clearPhones(){
		for (Component exposed : exposedPhonesPanel.getComponents()) {
			exposedPhonesPanel.remove(exposed);
		}
	}

	public void sendSms(String message, Integer worderId, EmployeeContactsPanel.OnSmsSentListener onSmsSentListener) throws Exception{
		SmsService smsService = (SmsService)dtUtil.remoteLookupJNDI(SmsService.JNDI_NAME);

		if(smsService != null){
			ArrayList<SmsContact> contacts = new ArrayList<SmsContact>();
			// Only checked boxes become contacts; if none are checked, no request is sent and the
			// listener is never called.
			for (Component component : exposedPhonesPanel.getComponents()) {
				if( component instanceof JCheckBox && ((JCheckBox)component).isSelected() ){
					contacts.add( new SmsContact( getPhoneNumber(((JCheckBox)component).getText()) ) );
				}
			}

			if(!contacts.isEmpty()){
				SmsRequestSendMessages request = new SmsRequestSendMessages();
				request.setContacts( contacts );
				request.setMessageTemplate( message );
				request.setCustomerId(this.employeeId);
				request.setWorderId(worderId);
				// Returns at once; setSmsSentStatuses and the listener run later, on the event
				// thread.
				sendSms( request, smsService, onSmsSentListener );
			}
		}else{
			throw new SmsException( "SMS service not found!" );
		}
	}

	/**
	 * Parses with the default locale's country as the region. Returns null for null, empty or
	 * unparseable input, and shows the parse error in the last case.
	 */
	public static Phonenumber.PhoneNumber getPhoneNumber(String phoneNumberString) {
		if (phoneNumberString != null && !phoneNumberString.isEmpty()) {
			try {
				return PhoneNumberUtil.getInstance().parse(phoneNumberString, Locale.getDefault().getCountry());
			} catch (NumberParseException e) {
				Messenger.ShowError(e);
			}
		}

		return null;
	}

	private void sendSms(final SmsRequestSendMessages request, final SmsService smsService, final EmployeeContactsPanel.OnSmsSentListener listener){
		final LoadingDialog loadingDialog = new LoadingDialog(SwingUtilities.getWindowAncestor(this), texts.getString("bellarel.CustomerSendSms.sendSmsLoadingText"));
		final SwingWorker<SmsResponseSendMessages,Void> sendSmsWorker = new SwingWorker<SmsResponseSendMessages,Void>() {

			@Override
			protected SmsResponseSendMessages doInBackground() throws Exception {
				return smsService.sendMessages( request );
			}

			@Override
			protected void done() {
				try {
					// After cancel(true) from the dialog, no result is read and no statuses or
					// callback are applied, but finally still disposes the dialog.
					if( !isCancelled() ){
						SmsResponseSendMessages resp = get();
						setSmsSentStatuses( resp );
						if (listener != null) {
							listener.onSmsSent(resp);
						}
					}
				} catch (InterruptedException | ExecutionException ex) {
					if (ex instanceof ExecutionException) {
						// get() wraps whatever sendMessages threw, so the message shows that
						// cause.
						Messenger.ShowError(MessageFormat.format("{0}:\n{1}", texts.getString("bellarel.CustomerSendSms.sendingError"), ex.getCause()), ex);
					}else{
						Messenger.ShowError(ex);
					}
				} finally {
					loadingDialog.dispose();
				}
			}
		};

		loadingDialog.setCancelEventHandler(() -> sendSmsWorker.cancel(true));
		// The worker starts before showLoading, and the dialog's cancel handler interrupts it.
		sendSmsWorker.execute();
		loadingDialog.showLoading();
	}

	private void setSmsSentStatuses(SmsResponseSendMessages response){
		for (Component component : exposedPhonesPanel.getComponents()) {
			if( component instanceof JCheckBox && ((JCheckBox)component).isSelected() ){
				String exposedText = ((JCheckBox)component).getText();
				Phonenumber.PhoneNumber exposedNumber = thCustomerContactsAgent.getPhoneNumber( exposedText );
				//1 - sms sent, 0 - not sent, -1 - unknown (sms not in status list)
				int statusResult = -1;
				// Each status whose parsed phone equals the box's number sets the result, so the
				// last match wins. With no match it stays -1 and the box is left unchanged; a null
				// response marks every checked box Failed.
				if(response != null){
					for( SmsDeliveryStatus status : response.getStatuses() ){
						Phonenumber.PhoneNumber number = thCustomerContactsAgent.getPhoneNumber(status.getPhone());
						if( exposedNumber.equals(number) ){
							statusResult = status.getCode().isSuccessful() ? 1 : 0;
						}
					}
				}else{
					statusResult = 0;
				}

				if( statusResult >= 0 ){
					// Resolved boxes turn green with ": OK" or brown with ": Failed" appended to
					// the number.
					component.setForeground(statusResult == 1 ? new Color(0, 102, 0) : new Color(153, 51, 0) );
					((JCheckBox)component).setText( exposedText + ": " + (statusResult == 1 ? "OK" : "Failed") );
				}
			}
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {//GEN-BEGIN:initComponents
		phonesLabel = new JLabel();
		exposedPhonesPanel = new JPanel();

		phonesLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
		phonesLabel.setText(texts.getString( "bellarel.CustomerContactsPanel.labelPhones" ));

		exposedPhonesPanel.setPreferredSize(new java.awt.Dimension(0, 0));
		// Zero rows and one column give each added checkbox its own row.
		exposedPhonesPanel.setLayout(new GridLayout(0, 1));

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(phonesLabel)
								.addComponent(exposedPhonesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGap(0, 0, Short.MAX_VALUE))
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addComponent(phonesLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(exposedPhonesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 104, Short.MAX_VALUE))
				);
	}//GEN-END:initComponents


	// Variables declaration - do not modify//GEN-BEGIN:variables

	private JPanel exposedPhonesPanel;
	private JLabel phonesLabel;
	// End of variables declaration//GEN-END:variables
	//==========================================================================

	public interface OnSmsSentListener {
		/**
		 * Called on the event thread only after a send that was neither cancelled nor failed, with
		 * the service's response.
		 */
		void onSmsSent(SmsResponseSendMessages response);
	}
}
