/*
 * Stateless session bean that keeps stock levels for shipments and deliveries. Closing a shipment
 * first checks every non-excluded line against the remaining stock from closed deliveries of the
 * same catalog number in the document's stock. If any line falls short, it returns an error result
 * and changes nothing. Otherwise it takes the amounts from the oldest delivery rows first, records
 * each take-off as a stock link, and closes the document. Unconfirming a shipment uses those links
 * to put the amounts back. Reads use plain JDBC from dtUtil, while writes and meta queries go
 * through dt value-object classes and the injected DtFacadeLocal.
 */
package elma.storacc.ejb3.session;

import elma.dt.ejb3.session.DtFacadeLocal;
import elma.storacc.ejb3.entity.DocumentEntity;
import elma.storacc.ejb3.entity.StockDefEntity;
import elma.storacc.ejb3.entity.StockLinkEntity;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.dtUtil;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtObjKey;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.mq.sql.mqSQLQuery;
import itd.storacc.dt.CloseShipmentDocumentExceptionResult;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.naming.NamingException;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

@Stateless
public class StoraccFacadeEjb implements StoraccFacade, StoraccFacadeLocal
{

  private static final Logger LOG = LogManager.getLogger( StoraccFacadeEjb.class );
  @EJB
  private DtFacadeLocal dtFacadeLocal;

  /**
   * Null-safe close that prints a SQLException instead of throwing it, so cleanup in a finally
   * block cannot replace the real exception; the two helpers below work the same way.
   */
  private void closeConnection(Connection pConn){
    try{
      if(pConn != null) pConn.close();
    }catch(SQLException ex){
      ex.printStackTrace(System.err);
    }
  }

  private void closeStatement(Statement pStm){
    try{
      if(pStm != null) pStm.close();
    }catch(SQLException ex){
      ex.printStackTrace(System.err);
    }
  }

  private void closeResultSet(ResultSet pRs){
    try{
      if(pRs != null) pRs.close();
    }catch(SQLException ex){
      ex.printStackTrace(System.err);
    }
  }

  /**
   * Loads a document's current line items (originalId NULL) as StockDefEntity objects, giving an
   * empty list when there are none; naming and SQL errors become dtRemoteException, and resources
   * close in reverse order of opening.
   */
  private ArrayList findDocumentStockDef(Integer pId)
    throws dtRemoteException
  {
    ArrayList list = new ArrayList();
    Connection con = null;
    Statement st = null;
    ResultSet rs = null;
    try{
      String sql = "select id, catNumberId, price, amount, restAmount, suiteRestAmount, documentId, excluded  from stocksdef where originalId is NULL "
             + "and documentId = " + pId;
      con = dtUtil.getLocalConnection();
      st = con.createStatement();
      rs = st.executeQuery(sql);
      StockDefEntity sdv;
      int j;
      while(rs.next()){
        sdv = new StockDefEntity();
        // j restarts at 0 for each row, so ++j reads columns 1 to 8 in SELECT order; the select
        // list and these reads must change together.
        j = 0;
        sdv.id = rs.getInt(++j);
        sdv.catNumberId = rs.getInt(++j);
        sdv.price = rs.getDouble(++j);
        sdv.amount = rs.getInt(++j);
        sdv.restAmount = rs.getInt(++j);
        sdv.suiteRestAmount = rs.getInt(++j);
        sdv.documentId = rs.getInt(++j);
        sdv.excluded = rs.getBoolean(++j);
        list.add(sdv);
      }
    }catch(NamingException | SQLException e){
      throw new dtRemoteException(e);
    }finally{
      closeResultSet(rs);
      closeStatement(st);
      closeConnection(con);
    }
    return list;
  }
  
  /**
   * Sums restAmount over current stock rows of closed delivery documents in the given stock for
   * one catalog number; grouping by catNumberId gives at most one row.
   */
  private Integer findRestAmount(Integer pStockId, Integer pCatNumberId)
    throws dtRemoteException
  {
    Integer amount = 0;
    Connection con = null;
    PreparedStatement st = null;
    ResultSet rs = null;
    try{
      final String sql = "select sum(sd.restAmount) from stocksdef sd , documents d  where d.id = sd.documentId and d.originalId is NULL "
            + "and d.type = ? "
            + " and d.status = ? "
            + "and sd.catNumberId = ? "
            + "and d.stockId = ? "
            + " and sd.originalId is NULL group by sd.catNumberId ";
      con = dtUtil.getLocalConnection();
      st = con.prepareStatement(sql);
      int j = 0;
      st.setInt(++j, DOCUMENT_TYPE_DELIVERY);
      st.setInt(++j, DOCUMENT_STATUS_CLOSE);
      st.setInt(++j, pCatNumberId);
      st.setInt(++j, pStockId);
      rs = st.executeQuery();
      // No matching row means no stock, so the result stays 0 rather than null.
      if(rs.next()){
        amount = rs.getInt(1);
      }
    }catch(NamingException | SQLException ne){
      throw new dtRemoteException(ne);
    }finally{
      closeResultSet(rs);
      closeStatement(st);
      closeConnection(con);
    }
    return amount;
  }

