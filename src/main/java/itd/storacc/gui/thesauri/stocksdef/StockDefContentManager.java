/*
 * Resolves the StoraccFacade bean through JNDI and forwards the stock and catalog-number content
 * check to it.
 */
package itd.storacc.gui.thesauri.stocksdef;

import elma.storacc.ejb3.session.StoraccFacade;

import itd.dt.dtUtil;

public class StockDefContentManager {

  public static Integer checkStockContentByCatnumber(Integer pStockId, Integer pCatnumberId) throws Exception {
    // The bean is looked up again on every call, and lookup or facade failures reach the caller as
    // the declared Exception.
    StoraccFacade facade = (StoraccFacade) dtUtil.lookupJNDI(StoraccFacade.JNDI_NAME);
    return facade.checkStockContentByCatnumber(pStockId, pCatnumberId);
  }


}
