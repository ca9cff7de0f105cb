/*
 * Journal logic shared by SMS providers. saveSms writes one smsjournal record per send attempt,
 * and updateSmsStatuses reloads the unfinished records and passes each to the subclass's
 * updateStatus. Both go through the inherited executor, which SmsServiceEjb hands to the provider
 * through setExecutor during init. Data-layer errors are logged here and never reach the caller.
 */
package bellarel.ejb3.sms.providers;

import itd.dt.dtException;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.mq.sql.mqSQLQuery;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import java.util.Date;

import org.apache.log4j.Logger;

import bellarel.ejb3.entity.SmsJournalEntity;
import bellarel.sms.SmsDeliveryStatus;
import bellarel.sms.SmsException;
import bellarel.sms.SmsProvider;

public abstract class SmsAbstractProvider extends SmsProvider {

	private static final Logger LOG = Logger.getLogger(SmsAbstractProvider.class);

	/**
	 * Selects journal rows that are not finished, have no originalId and have a status outside
	 * 404, 405, 5 and 99. Rows that saveSms marks 404 and rows that updateStatus marks 405 are
	 * therefore skipped. The first dtException, from the query or from one row's update, is logged
	 * and stops the loop, so later rows wait for the next call.
	 */
	public void updateSmsStatuses() {
		dtRequestSet request = new dtRequestSet();
		String smsJournalSQL = "select id, name, messageText, sortNo, createDate, customerId, worderId, statusId, phone," +
				" smsDate, finished, successful, messageId, statusDate from smsjournal" +
				" where finished is null and originalId is null and statusId NOT IN (404, 405, 5, 99)";
		dtRequestTally smsjournalTally = request.add(new dtMetaQueryRequest(
				new mqSQLQuery(smsJournalSQL), ThRealClassPool.get(SmsJournalEntity.class, false)));
		try {
			dtResultSet result = executor.handleRequestSet(request);
			// Результат запроса получаем по ссылке на dtRequestTally.
			dtGeneralResult generalRes = result.get(smsjournalTally);
			// A server-side failure arrives as a result object, so it is rethrown here for the
			// catch below to log.
			if (generalRes instanceof dtExceptionResult) {
				throw ((dtExceptionResult)generalRes).getException();
			}
			if (!(generalRes instanceof dtVOArray)) {
				throw new dtException("Unexpected result from server!");
			}
			for (dtVO vo : ((dtVOArray)generalRes).getArray()) {
				updateStatus(vo);
			}
		} catch (dtException e) {
			LOG.error(e);
		}
	}

	/**
	 * With a status, the record gets the message id, date and code, plus finished and successful
	 * flags taken from the status code. With a null status, it gets code 404, the current time
	 * and, if e is given, the exception message. Message, phone, customerId, worderId and creation
	 * date are always set. A failed save is only logged.
	 */
	public void saveSms(SmsDeliveryStatus status, String msg, String phone, Integer customerId, Integer worderId, SmsException e) {
		try {
			dtVO vo = ThRealClassPool.get(SmsJournalEntity.class, false).newInstance();
			if(status != null) {
				vo.setProp(SmsJournalEntity.FLD_MESSAGE_ID, status.getId());
				vo.setProp(SmsJournalEntity.FLD_SMS_DATE, status.getDate());
				vo.setProp(SmsJournalEntity.FLD_STATUS_ID, status.getCode().getStatus());
				if(status.getCode().isFinished()) {
					vo.setProp(SmsJournalEntity.FLD_FINISHED, 1);
				}
				if(status.getCode().isSent()) {
					vo.setProp(SmsJournalEntity.FLD_SUCCESSFUL, 1);
				}
			} else {
				vo.setProp(SmsJournalEntity.FLD_STATUS_ID, 404);
				vo.setProp(SmsJournalEntity.FLD_SMS_DATE, new Date());
				if(e != null) {
					vo.setProp(SmsJournalEntity.FLD_ERROR_TEXT, e.getMessage());
				}
			}
			vo.setProp(SmsJournalEntity.FLD_MESSAGE_TEXT, msg);
			vo.setProp(SmsJournalEntity.FLD_PHONE, phone);
			vo.setProp(SmsJournalEntity.FLD_CUSTOMER_ID, customerId);
			vo.setProp(SmsJournalEntity.FLD_WORDER_ID, worderId);
			vo.setProp(ThClass.FLD_CREATEDATE, new Date());
			executor.save(vo);
		} catch (dtException ex) {
			LOG.error(ex);
		}
	}

}
