/*
 * Delivery-document list: it shows rows of the "documents" table whose "type" equals TYPE. Columns
 * hold the id, name and document date, then the stock and contractor aliases and a status label.
 * The stock and contractor aliases come from two reference requests, each keyed directly on the
 * main result. The status column uses dtDocumentStatusCalcField, which maps the raw status to a
 * draft or closed label. The west filter panel supplies the search fields, and the north filter is
 * switched off.
 */
package itd.storacc.gui.thesauri.deliveries;

import elma.storacc.ejb3.entity.DocumentEntity;

import itd.beans.datefield.DateFieldPanel;
import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRefKey;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.requests.dtVORequest;
import itd.dt.vo.dtField;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.forms.DeliveryDocumentForm;
import itd.storacc.gui.thesauri.contractors.thContractorsAgent;
import itd.storacc.gui.thesauri.stocks.thStockAgent;
import itd.storacc.gui.thesauri.thStoraccAgent;
import itd.th.forms.thTableCellRenderer;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThRealClassPool;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Агент документов поставки
 */
@SuppressWarnings("unchecked")
public class thDeliveryDocumentsAgent extends thStoraccAgent {

    /**
     * TYPE is the mandatory "type" value for this list. The two status values match the codes that
     * dtDocumentStatusCalcField maps: 1 for draft and 2 for closed.
     */
    public static final int TYPE = 1;
    public static final int DRAFT_STATUS = 1;
    public static final int CLOSED_STATUS = 2;

    static Logger _logger = Logger.getLogger(thDeliveryDocumentsAgent.class.getName());

    public thDeliveryDocumentsAgent() {
        setTableName("documents");
        // Unlike the simpler agents, this one passes false for the common-class flag when it
        // fetches the VO class.
        setVOClass(ThRealClassPool.get(DocumentEntity.class, false));
        setEditVOClass(DeliveryDocumentForm.class);
        setFilterWestClass(thDeliveryDocumentsWestFilter.class);
        // Passing null removes the north filter, so the west filter class is the only filter
        // panel.
        setFilterNorthClass(null);

        setAgentName(StoraccPackageManager.getTextBundle().getString("storacc.thDeliveryDocumentsAgent.agentName"));
    }

    @Override
    public void defineVOArrayColumns() {
        addVOArrayColumn("thFork.TableCaption.Id", new dtField(getVOClass(), "id", Integer.class), 50, 50, 50, true);

        addVOArrayColumn("storacc.thDeliveryDocuments.TableCaption.name", new dtField(getVOClass(), "name", String.class), 100, 150, 250, true);
        // The date column gets its own renderer, which centers the value and formats it through
        // DateFieldPanel.
        addVOArrayColumn("storacc.thDeliveryDocuments.TableCaption.documentDate", new dtField(getVOClass(), "openDocumentDate", Date.class), 70, 100, 130, true).setCellRenderer(new DateCellRenderer());

        dtField stockField = new dtField(getVOClass(), "stockId", Integer.class);
        addVOArrayColumn("storacc.thDeliveryDocuments.TableCaption.stockName", new dtRefField(new thStockAgent().getVOClass(), "alias", String.class, stockField), 70, 120, 250, true);

        dtField contractorField = new dtField(getVOClass(), "contractorId", Integer.class);
        addVOArrayColumn("storacc.thDeliveryDocuments.TableCaption.contractor", new dtRefField(new thContractorsAgent().getVOClass(), "alias", String.class, contractorField), 70, 120, 250, true);

        dtClass stockDefValueClass = getVOClass();
        dtCalcField calcField = new dtDocumentStatusCalcField(stockDefValueClass, "status", Integer.class);
        // The calc field reads the raw status through this added field, which is the first and
        // only field it uses.
        calcField.addField(new dtField(stockDefValueClass, "status", Integer.class));
        addVOArrayColumn("storacc.thDeliveryDocuments.TableCaption.status", calcField, 70, 90, 130, true);
    }

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet optionsSet = super.getMandatoryOptions();
        // This condition is added on top of the parent's mandatory options, so other document
        // types never appear in this list.
        optionsSet.add(new thBooleanEqual(this, "type", Integer.valueOf(TYPE)));
        return optionsSet;
    }

    @Override
    public void makeRefRequests(dtRequestSet pRequestSet, dtRequestTally pRequestTally, dtRequest pMainRequest) {
        dtVORequest req = new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("stockId")), new thStockAgent().getVOClass());
        pRequestSet.add(req);
        // Both requests key on the main request's tally, since stock and contractor ids are both
        // stored in the document itself. This differs from a chained lookup, where the second
        // request would depend on the first.
        req = new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("contractorId")), new thContractorsAgent().getVOClass());
        pRequestSet.add(req);
    }

    /**
     * The base renderer is called first for its selection and focus colors. Then the text is
     * replaced with the DateFieldPanel form of the date.
     */
    private class DateCellRenderer extends thTableCellRenderer {

        public DateCellRenderer() {
            setHorizontalAlignment(CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component renderedComponent;

            renderedComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // The value is cast to Date, so this renderer is only attached to the openDocumentDate
            // column.
            setValue(DateFieldPanel.toString((Date) value));

            return renderedComponent;
        }

    }

}