  /**
   * Takes pSdv.amount off closed delivery rows of the same catalog number in the document's stock,
   * but only rows with positive rest, oldest openDocumentDate first; the loop stops once the
   * amount is covered or the rows run out.
   */
  private void updateStockDef(dtVO documentVO, StockDefEntity pSdv, dtClass stockDefValueClass)
    throws Exception
  {
    try{
      final String sql = "select sd.* from stocksdef sd , documents d  where d.id = sd.documentId and d.originalId is NULL "
            + "and d.type = "+ DOCUMENT_TYPE_DELIVERY + " "
            + " and d.status = " + DOCUMENT_STATUS_CLOSE + " "
            + "and sd.catNumberId = " + pSdv.catNumberId + " "
            + "and d.stockId =  " + documentVO.getProp(DocumentEntity.FLD_STOCK_ID)
            + " and sd.originalId is NULL and sd.restAmount > 0 "
            + "order by d.openDocumentDate ";
      dtRequestSet reqSet = new dtRequestSet();
      dtRequestTally tally = reqSet.add(new dtMetaQueryRequest(new mqSQLQuery(sql), stockDefValueClass));
      dtGeneralResult result = dtFacadeLocal.handleRequestSet(reqSet).get(tally);
      // An exception result from the facade is rethrown, and anything other than a VO array is
      // rejected before the cast below.
      if(result instanceof dtExceptionResult) throw ((dtExceptionResult)result).getException();
      if(!(result instanceof dtVOArray)) throw new dtException("Unexpected result from server!");
      // take the shipped amount from the oldest closed delivery records first
      int totalRestAmount = pSdv.amount;
      for(Iterator it = ((dtVOArray)result).iterator(); it.hasNext() && totalRestAmount > 0;){
        dtVO voOutdated = (dtVO) it.next();
        // Each row is reloaded by primary key, so the rest amount used is the stored value, not
        // the snapshot from the query.
        dtVO vo = voOutdated.getVOClass().findByPrimaryKey(new dtObjKey(voOutdated.getPrimaryKey()));
        int restAmount = (Integer)vo.getProp(StockDefEntity.FLD_REST_AMOUNT);
        if(restAmount > 0){
          // Example: 8 still needed and a row with rest 5 gives a take of 5 and leaves 3 needed; a
          // next row with rest 10 gives 3, keeps 7, and the loop ends.
          int takeOffAmount = (restAmount<=totalRestAmount) ? restAmount : totalRestAmount;
          totalRestAmount -= takeOffAmount;
          vo.setProp(StockDefEntity.FLD_REST_AMOUNT, (restAmount - takeOffAmount));
          vo.setProp(StockDefEntity.FLD_EXCLUDED, false);
          vo.getVOClass().saveVOProperties(vo, null, null);
          // Every take-off becomes a stock link from the delivery row to the shipment row with the
          // amount taken; unconfirmShipmentDocument relies on these to restore stock.
          dtVO sl = ThRealClassPool.get(StockLinkEntity.class, false).newInstance();
          sl.setProp(StockLinkEntity.FLD_TO_STOCK_DEF_ID, pSdv.id);
          sl.setProp(StockLinkEntity.FLD_FROM_STOCK_DEF_ID, vo.getPrimaryKey());
          sl.setProp(StockLinkEntity.FLD_AMOUNT, takeOffAmount);
          sl.getVOClass().createVO(sl, null);
        }
      }
    }catch(dtException e){
      e.printStackTrace(System.err);
      throw new dtRemoteException(e);
    }
  }
  
  /**
   * Closes with no caller-excluded items and the default StockDefEntity class for loading and
   * saving rows.
   */
  public dtResultSet closeShipmentDocument(dtVO pDocument)
    throws dtRemoteException
  {
    return closeShipmentDocument(pDocument, new HashSet(), ThRealClassPool.get(StockDefEntity.class, false));
  }

