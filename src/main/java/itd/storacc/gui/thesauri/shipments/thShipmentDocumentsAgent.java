/*
 * Configures a list agent over the "documents" table that shows only documents whose "type" equals
 * TYPE, with columns for id, name, opening date, stock alias, contractor alias and a calculated
 * status. The constructor binds the entity class, edit form, west filter panel and display name.
 * defineVOArrayColumns also registers this agent as the popup listener of its search panel.
 * makeRefRequests loads the stock and contractor rows that the two reference columns read their
 * aliases from. When exactly one row is selected, a right-click offers a menu item that copies the
 * clicked document and its stock definition rows as a new draft, then re-runs the search.
 */
package itd.storacc.gui.thesauri.shipments;

import elma.storacc.ejb3.entity.DocumentEntity;

import itd.dt.dtException;
import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRefKey;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.requests.dtVORequest;
import itd.dt.vo.dtField;
import itd.resources.TextBundleFactory;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.forms.ShipmentDocumentForm;
import itd.storacc.gui.thesauri.contractors.thContractorsAgent;
import itd.storacc.gui.thesauri.deliveries.dtDocumentStatusCalcField;
import itd.storacc.gui.thesauri.stocks.thStockAgent;
import itd.storacc.gui.thesauri.stocksdef.thStocksDefAgent;
import itd.storacc.gui.thesauri.thStoraccAgent;
import itd.th.PopupTriggerEvent;
import itd.th.PopupTriggerListener;
import itd.th.forms.thSearchPanel;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

public class thShipmentDocumentsAgent extends thStoraccAgent<ThClass<DocumentEntity>> implements PopupTriggerListener {

    /**
     * Value that getMandatoryOptions requires the "type" column to equal, so this agent lists only
     * documents of this kind.
     */
    public static final int TYPE = 2;
    /**
     * Status written into every copy made from the popup menu, whatever the source document's
     * status was.
     */
    public static final int DRAFT_STATUS = 1;
    public static final int CLOSED_STATUS = 2;
    static Logger _logger = Logger.getLogger(thShipmentDocumentsAgent.class.getName());

    /**
     * Each instance sets up the same table and classes, which is what lets the copy action below
     * build a fresh agent just to load one document.
     */
    public thShipmentDocumentsAgent() {
        setTableName("documents");
        setVOClass(ThRealClassPool.get(DocumentEntity.class, false));
        setEditVOClass(ShipmentDocumentForm.class);
        setFilterWestClass(thShipmentDocumentsWestFilter.class);
        setAgentName(StoraccPackageManager.getTextBundle().getString("storacc.thShipmentDocumentsAgent.agentName"));
    }

