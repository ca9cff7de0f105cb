/*
 * Remote EJB contract for sending a single BellaRelEmail, registered under a JNDI name composed
 * from a fixed bean name and this interface.
 */
package bellarel.ejb.remote;

import itd.dt.requests.dtRemoteException;

import javax.ejb.Remote;

import bellarel.BellarelUtil;
import bellarel.email.BellaRelEmail;

@Remote
public interface BellaRelEmailSender
{
    String JNDI_NAME = BellarelUtil.composeModuleJndiName("BellaRelEmailSender", BellaRelEmailSender.class);

    void sendEmail(BellaRelEmail bellaRelEmail) throws dtRemoteException;
}
