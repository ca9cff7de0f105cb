/*
 * Modal dialog that reverses the closing of a work order whose number the user types. The order
 * must have an act date. Its stock document is then unconfirmed: for each stock definition, the
 * amount goes back to the rest amount of the source definition, and the first matching stock link
 * is deleted. After that the document gets status 1 and its close date is cleared, and the order's
 * act date is cleared. `unconfirmDocument` and `getDataFromTableById` report failure through the
 * shared `unconfirmFailed` flag, which the handler checks before writing anything. The caller
 * shows the dialog and then reads `getResult`, which stays `CANCEL` unless the order is
 * successfully unconfirmed.
 */
package bellarel.forms;

import elma.storacc.ejb3.entity.DocumentEntity;
import elma.storacc.ejb3.entity.StockLinkEntity;

import itd.dt.dtAgent;
import itd.dt.dtException;
import itd.dt.dtObjectNotFoundException;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.mq.sql.mqSQLQuery;
import itd.storacc.gui.thesauri.shipments.thShipmentDocumentsAgent;
import itd.storacc.gui.thesauri.stokslink.thStockLinkAgent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.beans.buttons.stdButtonCancel;
import bellarel.beans.buttons.stdButtonOk;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.ejb3.entity.BellarelStockDefEntity;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.thesauri.worderstockdefs.thWorderStockDefAgent;
import bellarel.util.texts;

public class WOrderUnconfirm extends JDialog {

    /**
     * Result codes stored by `closeWindow` and returned by `getResult`.
     */
    public static final int CANCEL = -1;
    public static final int SUCCESS = 1;
    private int result;
    /**
     * Cleared at the start of `unconfirmDocument` and set by it or `getDataFromTableById` on any
     * `dtException`; the handler reads it to abort before changing the document or the order.
     */
    private boolean unconfirmFailed;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private stdButtonCancel stdButtonCancel1;
    private stdButtonOk stdButtonOk1;
    private JTextField wOrderName;