    @Override
    public void defineVOArrayColumns() {
        // The copy menu exists only when the locate processor is a thSearchPanel; with any other
        // processor no listener is added and right-clicks show nothing.
        if (getLocateProcessor() instanceof thSearchPanel) {
            thSearchPanel ppp = (thSearchPanel) getLocateProcessor();
            ppp.addPopupTriggerListener(this);
        }
        this.addVOArrayColumn("thFork.TableCaption.Id", new dtField(getVOClass(), "id", Integer.class), 50, 50, 50, true);
        this.addVOArrayColumn("itd.storacc.resources:storacc.thDeliveryDocuments.TableCaption.name", new dtField(getVOClass(), "name", String.class), 100, 150, 250, true);
        this.addVOArrayColumn("itd.storacc.resources:storacc.thDeliveryDocuments.TableCaption.documentDate", new dtField(getVOClass(), "openDocumentDate", Date.class), 70, 100, 130, true);
        // tmpField holds the document's foreign key; the dtRefField built from it displays the
        // referenced stock's alias instead of the raw stockId.
        dtField tmpField = new dtField(this.getVOClass(), "stockId", Integer.class);
        this.addVOArrayColumn("itd.storacc.resources:storacc.thDeliveryDocuments.TableCaption.stockName", new dtRefField(new thStockAgent().getVOClass(), "alias", String.class, tmpField), 70, 120, 250, true);
        // The same variable is reused for the contractor key, with the same pattern of showing the
        // contractor's alias.
        tmpField = new dtField(this.getVOClass(), "contractorId", Integer.class);
        this.addVOArrayColumn("itd.storacc.resources:storacc.thDeliveryDocuments.TableCaption.contractor", new dtRefField(new thContractorsAgent().getVOClass(), "alias", String.class, tmpField), 70, 120, 250, true);
        dtClass tmpClazz = getVOClass();
        // The status column is calculated: the raw integer status field is added as its input, and
        // dtDocumentStatusCalcField produces the displayed value from it.
        dtCalcField dcf = new dtDocumentStatusCalcField(tmpClazz, "status", Integer.class);
        dcf.addField(new dtField(tmpClazz, "status", Integer.class));
        this.addVOArrayColumn("itd.storacc.resources:storacc.thDeliveryDocuments.TableCaption.status", dcf, 70, 90, 130, true);
    }

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet rec = super.getMandatoryOptions();
        // Adds the type equality to whatever the parent class already makes mandatory, so it
        // applies on top of any user filter.
        rec.add(new thBooleanEqual(this, "type", TYPE));
        return rec;
    }

    @Override
    public void makeRefRequests(dtRequestSet pRequestSet, dtRequestTally pRequestTally, dtRequest pMainRequest) {
        // These two requests pair with the two dtRefField columns, each keyed on the stockId or
        // contractorId property through the tally, so the stock and contractor rows whose alias is
        // shown are fetched.
        pRequestSet.add(new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("stockId")), (new thStockAgent()).getVOClass()));
        pRequestSet.add(new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("contractorId")), (new thContractorsAgent()).getVOClass()));
    }

    @Override
    public void onPopupTriggerEvent(final PopupTriggerEvent event) {
        // Despite the name, only the selection size is tested: zero or several selected rows show
        // no menu, and the document status is not checked.
        boolean locatedClosedDocument = event.getSelectedVOArray().size() == 1;
        if (locatedClosedDocument) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem item = null;
            Action copyAction = new AbstractAction(TextBundleFactory.getDefaultTextBundle().getString("itd.storacc.resources:bellarel.thShipmentDocumentsAgent.makeCopy")) {

                @Override
                public void actionPerformed(ActionEvent ae) {
                    try {
                        // The document is reloaded by the clicked row's primary key through a
                        // separate agent, and getVOClone yields the copy that is edited and saved.
                        thShipmentDocumentsAgent docAgent = new thShipmentDocumentsAgent();
                        docAgent.initByKey(event.getClickedVO().getPrimaryKey());
                        dtVO docCopy = docAgent.getVOClone();
                        // dropping primary key
                        docCopy.setProp(new dtVOPropAlias<Integer>("id"), null);
                        // Together with the cleared id, LOCAL status makes the executor persist
                        // the clone as its own record instead of touching the source.
                        docCopy.setStatus(dtVO.Status.LOCAL);
                        docCopy.setProp(new dtVOPropAlias<Integer>("status"), DRAFT_STATUS);
                        // The VO returned by save replaces docCopy because its primary key, the
                        // new document's id, is needed when re-pointing the stock definition
                        // copies.
                        docCopy = getExecutor().save(docCopy);
                        // creating stock defs for copy doc
                        thStocksDefAgent stockDefAgent = new thStocksDefAgent();
                        // Stock definitions are looked up by the source document's id, taken from
                        // the clicked VO, not from the copy.
                        stockDefAgent.setDocumnetIdFilter((Integer) event.getClickedVO().getPrimaryKey());
                        dtVOArray selStockDefsVOArr = stockDefAgent.locateThesauri(((ThClass) stockDefAgent.getVOClass()).getPersistentFields(), stockDefAgent.getDocumentIdThFilter());
                        for (dtVO changedSdefVO : selStockDefsVOArr.getArray()) {
                            // Each stock definition is cloned, stripped of its id, marked LOCAL
                            // and pointed at the new document before being saved one at a time.
                            dtVO sdefCopy = changedSdefVO.getClone();
                            sdefCopy.setProp(new dtVOPropAlias<Integer>("id"), null);
                            sdefCopy.setStatus(dtVO.Status.LOCAL);
                            sdefCopy.setProp(new dtVOPropAlias<Integer>("documentId"), docCopy.getPrimaryKey());
                            stockDefAgent.getExecutor().save(sdefCopy);
                        }
                        ((thSearchPanel) getLocateProcessor()).locate();
                    } catch (dtException ex) {
                        // A dtException from any save stops the loop and is shown to the user;
                        // rows saved before it stay saved and the list is not re-located.
                        Messenger.ShowError(ex);
                    }
                }
            };
            item = new JMenuItem(copyAction);
            menu.add(item);
            // The menu opens at the click position inside the component that received the click.
            menu.show(event.getClickedComponent(), event.getClickedPoint().x, event.getClickedPoint().y);
        }
    }
}
