/*
 * Checks value mapping both ways on the order-parameter editor panel. Text typed into its dt_value
 * field is reaped into the panel's VO as a Double, and committing saves the row against the order.
 * A new panel for the same order fills the field from the saved row. Committing an emptied field
 * deletes the row, so a third panel starts blank.
 */
package itd.dt;

import bellarel.TestSupport;
import bellarel.ejb3.entity.WOrderParamEntity;
import bellarel.thesauri.detailparams.thDetailParamsAgent;
import bellarel.thesauri.worderparams.WOrderParamEditorPanel;
import itd.dt.requests.dtVO;
import itd.th.vo.ThClass;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** dtMapper moves values between a VO and the "dt_"-named components of a real panel (the order parameter editor). */
public class dtMapperTest {

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startAsAdmin();
    }

    /**
     * Picks the value text field out of the dt_-prefixed components by its name; the
     * AssertionError turns a panel without that field into a clear test failure.
     */
    private static JTextField valueField(WOrderParamEditorPanel panel) {
        for (Object c : panel.getComponentsWithPrefix("dt_")) {
            if (c instanceof JTextField && "dt_value".equals(((JTextField) c).getName())) {
                return (JTextField) c;
            }
        }
        throw new AssertionError("no dt_value component");
    }

    @Test
    public void panelReapsItsComponentIntoTheVOAndSeedsItBackFromTheSavedRow() throws Exception {
        // Order id from the clock, kept below 10^9 so it fits an int; a fresh id makes a row left
        // by an earlier run unlikely.
        int worderId = (int) (System.nanoTime() % 1000000000);
        dtVO detailParam = new thDetailParamsAgent().createEmptyVOClone();
        // The detail parameter gets the same id as the order.
        detailParam.setProp(ThClass.FLD_ID, worderId);

        WOrderParamEditorPanel panel = new WOrderParamEditorPanel(worderId, detailParam, null);
        valueField(panel).setText("12.5");
        assertEquals(12.5, (Double) panel.getAgent().reap().getProp(WOrderParamEntity.FLD_VALUE), 1e-9); // component -> VO
        // postActionEvent fires the field's action listeners just as Enter does, before commit is
        // called.
        valueField(panel).postActionEvent(); // the user presses Enter
        assertTrue(panel.commit());
        dtVO saved = panel.getWOrderParamVO();
        assertNotNull(saved.getPrimaryKey());
        assertEquals(worderId, saved.getProp(WOrderParamEntity.FLD_WORDER_ID));

        // A second panel for the same order loads the row the first panel saved.
        WOrderParamEditorPanel reopened = new WOrderParamEditorPanel(worderId, detailParam, null);
        assertEquals(saved.getPrimaryKey(), reopened.getWOrderParamVO().getPrimaryKey());
        assertEquals(12.5, Double.parseDouble(valueField(reopened).getText()), 1e-9); // VO -> component
        valueField(reopened).setText("");
        valueField(reopened).postActionEvent();
        assertTrue(reopened.commit()); // an emptied value deletes the row
        // A third panel finds no row, so its field is blank.
        assertEquals("", valueField(new WOrderParamEditorPanel(worderId, detailParam, null)).getText());
    }
}
