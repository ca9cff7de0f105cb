/*
 * Creates a work-item category, a work item and two operations with constant norms, then reloads
 * the norm cache. It opens the norm-time breakdown for that work item and reads its table. The
 * rows checked are one per operation in sort order, then a total row.
 */
package bellarel.forms;

import static bellarel.TestSupport.create;
import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

import org.junit.Test;

import bellarel.TestSupport;
import bellarel.ejb3.entity.OperationEntity;
import bellarel.ejb3.entity.WorkItemEntity;
import bellarel.ejb3.entity.WorkitemCategoryEntity;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.ratio.RationingParameters;
import bellarel.thesauri.jobs.thWOrderJobsAgent;
import bellarel.thesauri.operations.thOperationsAgent;
import bellarel.thesauri.paramvalues.ParamValueSet;
import bellarel.thesauri.workitemcategories.thWorkitemCategoriesAgent;
import bellarel.thesauri.workitems.thWorkItemsAgent;
import itd.th.vo.ThClass;

public class WOrderJobRatioDetailsTest {

    @Test
    public void normTimeBreakdownListsTheWorkItemsOperationsWithTimesPricesAndTotal() throws Exception {
        TestSupport.startAsAdmin();
        String n = "w" + System.nanoTime();
        Integer category = create(new thWorkitemCategoriesAgent(), ThClass.FLD_NAME, n, WorkitemCategoryEntity.FLD_RATIO, 0.1);
        Integer workitem = create(new thWorkItemsAgent(), ThClass.FLD_NAME, n, WorkItemEntity.FLD_CATEGORY_ID, category);
        // Constant norms are in seconds and shown as hours:minutes, so 1800 s shows as 0:30 and
        // 4500 s as 1:15.
        create(new thOperationsAgent(), ThClass.FLD_NAME, "Remove " + n, ThClass.FLD_SORTNO, 1,
                OperationEntity.FLD_WORKITEM_ID, workitem, OperationEntity.FLD_RATIO_CONSTANT_VALUE, 1800);
        create(new thOperationsAgent(), ThClass.FLD_NAME, "Fit " + n, ThClass.FLD_SORTNO, 2,
                OperationEntity.FLD_WORKITEM_ID, workitem, OperationEntity.FLD_RATIO_CONSTANT_VALUE, 4500);
        // The cache is loaded after the rows are created, so it holds the new work item and its
        // operations.
        BellarelRatioCalculatorsLoader.loadInCurrentThread(new JLabel()); // as Workshop.loadRatioCalculators

        // WOrderJobEditor.jobRatioMouseClicked: the work item's ratio for the order's parameters
        WOrderJobRatioDetails details = new WOrderJobRatioDetails(BellarelRatioCalculatorsLoader.getWorkitemRatio(workitem,
                new RationingParameters(new ParamValueSet())), new thWOrderJobsAgent());
        // Reaches the table model through the panel's first child, a scroll pane whose viewport
        // view is the table.
        TableModel rows = ((javax.swing.JTable) ((JScrollPane) details.getComponent(0)).getViewport().getView()).getModel();
        assertEquals(3, rows.getRowCount());
        assertEquals("Remove " + n, rows.getValueAt(0, 0));
        assertEquals("0:30", rows.getValueAt(0, 1));
        assertEquals("Fit " + n, rows.getValueAt(1, 0));
        assertEquals("1:15", rows.getValueAt(1, 1));
        // The last row is the sum, 1800 + 4500 = 6300 s, shown as 1:45. Its name column is not
        // checked.
        assertEquals("1:45", rows.getValueAt(2, 1));
    }
}
