/*
 * Defines the shipment-documents thesaurus over DocumentEntity records, filtered to type 2 and
 * subtype 2, with columns for id, name, date, stock, contractor and status. The stock and
 * contractor columns show aliases taken from the stock and customer classes, and makeRefRequests
 * asks for those classes by stockId and contractorId. When a search panel hosts the agent, the
 * agent also listens for popup triggers there. With exactly one row selected, the popup offers a
 * copy: it saves a new draft document, copies each of the clicked document's stock lines onto it,
 * then runs the search again.
 */
package bellarel.thesauri.storacc.shipments;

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
import itd.storacc.gui.thesauri.deliveries.dtDocumentStatusCalcField;
import itd.storacc.gui.thesauri.stocks.thStockAgent;
import itd.storacc.gui.thesauri.stocksdef.thStocksDefAgent;
import itd.th.PopupTriggerEvent;
import itd.th.PopupTriggerListener;
import itd.th.forms.thSearchPanel;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.forms.BellaRelShipmentDocumentForm;
import bellarel.gui.BellarelDateCellRenderer;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.util.texts;

/**
 * Теосурус  - Расходные документы
 */
public class BellarelShipmentDocumentsAgent extends thAgent implements PopupTriggerListener {

    /**
     * TYPE and SUB_TYPE feed the mandatory filters, and DRAFT_STATUS is the status given to copied
     * documents.
     */
    public static final int TYPE = 2;
    public static final int DRAFT_STATUS = 1;
    public static final int CLOSED_STATUS = 2;
    public static final int SUB_TYPE = 2;
    static Logger _logger = Logger.getLogger(BellarelShipmentDocumentsAgent.class.getName());

    /**
     * Sets the table name, the VO class, the edit form and the west filter; no north filter is
     * used.
     */
    public BellarelShipmentDocumentsAgent() {
        setTableName("documents");
        setVOClass(ThRealClassPool.get(DocumentEntity.class, false));

        setEditVOClass(BellaRelShipmentDocumentForm.class);

        setFilterWestClass(thShipmentDocumentsWestFilter.class);
        setFilterNorthClass(null);

        setAgentName(texts.getString("bellarel.BellarelShipmentDocumentsAgent.agentName"));
    }

    @Override
    public void defineVOArrayColumns() {
        // The popup listener is attached only when the locate processor is a thSearchPanel, so the
        // copy menu exists only in that case.
        if (getLocateProcessor() instanceof thSearchPanel) {
            ((thSearchPanel) getLocateProcessor()).addPopupTriggerListener(this);
        }

        // This class resolves the stock alias column through the document's stockId.
        dtClass stockDefValueClass = new thStockAgent().getVOClass();

        //
        // Идентификатор
        //
        addVOArrayColumn("thFork.TableCaption.Id", new dtField<Integer>(getVOClass(), "id", Integer.class), 50, 50, 50, true);

        //
        // Название
        //
        addVOArrayColumn("itd.storacc.resources:storacc.thDeliveryDocuments.TableCaption.name", new dtField<String>(getVOClass(), "name", String.class), 100, 150, 250, true);

        //
        // Дата создания документа
        //
        addVOArrayColumn("itd.storacc.resources:storacc.thDeliveryDocuments.TableCaption.documentDate", new dtField<Date>(getVOClass(), "openDocumentDate", Date.class), 70, 100, 130, true).setCellRenderer(new BellarelDateCellRenderer());

        //
        // Название склада
        //
        dtField stockField = new dtField<Integer>(getVOClass(), "stockId", Integer.class);
        addVOArrayColumn("itd.storacc.resources:storacc.thDeliveryDocuments.TableCaption.stockName", new dtRefField<String>(stockDefValueClass, "alias", String.class, stockField), 70, 120, 250, true);

        //
        // Адресат
        //
        dtField contractorField = new dtField<Integer>(getVOClass(), "contractorId", Integer.class);
        addVOArrayColumn("itd.storacc.resources:storacc.thDeliveryDocuments.TableCaption.contractor", new dtRefField<String>(new thCustomersAgent<>().getVOClass(), "alias", String.class, contractorField), 70, 120, 250, true);

        //
        // Статус
        //
        dtCalcField calcField = new dtDocumentStatusCalcField(getVOClass(), "status", Integer.class);
        // The calculated status column works from the document's raw status value.
        calcField.addField(new dtField<Integer>(getVOClass(), "status", Integer.class));
        addVOArrayColumn("itd.storacc.resources:storacc.thDeliveryDocuments.TableCaption.status", calcField, 70, 90, 130, true);
    }

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet optionsSet = super.getMandatoryOptions();
        // Every search is limited to documents with type 2 and subtype 2, on top of the options
        // from the superclass.
        optionsSet.add(new thBooleanEqual(this, "type", TYPE));
        optionsSet.add(new thBooleanEqual(this, "subtype", SUB_TYPE));

