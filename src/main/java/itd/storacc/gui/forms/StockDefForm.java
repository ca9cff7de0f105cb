/*
 * Reuses DeliveryStockDefForm unchanged for positions of a stock document. Only the tryToOpen
 * variants are overridden, so each returns a StockDefForm.
 */
package itd.storacc.gui.forms;

import itd.dt.dtException;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Форма позиции складского документа (агент thStocksDefAgent).
 * Та же форма, что и DeliveryStockDefForm.
 */
public class StockDefForm extends DeliveryStockDefForm {

    public StockDefForm() {
        super();
    }

    public StockDefForm(Frame parent, boolean modal, Integer key) throws dtException {
        super(parent, modal, key);
    }

    public StockDefForm(Dialog parent, boolean modal, Integer key) throws dtException {
        super(parent, modal, key);
    }

    @Override
    public StockDefForm tryToOpen(Dialog parent, Object key) throws dtException {
        StockDefForm obj = new StockDefForm(parent, true, (Integer) key);
        obj.show();
        return obj;
    }

    @Override
    public StockDefForm tryToOpen(Frame parent, Object key) throws dtException {
        StockDefForm obj = new StockDefForm(parent, true, (Integer) key);
        obj.show();
        return obj;
    }

    /**
     * The document id is set before show because the modal show blocks until the dialog closes.
     */
    @Override
    public Object tryToOpen1(Dialog parent, Object key, Integer docId) throws dtException {
        StockDefForm obj = new StockDefForm(parent, true, (Integer) key);
        obj.setDocumentId(docId);
        obj.show();
        return obj;
    }
}
