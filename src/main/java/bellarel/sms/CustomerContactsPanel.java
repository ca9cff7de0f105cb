/*
 * A panel that lists a customer's SMS-capable phone numbers as checkboxes, sends a message to the
 * checked ones through a remote SMS service, and then marks each box with the result. The expected
 * order is setCustomerId, then addContactsOnPanel, then sendSms; clearPhones removes the boxes
 * before a reload. Each box's text, a number in international format, is the only link back to the
 * phone number. Both sending and status marking parse it again. The send runs on a SwingWorker
 * while a loading dialog is shown, and the outcome is applied to the boxes in done().
 */
package bellarel.sms;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import itd.dt.dtException;
import itd.dt.dtUtil;
import itd.dt.requests.dtVO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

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
import bellarel.ejb3.entity.CustomerContactEntity;
import bellarel.gui.LoadingDialog;
import bellarel.thesauri.customercontacts.thCustomerContactsAgent;
import bellarel.util.texts;

public class CustomerContactsPanel extends JPanel
{
	private static final Logger LOG = Logger.getLogger(CustomerContactsPanel.class);

	/**
	 * Null means no contacts are loaded. The value is also copied into each send request.
	 */
	private Integer customerId;

	/**
	 * Creates new form CustomerContactsPanel
	 */
	public CustomerContactsPanel()
	{
		initComponents();
	}

	public Integer getCustomerId()
	{
		return customerId;
	}

	public void setCustomerId(Integer customerId)
	{
		this.customerId = customerId;
	}