        return optionsSet;
    }

    @Override
    public void makeRefRequests(dtRequestSet pRequestSet, dtRequestTally pRequestTally, dtRequest pMainRequest) {
        // Requests the stock and customer records referenced by stockId and contractorId, which
        // the two alias columns need in order to show names.
        pRequestSet.add(new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("stockId")), new thStockAgent().getVOClass()));

        // Фейковый агент для получения класса Агента - Заказчики
        pRequestSet.add(new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("contractorId")), new thCustomersAgent<>().getVOClass()));
    }

    @Override
    public void onPopupTriggerEvent(final PopupTriggerEvent event) {
        // The menu appears only when exactly one row is selected, but the copy is made from the
        // clicked row's key.
        boolean selectedClosedDocument = event.getSelectedVOArray().size() == 1;
        if (selectedClosedDocument) {
            JPopupMenu popupMenu = new JPopupMenu();

            //
            // Создать копию документа
            //
            JMenuItem createGroup = new JMenuItem(new AbstractAction(TextBundleFactory.getDefaultTextBundle().getString("itd.storacc.resources:bellarel.thShipmentDocumentsAgent.makeCopy")) {

                @Override
                public void actionPerformed(ActionEvent ae) {
                    try {
                        // A separate agent loads the clicked document, so the clone is taken from
                        // fresh data and not from the table row.
                        BellarelShipmentDocumentsAgent documentsAgent = new BellarelShipmentDocumentsAgent();
                        documentsAgent.initByKey(event.getClickedVO().getPrimaryKey());

                        //
                        // документ
                        //
                        dtVO documentCopy = documentsAgent.getVOClone();
                        // Clearing the id, setting the VO status to LOCAL and the document status
                        // to DRAFT_STATUS (1) prepare the clone to be saved as a new draft. The
                        // saved result is kept because its primary key becomes the documentId of
                        // each copied line.
                        documentCopy.setProp(new dtVOPropAlias("id"), null);
                        documentCopy.setStatus(dtVO.Status.LOCAL);
                        documentCopy.setProp(new dtVOPropAlias("status"), DRAFT_STATUS);
                        documentCopy = getExecutor().save(documentCopy);

                        //
                        // строки документа
                        //
                        thStocksDefAgent thStocksDefAgent = new thStocksDefAgent();
                        // The clicked row's primary key is cast to Integer, so this filter assumes
                        // integer document ids.
                        thStocksDefAgent.setDocumnetIdFilter((Integer) event.getClickedVO().getPrimaryKey());
                        dtVOArray selectedDocumentStockDefs = thStocksDefAgent.locateThesauri(((ThClass) thStocksDefAgent.getVOClass()).getPersistentFields(), thStocksDefAgent.getDocumentIdThFilter());

                        // Each line is saved on its own. If one save throws, the document copy and
                        // the lines already saved stay in place, and the error goes to the dialog
                        // below.
                        for (dtVO stockDefVO : selectedDocumentStockDefs.getArray()) {
                            dtVO stockDefClone = stockDefVO.getClone();

                            stockDefClone.setProp(new dtVOPropAlias("id"), null);
                            stockDefClone.setStatus(dtVO.Status.LOCAL);
                            stockDefClone.setProp(new dtVOPropAlias("documentId"), documentCopy.getPrimaryKey());

                            thStocksDefAgent.getExecutor().save(stockDefClone);
                        }

                        // перечитываем данные в поисковой панели
                        ((thSearchPanel) getLocateProcessor()).locate();
                    } catch (dtException ex) {
                        // Any dtException from loading, locating or saving is shown to the user,
                        // and the menu action ends there.
                        Messenger.ShowError(ex);
                    }
                }
            });
            popupMenu.add(createGroup);

            popupMenu.show(event.getClickedComponent(), event.getClickedPoint().x, event.getClickedPoint().y);
        }
    }
}
