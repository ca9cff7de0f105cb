/*
 * Local email sender that sends nothing and only logs each email at INFO, so code depending on the
 * local sender can run without a mail session.
 */
package bellarel.ejb3.email;

import itd.dt.requests.dtRemoteException;

import java.util.logging.Level;
import java.util.logging.Logger;

import bellarel.email.BellaRelEmail;

/**
 *Mock implementation for Email service, just logs "send_email" action
 */
public class LocalMockBellaRelEmailSenderImpl implements BellaRelEmailSenderLocal {
	private static final Logger LOG = Logger.getLogger(LocalMockBellaRelEmailSenderImpl.class.getName());
	
	@Override
	public void sendEmail(BellaRelEmail email) throws dtRemoteException {
		// The email fills the {0} slot through its toString.
		LOG.log(Level.INFO, "Sending mock email... {0}", email);
	}

}
