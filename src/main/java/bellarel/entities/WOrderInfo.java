/*
 * Immutable holder that pairs a work order id with a customer dtVO.
 */
package bellarel.entities;

import itd.dt.requests.dtVO;

public class WOrderInfo {
    public final int worderId;
    public final dtVO customerVO;
    public WOrderInfo(int worderId, dtVO customerVO){
        this.worderId = worderId;
        this.customerVO = customerVO;
    }
}