  /**
   * A row counts as excluded if its ID is in the caller's set or its stored flag is true; a null
   * flag means not excluded, and a null set would throw.
   */
  private boolean isExcluded(StockDefEntity sdv, HashSet excludedItemsIDs) {
    return excludedItemsIDs.contains(sdv.id) || sdv.excluded != null && sdv.excluded.booleanValue() == true;
  }
  
  /**
   * Works in two passes over the same line list: first validation with no writes, then updates,
   * which run only when every line passed.
   */
  public dtResultSet closeShipmentDocument(dtVO pDocument, HashSet excludedItemsIDs, ThClass pStockDefVOClass)
    throws dtRemoteException
  {
    dtResultSet resultSet = new dtResultSet();
    try{
      ArrayList stocksDef = findDocumentStockDef((Integer)pDocument.getPrimaryKey());
      boolean isValid = true;
      ThClass sdvVOClass = ThRealClassPool.get(StockDefEntity.class, false);
      CloseShipmentDocumentExceptionResult errorResult = new CloseShipmentDocumentExceptionResult();
      // Required amounts add up per catalog number because findRestAmount always returns the full
      // remaining stock. Example: stock 10 and two lines of 6 give differences 4 and then -2, so a
      // shortfall of 2 is reported for the second line.
      HashMap requiredAmounts = new HashMap();
      for(Iterator it = stocksDef.iterator(); it.hasNext();){
        StockDefEntity sdv = (StockDefEntity) it.next();
        if(isExcluded(sdv, excludedItemsIDs)) continue;
        Integer stockId = (Integer) pDocument.getProp(DocumentEntity.FLD_STOCK_ID);
        Integer prevRequired = (Integer) requiredAmounts.get(sdv.catNumberId);
        int required = sdv.amount.intValue() + (prevRequired == null ? 0 : prevRequired.intValue());
        requiredAmounts.put(sdv.catNumberId, Integer.valueOf(required));
        int differenceAmount = findRestAmount(stockId, sdv.catNumberId).intValue() - required;
        if(differenceAmount < 0){
          isValid = false;
          // Each short line adds its own entity and the shortfall as a positive number to the
          // error result.
          errorResult.addBean(sdvVOClass.newInstanceOfEntity(sdv), Integer.valueOf(Math.abs(differenceAmount)));
        }
      }
      if(isValid){
        for(Iterator it = stocksDef.iterator(); it.hasNext();){
          StockDefEntity sdv = (StockDefEntity) it.next();
          if(!isExcluded(sdv, excludedItemsIDs)) updateStockDef(pDocument, sdv, pStockDefVOClass);
          else{
            dtVO vo = pStockDefVOClass.findByPrimaryKey(new dtObjKey(sdv.id));
            vo.setProp(StockDefEntity.FLD_EXCLUDED, true);
            pStockDefVOClass.saveVOProperties(vo, null, null);
          }
        }
        // The document is marked closed and saved only after all lines are processed, and the
        // saved document is the result.
        pDocument.setProp(DocumentEntity.FLD_STATUS, DOCUMENT_STATUS_CLOSE);
        pDocument.getVOClass().saveVOProperties(pDocument, null, null);
        resultSet.add(pDocument);
      }else{
        // On any shortfall the result holds only the error bean, and neither the stock rows nor
        // the document status are changed.
        resultSet.add(errorResult);
      }
      return resultSet;
    }catch(dtRemoteException e){
      throw e;
    }catch(Exception e){
      throw new dtRemoteException(e);
    }
  }
  
  
  /**
   * Reverses a closed shipment without checking its status: for each current line, every stock
   * link pointing at it adds its amount back to the source delivery row's rest and is deleted,
   * then the document is reopened.
   */
  public dtResultSet unconfirmShipmentDocument(dtVO pDocument) throws dtRemoteException
  {
    try{
      ArrayList stocksDef = findDocumentStockDef((Integer)pDocument.getPrimaryKey());
      for(Iterator it = stocksDef.iterator(); it.hasNext();){
        StockDefEntity sdf = (StockDefEntity) it.next();
        dtGeneralResult stockLinks = findDocumentStockLink(sdf.id);
        for(Iterator itLink = stockLinks.iterator(); itLink.hasNext();){
          dtVO slv =(dtVO) itLink.next();
          Integer fromStockDefId = (Integer)slv.getProp(StockLinkEntity.FLD_FROM_STOCK_DEF_ID);
          Integer amount = (Integer)slv.getProp(StockLinkEntity.FLD_AMOUNT);
          // The new instance only gives access to the VO class; the row found by primary key
          // replaces it.
          dtVO sourceStockDefVO = ThRealClassPool.get(StockDefEntity.class, false).newInstance();
          sourceStockDefVO = sourceStockDefVO.getVOClass().findByPrimaryKey(new dtObjKey(fromStockDefId));
          sourceStockDefVO.setProp(StockDefEntity.FLD_REST_AMOUNT, ((Integer)sourceStockDefVO.getProp(StockDefEntity.FLD_REST_AMOUNT)).intValue() + amount.intValue());
          sourceStockDefVO.getVOClass().saveVOProperties(sourceStockDefVO, null, null);
          slv.getVOClass().deleteVO(slv, null);
        }
      }
      pDocument.setProp(DocumentEntity.FLD_STATUS, DOCUMENT_STATUS_OPEN);
      pDocument.getVOClass().saveVOProperties(pDocument, null, null);
      dtResultSet resultSet = new dtResultSet();
      resultSet.add(pDocument);
      return resultSet;
    }catch(dtException e){
      throw new dtRemoteException(e);
    } 
  }

