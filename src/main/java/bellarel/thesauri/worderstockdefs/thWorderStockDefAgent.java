/*
 * Agent for a work order's stock specification rows: it sets the entity and editor classes, adds a
 * job reference request and a job id column to the table, and paints rows whose job is delegated
 * to an external performer in their own colours. The colour check reads the jobs agent set through
 * setWorderJobsAgent whenever a row carries a job id, while delete only reads the work order id
 * from it when it is set. Delete goes through only for VOs of this agent's class while the work
 * order counts as open.
 */
package bellarel.thesauri.worderstockdefs;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtBadRequestParameter;
import itd.dt.requests.dtRefKey;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVORequest;
import itd.dt.vo.dtField;
import itd.storacc.gui.thesauri.stocksdef.thStocksDefAbstractAgent;
import itd.storacc.gui.thesauri.stocksdef.thStocksDefAgent;
import itd.th.forms.thTableCellRenderer;
import itd.th.thVOTableModel;
import itd.th.vo.ThRealClassPool;

import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.BellarelStockDefEntity;
import bellarel.forms.WOrderStockDefEditor;
import bellarel.thesauri.jobs.thWOrderJobsAgent;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.util.texts;

/**
 * Методы агента-хранилища спецификации работы
 */
public class thWorderStockDefAgent extends thStocksDefAbstractAgent<BellarelStockDefEntity> {

  private static final Logger LOG = Logger.getLogger(thStocksDefAgent.class);
  
  /**
   * Jobs agent of the owning work order; it answers the delegation question per job and supplies
   * the work order id for delete. Null until set.
   */
  private thWOrderJobsAgent worderJobsAgent = null;

  public thWorderStockDefAgent() {
    super();
    this.setVOClass(ThRealClassPool.get(BellarelStockDefEntity.class, false));
    setEditVOClass(WOrderStockDefEditor.class);
  }
  
  public thWOrderJobsAgent getWorderJobsAgent() {
    return worderJobsAgent;
  }

  public void setWorderJobsAgent(thWOrderJobsAgent worderJobsAgent) {
    this.worderJobsAgent = worderJobsAgent;
  }
  
  public Long getDocumentId() {
    return getiDocumentIdFilter().longValue();
  }

  /**
   * Narrows to int with intValue, so 5L becomes filter 5, a value past Integer.MAX_VALUE wraps
   * negative, and a null argument throws NullPointerException.
   */
  public void setDocumentId(Long documentId) {
    setDocumnetIdFilter(documentId.intValue());
  }
  
  /**
   * True only when the VO is non-null, has a job id and the jobs agent reports that job as
   * delegated to an external performer; a bad request parameter is logged and counts as false,
   * while property access errors reach the caller.
   */
  public boolean isReferToExternalStock(dtVO stockDefVO) throws dtPropertyAccessException {
    if (stockDefVO != null) {
      try {
        Object worderJobId = stockDefVO.getProp(BellarelStockDefEntity.FLD_WORDER_JOB_ID);
        return ((worderJobId != null) && getWorderJobsAgent().isJobDelegatedToExtPerformer(worderJobId));
      } catch (dtBadRequestParameter e) {
        LOG.error(e);
        return false;
      }
    } else {
      return false;
    }
  }
  
  /**
   * <p>Метод заполнения структуры тотального запроса таблицы</p>
   *
   * @param pRequestSet set запросов таблицы
   * @param pRequestTally tally запроса таблицы
   * @param pMainRequest основной запрос таблицы
   */
  @Override
  public void makeRefRequests(dtRequestSet pRequestSet, dtRequestTally pRequestTally, dtRequest pMainRequest) {
    // Parent requests first, then one that resolves each row's job id to the jobs agent's VO
    // class, so job data arrives together with the table data.
    super.makeRefRequests(pRequestSet, pRequestTally, pMainRequest);
    pRequestSet.add(
            new dtVORequest(
                new dtRefKey(pRequestTally, BellarelStockDefEntity.FLD_WORDER_JOB_ID),
                new thWOrderJobsAgent().getVOClass()
            )
    );
  }
  
  @Override
  public void defineVOArrayColumns() {
    super.defineVOArrayColumns();
    addVOArrayColumn(
            "itd.storacc.resources:thFork.TableCaption.Id",
            new dtField(new thWorderStockDefAgent().getVOClass(), "worderJobId", Integer.class),
          0, 0, 0, false);
  }
  
  @Override
  public thVOTableModel getVOTableModel(dtResultSet pResultSet, dtVOArray data, boolean pShowAll) {
    thVOTableModel tableModel = super.getVOTableModel(pResultSet, data, pShowAll);
    // One renderer instance serves every column, so the colour rule below applies across the whole
    // row.
    WorderStockDefCellRenderer cellRenderer = new WorderStockDefCellRenderer();
    Enumeration<TableColumn> columntEmunerator = tableModel.getTableColumnModel().getColumns();
    while (columntEmunerator.hasMoreElements()) {
      TableColumn column = columntEmunerator.nextElement();
      column.setCellRenderer(cellRenderer);
    }
    return tableModel;
  }
  
  private class WorderStockDefCellRenderer extends thTableCellRenderer {
    private final Color EXT_STOCK_FOREGROUND = new Color(0x055d05);
    private final Color EXT_STOCK_BACKGROUND = new Color(0xd0ffd0);
    private final Color EXT_STOCK_FOREGROUND_SELECTED = new Color(0x055d05);
    private final Color EXT_STOCK_BACKGROUND_SELECTED = new Color(0xa1cba1);
    
    /**
     * Plain renderer used only to learn the base colours for the cell's selection and focus state.
     */
    private final DefaultTableCellRenderer defaultRenderer = new thTableCellRenderer();

    public WorderStockDefCellRenderer() {
      super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // Because one renderer serves every cell, colours set for an external-stock row would carry
      // over to later cells; each call first copies the plain renderer's colours onto the returned
      // component.
      Component defComp = defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      renderer.setForeground(defComp.getForeground());
      renderer.setBackground(defComp.getBackground());
      try {
        // If the row's job id cannot be read, the error is logged and the text turns red instead.
        if (isReferToExternalStock(getVO(table, row))) {
          renderer.setForeground(isSelected ? EXT_STOCK_FOREGROUND_SELECTED : EXT_STOCK_FOREGROUND);
          renderer.setBackground(isSelected ? EXT_STOCK_BACKGROUND_SELECTED : EXT_STOCK_BACKGROUND);
        }
      } catch (dtPropertyAccessException ex) {
        LOG.error(ex);
        renderer.setForeground(Color.red);
      }
      return renderer;
    }
  };
  
  @Override
  public boolean delete(dtVO pVO) throws dtException {
    // Null is refused quietly and a VO of another class with an internal error message, both
    // before the open-order check.
    if (pVO == null) {
      return false;
    }
    if (!pVO.getVOClass().equals(getVOClass())) {
      Messenger.ShowMessage(texts.getString("bellarel.InternalError"));
      return false;
    }
    // With no jobs agent set, null is passed as the work order id; the parent delete runs only
    // when the check reports the work order open.
    if (thWOrdersAgent.checkIfWorderIsOpen(worderJobsAgent == null ? null : worderJobsAgent.getWorderId())) {
      return super.delete(pVO);
    } else {
      Messenger.ShowMessage(texts.getString("bellarel.WorderExecutorEditor.worderMustBeOpen"));
      return false;
    }
  }
}
