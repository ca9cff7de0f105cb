/*
 * SMS service bean that passes sending and status polling straight to the provider taken from the
 * bellarel profile configuration.
 */
package bellarel.ejb3.sms;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.log4j.Logger;

import bellarel.conf.BellarelProfileXML;
import bellarel.ejb.remote.SmsService;
import bellarel.sms.SmsException;
import bellarel.sms.SmsExecutor;
import bellarel.sms.SmsProvider;
import bellarel.sms.SmsRequestSendMessages;
import bellarel.sms.SmsResponseSendMessages;

public class SmsServiceEjb implements SmsServiceLocal, SmsService {

	private static final Logger LOG = Logger.getLogger(SmsServiceEjb.class);

    private SmsProvider smsProvider;

    @Inject
	private SmsExecutor executor;

	public SmsServiceEjb() {}

	/**
	 * Reads the provider once after construction and gives it the injected executor, which the
	 * provider uses for its journal reads and writes. With no configured provider the field stays
	 * null, and isProviderAvailable reports false.
	 */
	@PostConstruct
	public void init() {
	    smsProvider = BellarelProfileXML.getIntance().getSmsProvider();
	    if(isProviderAvailable()) {
	        smsProvider.setExecutor(executor);
	    }
	}

	public SmsResponseSendMessages sendMessages(SmsRequestSendMessages request) throws SmsException {
	    return smsProvider.sendMessages(request);
	}

	public void updateSmsStatuses() {
		smsProvider.updateSmsStatuses();
	}

	public boolean isProviderAvailable() {
		return smsProvider != null;
	}

	/**
	 * Uses the runtime class, so a subclass reports its own name.
	 */
	@Override
	public String getName() {
		return this.getClass().getName();
	}

}
