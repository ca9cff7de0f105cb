/*
 * Drives catalogue editors and agents in a headless session opened as administrator: records are
 * created and edited through the editor dialogs, found with the agents' name search and read back
 * by key. Required-field checks show up as HeadlessException, because the editors' refusal
 * messages cannot open a dialog without a display. Other tests log in as an employee created in
 * the editor, toggle an application property and restore it, and export a searched list to an XLS
 * workbook.
 */
package bellarel.forms;

import static bellarel.TestSupport.call;
import static bellarel.TestSupport.commit;
import static bellarel.TestSupport.create;
import static bellarel.TestSupport.edit;
import static bellarel.TestSupport.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.HeadlessException;
import java.util.function.Supplier;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import bellarel.Application;
import bellarel.TestSupport;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.ejb3.entity.AutomarkEntity;
import bellarel.ejb3.entity.EmployeeEntity;
import bellarel.thesauri.automarks.thAutomarksAgent;
import bellarel.thesauri.automodels.thAutoModelsAgent;
import bellarel.thesauri.currencies.thCurrenciesAgent;
import bellarel.thesauri.details.thDetailsAgent;
import bellarel.thesauri.employeedivision.thEmployeeDivisionAgent;
import bellarel.thesauri.employeeposition.thEmployeePositionAgent;
import bellarel.thesauri.employeequalification.thEmployeeQualificationAgent;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.thesauri.entitytags.thEntityTagsAgent;
import bellarel.thesauri.entitytypes.thEntityTypesAgent;
import bellarel.thesauri.jobs.thJobsAgent;
import bellarel.thesauri.paramsmachine.thParamsmachineAgent;
import bellarel.thesauri.ratiocalculators.thRatioCalculatorsAgent;
import bellarel.thesauri.absconst.thAbsConstAgent;
import bellarel.thesauri.abstractresources.thAbstractResourcesAgent;
import bellarel.thesauri.resourcetypes.thResourceTypesAgent;
import bellarel.thesauri.taggroups.thTagGroupsAgent;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.th.gui.thItemEditDialog;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.bool.thBooleanRefinedLike;
import itd.th.locate.thLocateOptionsSet;
import itd.th.locate.thLocateShowHiddenOption;
import itd.th.thAgent;
import itd.th.vo.ThClass;

