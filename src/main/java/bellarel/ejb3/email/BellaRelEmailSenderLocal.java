/*
 * Exposes the BellaRelEmailSender contract as a local EJB view and adds no methods.
 */
package bellarel.ejb3.email;

import javax.ejb.Local;

import bellarel.ejb.remote.BellaRelEmailSender;

@Local
public interface BellaRelEmailSenderLocal extends BellaRelEmailSender {

}