	public void addContactsOnPanel()
	{
		// Without a customer id nothing is added and no error is shown.
		if(customerId != null)
		{
			thCustomerContactsAgent contactsAgent = new thCustomerContactsAgent();
			contactsAgent.setCustomerId(customerId);

			try
			{
				PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
				// A dtException here shows an error and stops the loop, leaving any boxes already
				// added in place.
				for(dtVO contact : contactsAgent.locateThesauriAllParameters().getArray())
				{
					Phonenumber.PhoneNumber phoneNumber = thCustomerContactsAgent.getPhoneNumber(contact);
					// Contacts with no parsable phone number, or whose number fails the SMS check,
					// get no checkbox.
					if(phoneNumber != null
							&& thCustomerContactsAgent.smsEnabled(phoneNumber, true))
					{
						// The international format written here is what sendSms and
						// setSmsSentStatuses parse back.
						JCheckBox exposed = new JCheckBox(
								phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
						exposed.setMargin(new Insets(2, 0, 0, 0));
						Integer selectedForSMS = (Integer) contact.getProp(CustomerContactEntity.FLD_SMS);
						// A positive FLD_SMS value pre-checks the box; null or zero leaves it
						// unchecked.
						exposed.setSelected(selectedForSMS != null && selectedForSMS > 0);
						// Boxes are appended without clearing the panel, so calling this twice
						// lists each number twice unless clearPhones runs first.
						exposedPhonesPanel.add(exposed);
					}
				}
			}
			catch(dtException e)
			{
				Messenger.ShowError(e);
			}
		}
	}

	public void clearPhones()
	{
		// getComponents returns a copy of the child array, so removing children inside the loop
		// skips none.
		for(Component exposed : exposedPhonesPanel.getComponents())
		{
			exposedPhonesPanel.remove(exposed);
		}
	}

	public void sendSms(String message, Integer worderId, OnSmsSentListener onSmsSentListener)
		throws Exception
	{
		// The lookup runs before any box is inspected, so a missing service throws SmsException
		// even when nothing is checked.
		SmsService smsService = (SmsService) dtUtil.remoteLookupJNDI(SmsService.JNDI_NAME);
		if(smsService != null)
		{
			/* create a list of contacts for sending */
			ArrayList<SmsContact> contacts = new ArrayList<>();
			for(Component component : exposedPhonesPanel.getComponents())
			{
				// Only checked boxes become recipients. Non-checkbox children are ignored.
				if(component instanceof JCheckBox && ((JCheckBox) component).isSelected())
				{
					contacts.add(new SmsContact(thCustomerContactsAgent
							.getPhoneNumber(((JCheckBox) component).getText())));
				}
			}

			/* are there any contacts for sending? */
			if(!contacts.isEmpty())
			{
				/* create the request. */
				SmsRequestSendMessages request = new SmsRequestSendMessages();
				// Reached only with at least one recipient. With none checked the method returns
				// quietly and the listener is never called.
				request.setContacts(contacts);
				request.setMessageTemplate(message);
				request.setCustomerId(customerId);
				request.setWorderId(worderId);

				/* send */
				sendSms(request, smsService, onSmsSentListener);
			}
		}
		else
		{
			throw new SmsException("SMS service not found!");
		}
	}

	/**
	 * Starts the remote call on a worker thread and then shows the loading dialog. done() runs on
	 * the event dispatch thread and applies the results there.
	 */
	private void sendSms(SmsRequestSendMessages request, SmsService smsService,
		OnSmsSentListener listener)
	{
		/* configurating the "please, wait" dialog */
		final LoadingDialog loadingDialog = new LoadingDialog(
				SwingUtilities.getWindowAncestor(this),
				texts.getString("bellarel.CustomerSendSms.sendSmsLoadingText"));

		/* swing worker for sending SMS messages */
		final SwingWorker<SmsResponseSendMessages, Void> sendSmsWorker = new SwingWorker<SmsResponseSendMessages, Void>()
		{

			@Override
			protected SmsResponseSendMessages doInBackground() throws Exception
			{
				// Runs off the event dispatch thread. Any exception thrown here reaches done()
				// wrapped in an ExecutionException from get().
				return smsService.sendMessages(request);
			}

			@Override
			protected void done()
			{
				try
				{
					/* SMS has been sent?  */
					if(!isCancelled())
					{
						// A cancelled worker skips this branch, so no statuses are marked and the
						// listener is not called.
						SmsResponseSendMessages resp = get();

						/* process the response */
						setSmsSentStatuses(resp);

						// The listener is optional. When given, it is called only after the
						// statuses have been applied to the boxes.
						if(listener != null)
						{
							listener.onSmsSent(resp);
						}
					}
				}
				catch(InterruptedException | ExecutionException ex)
				{
					// A failure in the remote call is shown with a localized prefix and its cause.
					// An interruption is shown as is.
					if(ex instanceof ExecutionException)
					{
						Messenger.ShowError(MessageFormat.format("{0}:\n{1}",
								texts.getString("bellarel.CustomerSendSms.sendingError"),
								ex.getCause()), ex);
					}
					else
					{
						Messenger.ShowError(ex);
					}
				}
				finally
				{
					// Runs on success, failure and cancellation alike, so the dialog is always
					// closed.
					loadingDialog.dispose();
				}
			}
		};

		/* a processor for cancelation */
		loadingDialog.setCancelEventHandler(new LoadingDialog.CancelEventHandler()
		{
			@Override
			public void onCancel()
			{
				// Cancelling makes isCancelled true in done(), which then skips applying the
				// response.
				sendSmsWorker.cancel(true);
			}
		});

		/* send SMS */
		sendSmsWorker.execute();

		/* lock UI, show loading window */
		loadingDialog.showLoading();
	}

	/**
	 * Marks each checked box by matching its parsed number against the parsed phone of every
	 * returned status. A status of -1 means no match, and the box is left unchanged. A null
	 * response marks every checked box as failed. If several statuses match one number, the last
	 * one wins. Example: boxes A, B and C are checked and the statuses report A successful and B
	 * failed. A turns green with ": OK", B turns red with ": Failed", and C stays as it was.
	 */
	private void setSmsSentStatuses(SmsResponseSendMessages response)
	{
		for(Component component : exposedPhonesPanel.getComponents())
		{
			if(component instanceof JCheckBox && ((JCheckBox) component).isSelected())
			{
				String exposedText = ((JCheckBox) component).getText();
				Phonenumber.PhoneNumber exposedNumber = thCustomerContactsAgent.getPhoneNumber(exposedText);
				int statusResult = -1;

				if(response != null)
				{
					for(SmsDeliveryStatus status : response.getStatuses())
					{
						Phonenumber.PhoneNumber number = thCustomerContactsAgent.getPhoneNumber(status.getPhone());
						// Compares parsed numbers rather than strings, so the service's phone
						// format need not match the box text.
						if(exposedNumber.equals(number))
						{
							statusResult = status.getCode().isSuccessful() ? 1 : 0;
						}
					}
				}
				else
				{
					statusResult = 0;
				}

				if(statusResult >= 0)
				{
					// Green for a successful delivery, dark red for a failed one.
					component.setForeground(statusResult == 1 ? new Color(0, 102, 0) :
						new Color(153, 51, 0));
					((JCheckBox) component).setText(exposedText + ": " + (statusResult == 1 ? "OK" :
						"Failed"));
				}
			}
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form. WARNING: Do NOT
	 * modify this code. The content of this method is always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		phonesLabel = new JLabel();
		exposedPhonesPanel = new JPanel();

		phonesLabel.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
		phonesLabel.setText(texts.getString("bellarel.CustomerContactsPanel.labelPhones")); // NOI18N

		exposedPhonesPanel.setPreferredSize(new Dimension(0, 0));
		// Zero rows with one column stacks the checkboxes vertically, one per row, however many
		// there are.
		exposedPhonesPanel.setLayout(new GridLayout(0, 1));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(phonesLabel)
								.addComponent(exposedPhonesPanel, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGap(0, 0, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addComponent(phonesLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(exposedPhonesPanel, GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 104, Short.MAX_VALUE))
		);
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JPanel exposedPhonesPanel;
	private JLabel phonesLabel;
	// End of variables declaration//GEN-END:variables

	public static interface OnSmsSentListener
	{
		/**
		 * Called on the event dispatch thread, only after a send that was neither cancelled nor
		 * failed.
		 */
		public void onSmsSent(SmsResponseSendMessages response);
	}
}
