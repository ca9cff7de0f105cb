/*
 * Labour-norm data is built once in start, through the editors as a user would: a category, a
 * detail with a cylinders parameter valued 4 and 6, and a work item. The work item gets a constant
 * operation and an operation priced by a new table calculator over that parameter. The tests
 * reopen, price or list that shared data, and only the category tests create rows of their own.
 * Switching an editor to a later tab saves the record first, so primary keys are read after such a
 * switch. Refusals surface as HeadlessException, because the refusal dialog cannot show headless.
 */
package bellarel.forms;

import static bellarel.TestSupport.call;
import static bellarel.TestSupport.commit;
import static bellarel.TestSupport.create;
import static bellarel.TestSupport.edit;
import static bellarel.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.HeadlessException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import bellarel.TestSupport;
import bellarel.ejb3.entity.DetailParamEntity;
import bellarel.ejb3.entity.ParamValueEntity;
import bellarel.ejb3.entity.RatioParameterEntity;
import bellarel.ejb3.entity.WOrderParamEntity;
import bellarel.ejb3.entity.WorkitemCategoryEntity;
import bellarel.ns.nsNameStub;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.ratio.RationingParameters;
import bellarel.thesauri.customercategories.thCustomerCategoriesAgent;
import bellarel.thesauri.detailparams.thDetailParamsAgent;
import bellarel.thesauri.details.thDetailsAgent;
import bellarel.thesauri.operations.thOperationsAgent;
import bellarel.thesauri.paramvalues.ParamValueSet;
import bellarel.thesauri.paramvalues.thParamValuesAgent;
import bellarel.thesauri.ratiocalculators.thRatioCalculatorsAgent;
import bellarel.thesauri.ratioparameters.thRatioParametersAgent;
import bellarel.thesauri.worderparams.thWOrderParamsAgent;
import bellarel.thesauri.workitemcategories.thWorkitemCategoriesAgent;
import bellarel.thesauri.workitems.thWorkItemsAgent;
import itd.dt.requests.dtObjKey;
import itd.dt.requests.dtVO;
import itd.th.forms.thSearchPanel;
import itd.th.gui.thComboBoxStub;
import itd.th.locate.bool.thBooleanRefinedLike;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

/** Labour norms: work-item categories, work items with their operations and a table calculator, norms in an order's job. */
public class WorkItemEditorTest {

    /**
     * Set once in start and read by the tests. n tags the created rows, so searches by it find
     * this run's data.
     */
    private static String n;
    private static Integer category, detail, workItem, cylinders, sixCylinders;

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startAsAdmin();
        BellarelRatioCalculatorsLoader.loadInCurrentThread(new JLabel()); // Workshop.main loads the cache before any editor
        n = "n" + System.nanoTime();
        // The category's ratio 0.1 is the pricing ratio checked later: a 7200 s norm prices at
        // 720.
        category = create(new thWorkitemCategoriesAgent(), ThClass.FLD_ALIAS, n, ThClass.FLD_NAME, n, WorkitemCategoryEntity.FLD_RATIO, 0.1);
        detail = create(new thDetailsAgent(), ThClass.FLD_ALIAS, n, ThClass.FLD_NAME, n);
        // The parameter's two values, 4 and 6, give the calculator's ratio table its two rows.
        cylinders = create(new thDetailParamsAgent(), ThClass.FLD_ALIAS, "cyl", ThClass.FLD_NAME, n, DetailParamEntity.FLD_DETAIL_ID, detail);
        create(new thParamValuesAgent(), ParamValueEntity.FLD_DETAIL_PARAM_ID, cylinders, ThClass.FLD_ALIAS, "4", ParamValueEntity.FLD_VALUE, 4d);
        sixCylinders = create(new thParamValuesAgent(), ParamValueEntity.FLD_DETAIL_PARAM_ID, cylinders, ThClass.FLD_ALIAS, "6",
                ParamValueEntity.FLD_VALUE, 6d);

        // Довідники → Роботи → Роботи → New: the item for the detail, then its Operations tab saves it
        WorkItemEditor item = edit(new WorkItemEditor(), new thWorkItemsAgent(), null);
        type(item, "dt_alias", n);
        type(item, "dt_name", "Head gasket " + n);
        ((thComboBoxStub) call(item, "detailComboBox")).setItem(detail);
        ((thComboBoxStub) call(item, "categoryComboBox")).setItem(category);
        ((JTabbedPane) call(item, "tabbedPane")).setSelectedIndex(1);
        // The key exists only after the tab switch above has saved the item, so this line must
        // stay after it.
        workItem = (Integer) item.getAgent().getVOPrimaryKey();
        thOperationsAgent operations = (thOperationsAgent) call(item, "_operationsAgent"); // the list's New opens OperationEditor with it

