/*
 * Connector contract adding one save operation that takes and returns a dtVO.
 */
package bellarel.sms;

import itd.dt.dtConnector;
import itd.dt.dtException;
import itd.dt.requests.dtVO;

public interface SmsExecutor extends dtConnector{
	dtVO save( dtVO vo ) throws dtException;
}
