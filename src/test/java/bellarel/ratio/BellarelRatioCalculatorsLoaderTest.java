/*
 * Builds in the database a detail parameter with one value of 10, a table calculator and a script
 * calculator that both read that parameter under the alias d, and one table row that maps that
 * value to ratio 7. BellarelRatioCalculatorsLoader.load then reads the calculators in the
 * background and reports its progress on a label. Once the label shows 100%, getRatio is asked for
 * each calculator with the same chosen value.
 */
package bellarel.ratio;

import static bellarel.TestSupport.create;
import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;

import org.junit.Test;

import bellarel.TestSupport;
import bellarel.ejb3.entity.OperRatioDefEntity;
import bellarel.ejb3.entity.OperRatioEntity;
import bellarel.ejb3.entity.ParamValueEntity;
import bellarel.ejb3.entity.RatioCalculatorEntity;
import bellarel.ejb3.entity.RatioParameterEntity;
import bellarel.ejb3.entity.WOrderParamEntity;
import bellarel.thesauri.detailparams.thDetailParamsAgent;
import bellarel.thesauri.operratiodefs.thOperRatioDefsAgent;
import bellarel.thesauri.operratios.thOperRatiosAgent;
import bellarel.thesauri.paramvalues.ParamValueSet;
import bellarel.thesauri.paramvalues.thParamValuesAgent;
import bellarel.thesauri.ratiocalculators.thRatioCalculatorsAgent;
import bellarel.thesauri.ratioparameters.thRatioParametersAgent;
import bellarel.thesauri.worderparams.thWOrderParamsAgent;
import itd.dt.requests.dtVO;
import itd.th.vo.ThClass;

public class BellarelRatioCalculatorsLoaderTest {

    @Test
    public void loadsTableAndScriptCalculatorsFromTheDatabase() throws Exception {
        TestSupport.startAsAdmin();
        // The nanoTime suffix gives every row made here a name that earlier runs against the same
        // database have not used.
        String n = "t" + System.nanoTime();
        Integer detailParam = create(new thDetailParamsAgent(), ThClass.FLD_NAME, n);
        Integer value10 = create(new thParamValuesAgent(), ParamValueEntity.FLD_DETAIL_PARAM_ID, detailParam,
                ParamValueEntity.FLD_VALUE, 10d, ThClass.FLD_NAME, n);
        Integer table = create(new thRatioCalculatorsAgent(), ThClass.FLD_NAME, n,
                RatioCalculatorEntity.FLD_CALCULATOR_TYPE_ID, thRatioCalculatorsAgent.RATIO_CALCULATOR_TABLE);
        Integer script = create(new thRatioCalculatorsAgent(), ThClass.FLD_NAME, n,
                RatioCalculatorEntity.FLD_CALCULATOR_TYPE_ID, thRatioCalculatorsAgent.RATIO_CALCULATOR_SCRIPT,
                RatioCalculatorEntity.FLD_CODE, "return d * 3 + 1;");
        // Both calculators get the same parameter row, so each one resolves d from the value
        // chosen for the detail parameter.
        for (Integer calculator : new Integer[] {table, script}) {
            create(new thRatioParametersAgent(), ThClass.FLD_ALIAS, "d", RatioParameterEntity.FLD_RATIO_CALCULATOR_ID, calculator,
                    RatioParameterEntity.FLD_PARAMETER_TYPE_ID, thRatioParametersAgent.RATIO_PARAMETER_DETAIL_PARAM,
                    RatioParameterEntity.FLD_PARAMETER_ID, detailParam);
        }
        // The table row belongs to the table calculator, and its definition row ties it to
        // value10, so choosing that value selects ratio 7.
        Integer row = create(new thOperRatiosAgent(), OperRatioEntity.FLD_RATIO_TABLE_ID, table, OperRatioEntity.FLD_RATIO, 7);
        create(new thOperRatioDefsAgent(), OperRatioDefEntity.FLD_OPER_RATIO_ID, row, OperRatioDefEntity.FLD_PARAM_VALUE_ID, value10);

        JLabel infoBar = new JLabel();
        BellarelRatioCalculatorsLoader.load(infoBar); // as Workshop.loadRatioCalculators
        // Polls at most 100 times at 20 ms, about two seconds, and stops as soon as the label
        // reads 100%; the assertion below fails if loading took longer.
        for (int i = 0; i < 100 && !"100%".equals(infoBar.getText()); i++) {
            Thread.sleep(20); // SwingWorker hands the progress to the EDT a moment later
        }
        assertEquals("100%", infoBar.getText());

        // A work-order parameter as an order would hold it: the detail parameter with value10
        // picked, keyed in the set by the detail parameter id.
        dtVO chosen = new thWOrderParamsAgent().getVOClass().newInstance();
        chosen.setProp(WOrderParamEntity.FLD_DETAIL_PARAM_ID, detailParam);
        chosen.setProp(WOrderParamEntity.FLD_PARAM_VALUE_ID, value10);
        ParamValueSet values = new ParamValueSet();
        values.put(detailParam, chosen);
        RationingParameters parameters = new RationingParameters(values);
        assertEquals(Integer.valueOf(7), BellarelRatioCalculatorsLoader.getRatio(table, parameters).getRatio());
        // For the script, d is the chosen value 10, so d * 3 + 1 gives 31.
        assertEquals(Integer.valueOf(31), BellarelRatioCalculatorsLoader.getRatio(script, parameters).getRatio()); // "js" engine
    }
}
