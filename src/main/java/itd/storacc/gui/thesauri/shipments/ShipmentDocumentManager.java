/*
 * Handles the client side of a shipment document's lifecycle: saving through the given agent, and
 * closing or unconfirming through a StoraccFacade looked up over JNDI. Each facade call returns a
 * result set whose first element is either the updated value object, which is returned, or a
 * CloseShipmentDocumentExceptionResult. For the latter, null is returned and a message is shown
 * with one line per reported item. Those lines are built only if a StockDefContentsHelper was set
 * beforehand. Each line resolves catalogue number, name and manufacturer through thesaurus agents
 * that share the main agent's connector.
 */
package itd.storacc.gui.thesauri.shipments;

import elma.storacc.ejb3.entity.CatNumberEntity;
import elma.storacc.ejb3.entity.StockDefEntity;
import elma.storacc.ejb3.session.StoraccFacade;

import itd.dt.dtAgent;
import itd.dt.dtException;
import itd.dt.dtUtil;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.resources.TextBundle;
import itd.storacc.StoraccPackageManager;
import itd.storacc.dt.CloseShipmentDocumentExceptionResult;
import itd.storacc.gui.thesauri.catnames.thCatNamesAgent;
import itd.storacc.gui.thesauri.catnumbers.thCatNumbersAgent;
import itd.storacc.gui.thesauri.manufacturers.thManufacturersAgent;
import itd.storacc.gui.thesauri.stocksdef.StockDefContentsHelper;
import itd.storacc.gui.thesauri.stocksdef.thStocksDefAgent;
import itd.th.vo.ThClass;

import java.util.HashSet;
import java.util.Iterator;

import org.peltalia.misha.Messenger;

public class ShipmentDocumentManager {

    /**
     * Performs saves and lends its connector to the lookup agents built in showStockDefError.
     */
    private final dtAgent iAgent;

    /**
     * Optional; while it is null, showStockDefError skips every entry and shows only the heading
     * text.
     */
    private StockDefContentsHelper iStockDefContentsHelper;

    public ShipmentDocumentManager(dtAgent pAgent) {

        iAgent = pAgent;

    }

    public void setStockDefContentsHelper(StockDefContentsHelper pHelper) {

        iStockDefContentsHelper = pHelper;
    }

    /**
     * Returns the agent's post-save copy rather than pVO, so callers should continue with the
     * returned object.
     */
    public dtVO updateDocument(dtVO pVO) throws dtException {
        iAgent.save(pVO);
        // get the present version of the VO
        pVO = iAgent.getVOClone();
        return pVO;
    }

    /**
     * Call  StoraccFacade's  method for closing a shipment document.
     * @param pVO
     * @return  updated clone of  ShipmentDocument  value object 
     * @throws java.lang.Exception
     */
    public dtVO closeDocument(dtVO pVO) throws Exception {
        // Excludes no items and takes the stock-definition value class from a freshly built
        // thStocksDefAgent.
        return closeDocument(pVO, new HashSet(), (ThClass) new thStocksDefAgent().getVOClass());
    }

    /**
     * Call  StoraccFacade's  method for closing a shipment document.
     * @param pVO
     * @return  updated clone of  ShipmentDocument  value object
     * @throws java.lang.Exception
     */
    public dtVO closeDocument(dtVO pVO, HashSet excludedItemsIDs, ThClass stockDefValueClass) throws Exception {
        // Stays null after a shortage report or any other result type, so callers must handle a
        // null return.
        dtVO resultVO = null;
        StoraccFacade facade = (StoraccFacade) dtUtil.lookupJNDI(StoraccFacade.JNDI_NAME);

        dtResultSet resultSet = facade.closeShipmentDocument(pVO, excludedItemsIDs, stockDefValueClass);

        // Only the first element is examined; an empty result set makes next() throw
        // NoSuchElementException.
        Object resultObj = resultSet.iterator().next();
        if (resultObj instanceof dtVO) {
            resultVO = (dtVO) resultObj;

        } else if (resultObj instanceof CloseShipmentDocumentExceptionResult) {
            showStockDefError((CloseShipmentDocumentExceptionResult) resultObj);

        }
        return resultVO;

    }