    public WOrderUnconfirm(Frame parent) {
        super(parent, true);
        initComponents();
        // Default result, so closing the dialog any other way than a successful unconfirm reports
        // `CANCEL`.
        result = CANCEL;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        wOrderName = new JTextField();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        stdButtonCancel1 = new stdButtonCancel();
        stdButtonOk1 = new stdButtonOk();
        jPanel5 = new JPanel();

        // Closing from the title bar disposes the dialog without calling `closeWindow`, so the
        // result stays `CANCEL`.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(texts.getString("bellarel.WOrderUnconfirm.title"));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 10));

        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.WOrderUnconfirm.labelText"));
        jPanel1.add(jLabel1);

        wOrderName.setFont(new Font("Lucida Sans", 1, 12));
        wOrderName.setPreferredSize(new Dimension(120, 22));
        // Pressing Enter in the number field runs the same handler as the OK button.
        wOrderName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                wOrderNameActionPerformed(evt);
            }
        });

        jPanel1.add(wOrderName);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        jPanel2.add(jPanel3, BorderLayout.WEST);

        jPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        stdButtonCancel1.setText("stdButtonCancel1");
        stdButtonCancel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stdButtonCancel1ActionPerformed(evt);
            }
        });

        jPanel4.add(stdButtonCancel1);

        stdButtonOk1.setText("stdButtonOk1");
        stdButtonOk1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stdButtonOk1ActionPerformed(evt);
            }
        });

        jPanel4.add(stdButtonOk1);

        jPanel2.add(jPanel4, BorderLayout.EAST);

        jPanel5.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.add(jPanel5, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        setSize(new Dimension(360, 101));
        setLocationRelativeTo(null);
    }//GEN-END:initComponents

	private void stdButtonOk1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stdButtonOk1ActionPerformed
            // OK reuses the Enter handler, so both paths share validation and error handling.
            wOrderNameActionPerformed(evt);
	}//GEN-LAST:event_stdButtonOk1ActionPerformed

	private void wOrderNameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_wOrderNameActionPerformed
            Integer id = null;
            try {
                // Non-numeric text throws `NumberFormatException`, which is handled by the catch
                // below.
                id = new Integer(wOrderName.getText());
                // Negative numbers get the not-found message without any lookup.
                if(id.intValue() >= 0) {
                    thWOrdersAgent wOrdersAgent = new thWOrdersAgent();
                    wOrdersAgent.initByKey(id);
                    // A null act date means the order is not closed, so nothing is changed and the
                    // field is cleared.
                    if(wOrdersAgent.getVOProperty(WorkOrderEntity.FLD_ACT_DATE) == null){
                        Messenger.ShowMessage(texts.getString("bellarel.WOrderUnconfirm.OrderNotClosed"));
                        wOrderName.setText("");
                    } else {
                        thShipmentDocumentsAgent docAgent = new thShipmentDocumentsAgent();
                        // The stock document is found through the key stored on the work order.
                        docAgent.initByKey(wOrdersAgent.getVOProperty(WorkOrderEntity.FLD_STOCK_DOCUMENT_ID));
                        dtVO vo = docAgent.getVOClone();
                        // Only the clone's primary key is used, to find the stock definitions of
                        // the document.
                        unconfirmDocument(vo);
                        // If a query or commit inside `unconfirmDocument` failed, the document and
                        // the order are left untouched here and the user can retry.
                        if (unconfirmFailed) {
                            wOrderName.setText("");
                            return;
                        }
                        // The document is committed with status 1 and no close date before the
                        // order's act date is cleared and committed.
                        docAgent.setVOProperty(DocumentEntity.FLD_STATUS, 1);
                        docAgent.setVOProperty(DocumentEntity.FLD_CLOSE_DOCUMENT_DATE, null);
                        docAgent.commit();
                        wOrdersAgent.setVOProperty(WorkOrderEntity.FLD_ACT_DATE, null);
                        wOrdersAgent.commit();
                        Messenger.ShowMessage(texts.getString("bellarel.WOrderUnconfirm.OrderUnconfirmSuccessful"));
                        // Stores `SUCCESS` and hides the dialog so the caller's modal wait ends.
                        closeWindow(WOrderUnconfirm.SUCCESS);
                    }
                } else {
                    Messenger.ShowMessage(texts.getString("bellarel.WOrderOpen.ObjectNotFoundException"));
                    wOrderName.setText("");
                }
            }
            catch(dtObjectNotFoundException e) {
                Messenger.ShowMessage(texts.getString("bellarel.WOrderOpen.ObjectNotFoundException"));
                wOrderName.setText("");
            }
            catch(NumberFormatException e) {
                Messenger.ShowMessage(texts.getString("bellarel.WOrderOpen.NumberFormatException"));
                wOrderName.setText("");
            }
            catch(dtException e) {
                Messenger.ShowError(e);
                wOrderName.setText("");
            }
	}//GEN-LAST:event_wOrderNameActionPerformed

	/**
	 * Cancel stores `CANCEL` explicitly and hides the dialog.
	 */
	private void stdButtonCancel1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stdButtonCancel1ActionPerformed
            closeWindow(WOrderUnconfirm.CANCEL);
	}//GEN-LAST:event_stdButtonCancel1ActionPerformed


	/**
	 * The parameter is the document's value object, not an agent. Stock definitions of the
	 * document with a null `originalId` are loaded first. For each one, the stock links pointing
	 * to it are loaded. If any exist, the first link's source definition gets this definition's
	 * amount added to its rest amount and is committed, and then that link is deleted. For
	 * example, a rest amount of 5 and an amount of 3 give 8.
	 */
	public void unconfirmDocument(dtVO docAgent){
            String stocksDefQuery = "select * from stocksdef where originalId is NULL and documentId = ";
            String stockLinkQuery = "select * from stocklinks where originalId is NULL and toStockDefId = ";
            // Reset so that a failure from an earlier call does not block this one.
            unconfirmFailed = false;
            try{
                // The id is appended to the SQL text inside `getDataFromTableById`, so each query
                // string ends with `documentId = ` or `toStockDefId = `.
                ArrayList<dtVO> stocksDef = this.getDataFromTableById(stocksDefQuery, (Integer)docAgent.getPrimaryKey(), new thWorderStockDefAgent());
                for(dtVO stockDef: stocksDef){
                    ArrayList<dtVO> stockLink = this.getDataFromTableById(stockLinkQuery, (Integer)stockDef.getPrimaryKey(), new thStockLinkAgent());
                    // The helper signals a failed lookup only through the flag and an empty list,
                    // so the flag is checked before the empty list could be mistaken for "no
                    // links".
                    if (unconfirmFailed) {
                        return;
                    }
                    // Definitions without a link are skipped, and when several links exist only
                    // the first is processed.
                    if(!stockLink.isEmpty()){
                        dtVO vo = stockLink.get(0);
                        Integer fromStockId = (Integer)vo.getProp(StockLinkEntity.FLD_FROM_STOCK_DEF_ID);
                        thWorderStockDefAgent stocksDefAgent = new thWorderStockDefAgent();
                        stocksDefAgent.initByKey(fromStockId);
                        // The source's rest amount is increased by this definition's amount, both
                        // read as `Integer`.
                        Integer restAmount = (Integer)stocksDefAgent.getVOProperty(BellarelStockDefEntity.FLD_REST_AMOUNT) + (Integer)stockDef.getProp(BellarelStockDefEntity.FLD_AMOUNT);
                        stocksDefAgent.setVOProperty(BellarelStockDefEntity.FLD_REST_AMOUNT, restAmount);
                        stocksDefAgent.commit();
                        // The link is deleted only after the source definition's new rest amount
                        // is committed.
                        vo.getVOClass().deleteVO(vo, null);
                    }
                }
            }catch (dtException e) {
                // Any failure marks the whole unconfirm as failed so the caller skips the status
                // change.
                unconfirmFailed = true;
                Messenger.ShowError(e);
            }
        }
        
        /**
         * Appends the id to the SQL text, runs it as one meta query for the agent's value class
         * through the agent's executor, and returns the rows. An exception result is thrown and
         * caught locally, which sets `unconfirmFailed` and shows the error. Every path that does
         * not return rows returns an empty list.
         */
        private ArrayList<dtVO> getDataFromTableById(String query, Integer id, dtAgent agent) {
            query += id;
            try {
                dtRequestSet requestSet = new dtRequestSet();
                dtRequestTally requestTally = requestSet.add(new dtMetaQueryRequest(new mqSQLQuery(query), agent.getVOClass()));
                dtGeneralResult ddtGeneralResult = agent.getExecutor().handleRequestSet(requestSet).get(requestTally);
                if (ddtGeneralResult instanceof dtExceptionResult) {
                    // Thrown inside the try so that the catch below handles it like any other data
                    // error.
                    throw((dtExceptionResult) ddtGeneralResult).getException();
                } else if (ddtGeneralResult instanceof dtVOArray) {
                    return ((dtVOArray) ddtGeneralResult).getArray();
                }
            } catch (dtException e) {
                unconfirmFailed = true;
                Messenger.ShowError(e);
            }
            // Reached on error or on a result that is neither an exception nor an array, so
            // callers must check `unconfirmFailed` to tell this apart from an empty table.
            return new ArrayList<>();
        }

    /**
     * Действие по закрытию окна
     * @param pResult
     */
    public void closeWindow(int pResult) {
        // The dialog is hidden, not disposed, so the caller can still read `getResult` afterwards.
        this.result = pResult;
        this.setVisible(false);
    }

     /**
     * Возвращает результат выбора
     * @return
     */
    public int getResult(){
        // `SUCCESS` only after a completed unconfirm, otherwise `CANCEL`.
        return result;
    }


}
