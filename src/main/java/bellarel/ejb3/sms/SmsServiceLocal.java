/*
 * Local EJB view of the SmsService contract, adding no members.
 */
package bellarel.ejb3.sms;

import javax.ejb.Local;

import bellarel.ejb.remote.SmsService;

@Local
public interface SmsServiceLocal extends SmsService {
}