    /**
     * Wraps  StoraccFacade.unconfirmShipmentDocument() and deals with errors
     * @param pVO
     * @return  updated clone of  ShipmentDocument  value object
     * @throws java.lang.Exception
     */
    public dtVO unconfirmDocument(dtVO pVO) throws Exception {
        dtVO resultVO = null;
        StoraccFacade facade = (StoraccFacade) dtUtil.lookupJNDI(StoraccFacade.JNDI_NAME);

        dtResultSet resultSet = facade.unconfirmShipmentDocument(pVO);

        // Uses the same first-element handling as closeDocument; a
        // CloseShipmentDocumentExceptionResult is reported through the same message.
        Object resultObj = resultSet.iterator().next();
        if (resultObj instanceof dtVO) {
            resultVO = (dtVO) resultObj;

        } else if (resultObj instanceof CloseShipmentDocumentExceptionResult) {
            showStockDefError((CloseShipmentDocumentExceptionResult) resultObj);

        }
        return resultVO;

    }

    protected void showStockDefError(CloseShipmentDocumentExceptionResult pResult) throws dtException {
        StringBuilder sb = new StringBuilder();
        TextBundle textBundle = StoraccPackageManager.getTextBundle();
        for (Iterator it = pResult.getBeanList().iterator(); it.hasNext();) {
            CloseShipmentDocumentExceptionResult.CloseShipmentDocumentExceptionBean bean = (CloseShipmentDocumentExceptionResult.CloseShipmentDocumentExceptionBean) it.next();
            // Checked per entry, so without a helper the loop adds nothing and the message carries
            // only its heading.
            if (iStockDefContentsHelper == null) {
                continue;
            }

            // Every initByKey below looks up its record in this helper-supplied result set.
            dtResultSet resultSet = iStockDefContentsHelper.getStockDefResultSet();

            thCatNumbersAgent catNumberAgent = new thCatNumbersAgent();
            catNumberAgent.setConnector(iAgent.getConnector());
            // Each lookup agent gets a fresh agent's value class and the main agent's connector
            // before initByKey.
            catNumberAgent.setVOClass(new thCatNumbersAgent().getVOClass());

            // Lookups chain: the bean's catalogue-number id gives the catalogue-number record,
            // whose name id and manufacturer id drive the next two lookups.
            catNumberAgent.initByKey(bean.getVO().getProp(StockDefEntity.FLD_CAT_NUMBER_ID), resultSet);

            dtVO catNumberVO = catNumberAgent.getVOClone();

            thCatNamesAgent catNameAgent = new thCatNamesAgent();
            catNameAgent.setConnector(iAgent.getConnector());
            catNameAgent.setVOClass(new thCatNamesAgent().getVOClass());

            catNameAgent.initByKey(catNumberVO.getProp(CatNumberEntity.FLD_CAT_NAME_ID), resultSet);
            dtVO catNameVO = catNameAgent.getVOClone();


            thManufacturersAgent manufacturerAgent = new thManufacturersAgent();
            manufacturerAgent.setConnector(iAgent.getConnector());
            manufacturerAgent.setVOClass(new thManufacturersAgent().getVOClass());

            manufacturerAgent.initByKey(catNumberVO.getProp(CatNumberEntity.FLD_MANUFACTURER_ID), resultSet);
            dtVO manufacturerVO = manufacturerAgent.getVOClone();

            // Each item becomes one line of captions and values separated by " : " and two spaces.
            // It holds the catalogue number's name, the catalogue name's alias, the manufacturer's
            // alias and the bean's amount, and ends with a newline.
            sb.append(textBundle.getString(
                    "itd.storacc.resources:storacc.thStocksDef.TableCaption.catNumber")).append(" : ").
                    append((Object) catNumberVO.getProp(ThClass.FLD_NAME)).
                    append("  ").append(
                    textBundle.getString(
                    "itd.storacc.resources:storacc.thStocksDef.TableCaption.catName")).
                    append(" : ").append((Object) catNameVO.getProp(ThClass.FLD_ALIAS)).
                    append("  ").append(textBundle.getString(
                    "itd.storacc.resources:storacc.thStocksDef.TableCaption.manufacturerName")).
                    append(" : ").
                    append((Object) manufacturerVO.getProp(ThClass.FLD_ALIAS)).
                    append("  ").append(
                    textBundle.getString("itd.storacc.resources:storacc.thStocksDef.TableCaption.amount")).append(" : ").
                    append(bean.getAmount()).
                    append("\n");

        }
        // The heading text, a newline and all item lines are shown together in one message.
        Messenger.ShowMessage(textBundle.getString(
                "itd.storacc.resources:storacc.ShipmentDocumentForm.stockDefAmountInsufficient") + "\n" + sb.toString());

    }

}