/** Thesauri, Employees and Preferences: list, search, create and edit through the agents and their editors. */
public class CataloguesTest {

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startAsAdmin();
    }

    /** Two records through the editor, the first found by the list's name search, then renamed; returns its key. */
    private static Integer createFindRename(Supplier<thItemEditDialog> editor, thAgent agent, String... extraFields) throws Exception {
        // The agent class name plus nanoTime makes the name unique; its first three characters
        // serve as the alias prefix.
        String name = agent.getClass().getSimpleName() + System.nanoTime();
        Integer first = null;
        // Record A is created before record B, and only A's key is kept for the search and the
        // rename.
        for (String suffix : new String[] {" A", " B"}) {
            thItemEditDialog e = edit(editor.get(), agent, null);
            type(e, "dt_alias", name.substring(0, 3) + suffix);
            type(e, "dt_name", name + suffix);
            // extraFields is read two at a time, as field name then value, e.g. "dt_value", "2".
            for (int i = 0; i < extraFields.length; i += 2) {
                // When type reports that it filled nothing for the name, the component that call
                // returns under that name gets the text instead.
                if (!type(e, extraFields[i], extraFields[i + 1])) { // a form-only field without dt_ name
                    ((JTextComponent) call(e, extraFields[i])).setText(extraFields[i + 1]);
                }
            }
            assertTrue(commit(e));
            // Keeps the key from the first pass; the second pass leaves it unchanged.
            first = first == null ? (Integer) e.getAgent().getVOPrimaryKey() : first;
        }
        // The lower-case " a" is expected to find record A alone, so the search must ignore case
        // and must not match " B".
        dtVOArray found = agent.locateThesauri(ThClass.FLD_NAME,
                new thLocateOptionsSet(thBooleanRefinedLike.getInstanceIfExists(agent, name + " a")));
        assertEquals(1, found.size());
        assertEquals(first, found.get(0).getPrimaryKey());

        // Reopening by key must show the stored name before it is changed.
        thItemEditDialog e = edit(editor.get(), agent, first);
        assertEquals(name + " A", ((JTextComponent) call(e, "dt_name")).getText());
        type(e, "dt_name", name + " C");
        assertTrue(commit(e));
        // Reloads the record so that the rename is checked against what was saved, not against the
        // dialog's state.
        agent.initByKey(first);
        assertEquals(name + " C", agent.getVOProperty(ThClass.FLD_NAME));
        return first;
    }

    @Test
    public void jobsCatalogueEditorsSaveAndRefuseAJobWithoutName() throws Exception {
        // Jobs get three extra fields beyond alias and name.
        Integer jobId = createFindRename(JobEditor::new, new thJobsAgent(), "dt_outPrice", "10", "dt_ekka", "1", "dt_jobCode1C", "1");
        JobEditor hide = edit(new JobEditor(), new thJobsAgent(), jobId); // the shop's hidden flag outlives the common save
        ((JCheckBox) call(hide, "hidden")).setSelected(true);
        assertTrue(commit(hide));
        thJobsAgent jobs = new thJobsAgent();
        // The same key filter runs twice: the hidden job is left out by default and returned once
        // the show-hidden option is added.
        thLocateOptionsSet byKey = new thLocateOptionsSet(new thBooleanEqual(jobs, "id", jobId));
        assertEquals(0, jobs.locateThesauri(ThClass.FLD_NAME, byKey).size());
        byKey.add(new thLocateShowHiddenOption(jobs));
        assertEquals(1, jobs.locateThesauri(ThClass.FLD_NAME, byKey).size());
        BellarelRatioCalculatorsLoader.load(null); // Workshop.main loads the cache the calculator editor reloads
        createFindRename(RatioCalculatorEditor::new, new thRatioCalculatorsAgent(), "dt_calculatorTypeId", "2"); // script
        createFindRename(ParamsmachineEditor::new, new thParamsmachineAgent(), "dt_value", "2");
        thEntityTagsAgent tags = new thEntityTagsAgent(); // the Tags tab finds the seeded entity type of jobs
        tags.setEntityTypeByThAgent(new thJobsAgent());
        assertNotNull(tags.getEntityTypeId());
        // A new job with only an alias typed must be refused on commit.
        JobEditor job = edit(new JobEditor(), new thJobsAgent(), null);
        type(job, "dt_alias", "x");
        assertThrows(HeadlessException.class, () -> commit(job)); // "bellarel.JobEditor.NoName"
    }

    @Test
    public void resourceEditorsSaveAndAnAbstractResourceNeedsItsType() throws Exception {
        // The type record is saved on its own; the abstract resource below is still refused
        // because its editor has no type chosen.
        Integer type = createFindRename(ResourceTypeEditor::new, new thResourceTypesAgent());
        AbstractResourceEditor resource = edit(new AbstractResourceEditor(), new thAbstractResourcesAgent(), null);
        type(resource, "dt_alias", "r");
        type(resource, "dt_name", "r" + System.nanoTime());
        assertThrows(HeadlessException.class, () -> commit(resource)); // "NoResourceType"
    }

    @Test
    public void tagGroupAndEntityTypeEditorsSave() throws Exception {
        createFindRename(TagGroupEditor::new, new thTagGroupsAgent());
        createFindRename(EntityTypeEditor::new, new thEntityTypesAgent());
    }

    @Test
    public void vehicleEditorsSaveAndAModelNeedsItsMark() throws Exception {
        createFindRename(AutomarkEditor::new, new thAutomarksAgent());
        // A model with alias and name but no mark is refused.
        AutoModelEditor model = edit(new AutoModelEditor(), new thAutoModelsAgent(), null);
        type(model, "dt_alias", "m");
        type(model, "dt_name", "m" + System.nanoTime());
        assertThrows(HeadlessException.class, () -> commit(model)); // "NoAutomark"
    }

    @Test
    public void employeeCreatedInTheEditorLogsInAndStaffEditorsSave() throws Exception {
        createFindRename(EmployeePositionEditor::new, new thEmployeePositionAgent());
        createFindRename(EmployeeDivisionEditor::new, new thEmployeeDivisionAgent());
        // Qualifications carry a category field, filled here with 4.
        createFindRename(EmployeeQualificationEditor::new, new thEmployeeQualificationAgent(), "dt_category", "4");
        EmployeeEditor e = edit(new EmployeeEditor(), new thEmployeesAgent(), null);
        String alias = "e" + System.nanoTime();
        type(e, "dt_alias", alias);
        type(e, "dt_lastName", "Шевченко");
        type(e, "dt_firstName", "Тарас");
        type(e, "dt_fio", "Шевченко Т.");
        // The commit fails first without a password and then succeeds in the same editor once one
        // is typed.
        assertThrows(HeadlessException.class, () -> commit(e)); // "bellarel.StaffEditor.NoPassword"
        type(e, "dt_password", "kobzar");
        assertTrue(commit(e));
        Integer id = (Integer) e.getAgent().getVOPrimaryKey();

        // The admin user is saved and restored in finally so that later tests keep running as
        // administrator.
        dtVO admin = Application.getUser();
        try {
            LoginWindow window = new LoginWindow();
            ((thEmployeesAgent) call(window, "employeesAgent")).initByKey(id);
            ((JPasswordField) call(window, "fieldPassword")).setText("kobzar");
            // Clearing the user before login means the assertions can pass only if login sets the
            // new employee.
            Application.setUser(null);
            call(window, "login");
            // Both the key and the alias typed in the editor are expected on the logged-in user.
            assertEquals(id, Application.getUser().getPrimaryKey());
            assertEquals(alias, Application.getUser().getProp(ThClass.FLD_ALIAS));
        } finally {
            Application.setUser(admin);
        }
    }

    @Test
    public void detailAndConstantEditorsSaveAndACurrencyNeedsItsCode() throws Exception {
        createFindRename(DetailEditor::new, new thDetailsAgent());
        createFindRename(AbsConstEditor::new, new thAbsConstAgent(), "dt_value", "3");
        CurrencyEditor currency = edit(new CurrencyEditor(), new thCurrenciesAgent(), null);
        // A currency with only a name typed must be refused.
        type(currency, "dt_name", "c" + System.nanoTime());
        assertThrows(HeadlessException.class, () -> commit(currency)); // "NoCurrencyCode"
    }

    @Test
    public void customizationSwitchesAreStoredAndReadBackByTheirProperties() throws Exception {
        itd.resources.appprop.AppPropertiesManager manager = bellarel.appprop.impl.dtAppPropertiesManagerFactory.getManager();
        itd.resources.appprop.AppProperty flag = bellarel.BellaRelProps.BELLAREL_SHOW_SPECIAL_JOB_TYPE_SELECTOR;
        // The current value is restored in finally, so the shared setting is unchanged after the
        // test.
        Object before = manager.getProperty(flag).getValue();
        try {
            // Writing both values shows that each write is read back, not a default that happens
            // to match.
            for (boolean on : new boolean[] {true, false}) {
                manager.setProperty(flag.getName(), flag.getPath(), on); // as bellarelCustomizationForm saves a switch
                assertEquals(on, manager.getProperty(flag).getBooleanValue());
            }
        } finally {
            manager.setProperty(flag.getName(), flag.getPath(), before);
        }
    }

    @Test
    public void listExportsItsRowsToAnXlsWorkbook() throws Exception {
        // A fresh position gives a unique name, so the search below returns one row.
        Integer position = createFindRename(EmployeePositionEditor::new, new thEmployeePositionAgent());
        thEmployeePositionAgent agent = new thEmployeePositionAgent();
        agent.initByKey(position);
        String name = agent.getVOProperty(ThClass.FLD_NAME);
        itd.th.forms.thSearchPanel list = new itd.th.forms.thSearchPanel(agent);
        // Fills the list panel's table, which is handed to the exporter below.
        list.locate(new thLocateOptionsSet(thBooleanRefinedLike.getInstanceIfExists(agent, name)), null); // the search button
        // A local subclass calls the exporter's workbook methods directly, writes the workbook to
        // a temporary file and reopens it, so the checks see the saved file.
        class Exporter extends itd.th.thDataExporter<thAgent> {
            org.apache.poi.hssf.usermodel.HSSFWorkbook export(javax.swing.JTable table) throws Exception {
                java.io.File f = java.io.File.createTempFile("export", ".xls");
                saveWorkbookToFile(null, f, createWorkbook(agent, table)); // the export button after its file dialog
                return new org.apache.poi.hssf.usermodel.HSSFWorkbook(new java.io.FileInputStream(f));
            }
        }
        org.apache.poi.hssf.usermodel.HSSFSheet sheet = new Exporter().export((javax.swing.JTable) call(list, "list")).getSheetAt(0);
        // getLastRowNum is zero-based, so 1 means two rows.
        assertEquals(1, sheet.getLastRowNum()); // header and one row
        java.util.List<String> cells = new java.util.ArrayList<>();
        // Collects the cell texts of the data row; the renamed name must be among them.
        sheet.getRow(1).forEach(cell -> cells.add(cell.toString()));
        assertTrue(cells.toString(), cells.contains(name));
        // The first column holds the record's key as a number, compared with zero tolerance.
        assertEquals(position.doubleValue(), sheet.getRow(1).getCell(0).getNumericCellValue(), 0);
    }
}