  // відмічування документа надходження як непідтвердженого
  public dtResultSet unconfirmDeliveryDocument(dtVO pDocument)
      throws dtRemoteException {

    try {
      // Only a closed document of type 1, the value of DOCUMENT_TYPE_DELIVERY, may be reopened;
      // otherwise it is rejected before any query runs.
      if (!new Integer(DOCUMENT_STATUS_CLOSE).equals(pDocument.getProp(DocumentEntity.FLD_STATUS))) {
        throw new dtRemoteException("Document not closed");
      }
      if (!new Integer(1).equals(pDocument.getProp(DocumentEntity.FLD_TYPE))) {
        throw new dtRemoteException("Invalid document type");
      }
    } catch (dtPropertyAccessException e) {
      throw new dtRemoteException(e);
    }
    try {
      ArrayList stocksDef = findDocumentStockDef((Integer) pDocument.getPrimaryKey());
      for (Iterator it = stocksDef.iterator(); it.hasNext();) {
      StockDefEntity sdf = (StockDefEntity) it.next();
      // A line whose rest differs from its amount has had stock taken by shipments, so reopening
      // stops with a message-less dtRemoteException and the status stays closed.
      if (sdf.amount.intValue() != sdf.restAmount.intValue()) throw new dtRemoteException();
      
  }
      pDocument.setProp(DocumentEntity.FLD_STATUS, DOCUMENT_STATUS_OPEN);
      pDocument.getVOClass().saveVOProperties(pDocument, null, null);
      dtResultSet resultSet = new dtResultSet();
      resultSet.add(pDocument);
      return resultSet;
    } catch (dtException e) {
      throw new dtRemoteException(e);
    }
  }
  
  /**
   * Reports the same closed-delivery rest that shipment closing checks against, which is 0 when
   * there is none.
   */
  public Integer checkStockContentByCatnumber(Integer stockId, Integer catnumberId)
    throws dtRemoteException
  {
    return findRestAmount(stockId, catnumberId);
  }
  
  /**
   * Loads the current stock links whose toStockDefId is the given shipment row, through the dt
   * facade, and returns the result as a dtVOArray; failures come back wrapped in a new
   * dtException.
   */
  private dtGeneralResult findDocumentStockLink(Integer pId)
    throws dtException
  {
    ArrayList list = new ArrayList();
    dtGeneralResult result = null;
    try{
      String sql = "select * from stocklinks where originalId is NULL and " + "toStockDefId = " + pId;
      dtRequestSet reqSet = new dtRequestSet();
      dtRequestTally tally = reqSet.add(new dtMetaQueryRequest(new mqSQLQuery(sql), ThRealClassPool.get(StockLinkEntity.class, false)));
      result = dtFacadeLocal.handleRequestSet(reqSet).get(tally);
      if(result instanceof dtExceptionResult) throw ((dtExceptionResult)result).getException();
      if(!(result instanceof dtVOArray)) throw new dtException("Unexpected result !");
      return result;
    }catch(dtException e){
      throw new dtException(e);
    }
  }

  /**
   * Values stored in documents.status; closing writes CLOSE and both unconfirm methods write OPEN.
   */
  public static final int DOCUMENT_STATUS_OPEN = 1;
  public static final int DOCUMENT_STATUS_CLOSE = 2;

  /**
   * Values stored in documents.type; only DELIVERY is used in the stock queries here.
   */
  public static final int DOCUMENT_TYPE_SHIPMENT = 2;
  public static final int DOCUMENT_TYPE_DELIVERY = 1;
}
