/*
 * Remote contract for stock accounting on documents: closing or reopening shipment and delivery
 * documents, and reading how much closed-delivery stock remains for a catalog number in a stock.
 */
package elma.storacc.ejb3.session;

import elma.storacc.StoraccUtil;

import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.th.vo.ThClass;

import java.util.HashSet;

import javax.ejb.Remote;

@Remote
public interface StoraccFacade
{
  public static final String JNDI_NAME = StoraccUtil.composeModuleJndiName(StoraccFacade.class);
  
  //operations with documents
  public dtResultSet closeShipmentDocument(dtVO pDocument) throws dtRemoteException;
  /**
   * pExcludedItemsIDs holds the IDs of stock rows to skip and mark excluded; pStockDefVOClass is
   * the class used to load and save those rows.
   */
  public dtResultSet closeShipmentDocument(dtVO pDocument, HashSet pExcludedItemsIDs, ThClass pStockDefVOClass) throws dtRemoteException;
  public dtResultSet unconfirmShipmentDocument(dtVO pDocument) throws dtRemoteException;
  public dtResultSet unconfirmDeliveryDocument(dtVO pDocument) throws dtRemoteException;
  
  public Integer checkStockContentByCatnumber(Integer pStockId, Integer pCatNumberId) throws dtRemoteException;
}