        OperationEditor removal = edit(new OperationEditor(), operations, null);
        type(removal, "dt_alias", "o1");
        type(removal, "dt_name", "Remove head");
        ((JRadioButton) call(removal, "ratioTypeRadioConst")).setSelected(true);
        type(removal, "dt_ratioConstantValue", "1800");
        assertTrue(commit(removal));
        assertTrue(((JTabbedPane) call(removal, "tabbedPane")).isEnabledAt(1)); // a saved operation's Resources tab

        OperationEditor lapping = edit(new OperationEditor(), operations, null);
        type(lapping, "dt_alias", "o2");
        type(lapping, "dt_name", "Lap valves");
        ((JRadioButton) call(lapping, "ratioTypeRadioCalc")).setSelected(true);
        nsNameStub calculatorField = (nsNameStub) call(lapping, "ratioCalculatorStub");
        // the calculator field's New: a table calculator, its parameter, then a norm in each row of its ratio table
        RatioCalculatorEditor calculator = edit(new RatioCalculatorEditor(), calculatorField.getThAgent(), null);
        type(calculator, "dt_alias", "v" + n);
        type(calculator, "dt_name", "Valves " + n);
        // The calculator type is typed as text, so the table calculator's id is turned into a
        // string.
        type(calculator, "dt_calculatorTypeId", "" + thRatioCalculatorsAgent.RATIO_CALCULATOR_TABLE);
        JTabbedPane tabs = (JTabbedPane) call(calculator, "tabbedPane");
        tabs.setSelectedIndex(1); // Parameters: saves the calculator
        Integer calculatorId = (Integer) calculator.getAgent().getVOPrimaryKey();
        // With this parameter over cylinders, the Rationing tab's table gets one row per value,
        // which is the two rows asserted below.
        create(new thRatioParametersAgent(), ThClass.FLD_ALIAS, "c", RatioParameterEntity.FLD_RATIO_CALCULATOR_ID, calculatorId,
                RatioParameterEntity.FLD_PARAMETER_TYPE_ID, thRatioParametersAgent.RATIO_PARAMETER_DETAIL_PARAM,
                RatioParameterEntity.FLD_PARAMETER_ID, cylinders); // as RatioParameterEditor saves it
        tabs.setSelectedIndex(2); // Rationing
        TableModel ratios = ((JTable) call(call(calculator, "ratiosList"), "list")).getModel();
        // The columns before norm hold the parameter values, and norm is the column written to.
        int norm = (Integer) call(call(calculator, "ratiosAgent"), "_ratioColumnNo"); // the editable "Норма" column
        assertEquals(2, ratios.getRowCount());
        for (int row = 0; row < 2; row++) { // 4 cylinders: 1 h, 6 cylinders: 1.5 h ("6" the value's alias, not an id)
            boolean six = false;
            for (int column = 0; column < norm; column++) {
                // A row belongs to six cylinders if any of its parameter cells is "6". The other
                // row gets 3600 s.
                six |= "6".equals(ratios.getValueAt(row, column));
            }
            ratios.setValueAt(six ? 5400 : 3600, row, norm);
        }
        assertTrue(commit(calculator));
        // Selects the saved calculator in the operation's field, so the operation is committed
        // pointing at it.
        calculatorField.getThAgent().initByKey(calculatorId);
        assertTrue(commit(lapping));
    }

    @Test
    public void workItemCategoryIsCreatedEditedAndListedAndAnEmptyCodeIsRefused() throws Exception {
        // Name and ratio are typed but no code, so the first commit must be refused.
        WorkitemCategoryEditor e = edit(new WorkitemCategoryEditor(), new thWorkitemCategoriesAgent(), null);
        type(e, "dt_name", "Locksmith " + n);
        type(e, "dt_ratio", "0.1");
        assertThrows(HeadlessException.class, () -> commit(e)); // "bellarel.ItemEditor.NoAlias"
        type(e, "dt_alias", "L" + n);
        assertTrue(commit(e));
        Integer id = (Integer) e.getAgent().getVOPrimaryKey();

        WorkitemCategoryEditor again = edit(new WorkitemCategoryEditor(), new thWorkitemCategoriesAgent(), id);
        // The stored 0.1 comes back as the text "0.1" in the reopened field.
        assertEquals("0.1", ((JTextComponent) call(again, "dt_ratio")).getText());
        type(again, "dt_ratio", "0.12");
        assertTrue(commit(again));
        thWorkitemCategoriesAgent list = new thWorkitemCategoriesAgent();
        // Searches by the unique name with the refined-like option and reads back only name and
        // ratio. It expects one match carrying the new 0.12.
        List<dtVO> found = list.locateThesauri(Arrays.asList(ThClass.FLD_NAME, WorkitemCategoryEntity.FLD_RATIO), new thLocateOptionsSet(
                thBooleanRefinedLike.getInstanceIfExists(list, "Locksmith " + n))).getArray();
        assertEquals(1, found.size());
        assertEquals(0.12, found.get(0).getProp(WorkitemCategoryEntity.FLD_RATIO));
    }

    @Test
    public void workItemIsReopenedWithItsTwoOperations() throws Exception {
        // Renames the work item built in start, then reopens it to check the saved name, the
        // category and, on the Operations tab, both operations.
        WorkItemEditor item = edit(new WorkItemEditor(), new thWorkItemsAgent(), workItem);
        assertEquals("Head gasket " + n, ((JTextComponent) call(item, "dt_name")).getText());
        type(item, "dt_name", "Head gasket, edited " + n);
        assertTrue(commit(item));

        WorkItemEditor reopened = edit(new WorkItemEditor(), new thWorkItemsAgent(), workItem);
        assertEquals("Head gasket, edited " + n, ((JTextComponent) call(reopened, "dt_name")).getText());
        assertEquals(category, ((thComboBoxStub) call(reopened, "categoryComboBox")).getThAgent().getVOPrimaryKey());
        ((JTabbedPane) call(reopened, "tabbedPane")).setSelectedIndex(1);
        TableModel operations = ((JTable) call((thSearchPanel) call(reopened, "operationsList"), "list")).getModel();
        assertEquals(2, operations.getRowCount());
        // Both rows are joined before the check, so it does not depend on the order the list shows
        // them in.
        String rows = rowText(operations, 0) + rowText(operations, 1);
        assertTrue(rows, rows.contains("Remove head") && rows.contains("Lap valves"));
    }

    @Test
    public void reloadingTheNormsReaches100Percent() throws Exception {
        JLabel infoBar = new JLabel();
        BellarelRatioCalculatorsLoader.load(infoBar); // Налаштування → Перезавантажити норми
        // The label is polled because load reports its progress there. The wait lasts at most 100
        // × 20 ms = 2 s before the final assert.
        for (int i = 0; i < 100 && !"100%".equals(infoBar.getText()); i++) {
            Thread.sleep(20);
        }
        assertEquals("100%", infoBar.getText());
    }

    @Test
    public void anOrdersJobGetsTheNormAndPriceTheCalculatorGivesForTheParameter() throws Exception {
        // start loaded the cache before creating its rows, so it is loaded again here to include
        // the work item and the calculator.
        BellarelRatioCalculatorsLoader.loadInCurrentThread(new JLabel());
        thWorkItemsAgent picker = new thWorkItemsAgent(); // WOrderJobEditor: the work items of the order's detail
        picker.setDetailId(detail);
        // The detail filter must still include the work item made in start.
        assertTrue(picker.locateThesauriAllParameters().get(new dtObjKey(workItem)) != null);

        dtVO six = new thWOrderParamsAgent().getVOClass().newInstance(); // the job's parameter chosen in the order
        six.setProp(WOrderParamEntity.FLD_DETAIL_PARAM_ID, cylinders);
        six.setProp(WOrderParamEntity.FLD_PARAM_VALUE_ID, sixCylinders);
        ParamValueSet values = new ParamValueSet();
        // Maps the cylinders parameter to an order parameter holding the six-cylinder value, the
        // way an order's job holds it.
        values.put(cylinders, six);
        double norm = BellarelRatioCalculatorsLoader.getWorkitemRatio(workItem, new RationingParameters(values)).getTimeRatio();
        assertEquals(1800 + 5400, norm, 0); // the constant operation and the calculator's row for 6 cylinders
        // 720 = 7200 s × 0.1, the category ratio set in start, with no customer category passed.
        assertEquals(720, norm * BellarelRatioCalculatorsLoader.getPricingRatio(null, category), 1e-9); // price before the order's coefficients
    }

    @Test
    public void customerCategoryListsTheNewWorkItemCategoryOnItsTab() throws Exception {
        CustomerCategoryEditor e = edit(new CustomerCategoryEditor(), new thCustomerCategoriesAgent(), null);
        type(e, "dt_alias", "C" + n);
        type(e, "dt_name", "C" + n);
        ((JTabbedPane) call(e, "tabbedPane")).setSelectedIndex(1); // "Категорії робіт": saves the category first
        thSearchPanel tab = (thSearchPanel) call(e, "workitemsList");
        // locate is called explicitly to fill the tab's list before it is read.
        tab.locate();
        TableModel rows = ((JTable) call(tab, "list")).getModel();
        List<String> listed = new ArrayList<>();
        for (int row = 0; row < rows.getRowCount(); row++) {
            listed.add(rowText(rows, row));
        }
        // rowText writes cells as [a][b], so "[" + n + "]" matches a cell equal to n, the code and
        // name of the category made in start.
        assertTrue(listed.toString(), listed.stream().anyMatch(row -> row.contains("[" + n + "]")));
    }

    private static String rowText(TableModel model, int row) {
        List<Object> cells = new ArrayList<>();
        for (int column = 0; column < model.getColumnCount(); column++) {
            cells.add(model.getValueAt(row, column));
        }
        // List.toString gives "[a, b, c]", and replacing ", " with "][" turns it into "[a][b][c]".
        // A cell that itself contains ", " gets split as well.
        return cells.toString().replace(", ", "][");
    }
}
