/*
 * Loads the engine list for a thesaurus view and sets how it is shown. The constructor sets a west
 * filter class and sets MODIFY_TH access to false. locate builds one SQL select that joins engines
 * to their year, model and mark, adds the final locate filter as WHERE and orders by sortNo, then
 * runs it through dtExecutor. It turns BigDecimal ids into Integer and hands the result to the
 * locate processor. defineVOArrayColumns binds table columns to fields of the VO layout from
 * getUniformAutoModelVOClass, and all columns share one renderer that bolds rows with a comment
 * and shows it as a tooltip.
 */
package bellarel.thesauri.autoengines;

import itd.dt.dtException;
import itd.dt.dtExecutor;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtField;
import itd.dt.vo.dtUniformHashVOClass;
import itd.mq.sql.mqSQLConstructException;
import itd.mq.sql.mqSQLQuery;
import itd.mq.sql.param.mqSQLParam;
import itd.mq.sql.param.mqSQLTblSubst;
import itd.th.locate.thLocateOptionsSet;
import itd.th.security.thAction;
import itd.th.thLocateProcessor;
import itd.th.vo.ThClass;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.math.BigDecimal;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.apache.log4j.Logger;

import bellarel.ejb3.entity.AutoEngineEntity;
import bellarel.gui.BellarelDefaultTableCellRenderer;
import bellarel.thesauri.thBellarelAgent;

public class thAutoEnginesAgent extends thBellarelAgent<ThClass<AutoEngineEntity>> {

    /**
     * Both dtException failures in locate and property errors in the renderer are logged here and
     * not rethrown.
     */
    private static final Logger LOG = Logger.getLogger(thAutoEnginesAgent.class);

    /**
     * No north filter class is set; only the west filter class is given.
     */
    public thAutoEnginesAgent() {
        setFilterWestClass(thAutoEngineWestFilter.class);
        setFilterNorthClass(null);
        setAccess(thAction.MODIFY_TH, false);

    }

    @Override
    public void locate(thLocateOptionsSet optionsSet, Container pContainer, thLocateProcessor locateProcessor) {
        try {
            dtRequestSet request = new dtRequestSet();

            // The inner JOIN on autoyears drops engines whose autoyearId matches no year. The LEFT
            // JOINs keep engines whose model or mark is missing and leave automark or automodel
            // null. Each column alias matches a field name declared in getUniformAutoModelVOClass.
            String query = "select autoengines.id as 'id', autoengines.name as 'name', autoengines.autoFuel as 'autoFuel',"
                    + "autoengines.autoVolume as 'autoVolume', autoengines.autoCyl as 'autoCyl', autoengines.autoCylR as 'autoCylR',"
                    + " autoengines.autoValves as 'autoValves', autoengines.autoPower as 'autoPower', " 
                    +" autoengines.comment as 'comment', autoengines.sortNo as 'sortNo',"
                    + "autoengines.hidden as 'hidden',  am.alias as 'automark', amd.alias as 'automodel', ay.year as 'autoyear' "
						+ " FROM autoengines "
						+ " JOIN autoyears ay on (autoengines.autoyearId = ay.id) "
						+ " LEFT JOIN automodels amd on (ay.automodelId = amd.id)"
						+ " LEFT JOIN automarks am on (amd.automarkId = am.id)";
            try {
                // Pairs each joined table with the alias the query uses for it; getSql takes these
                // pairs when building the filter SQL.
                mqSQLParam param = new mqSQLParam(new mqSQLTblSubst[] {
                    new mqSQLTblSubst("autoyears", "ay"), new mqSQLTblSubst("automodels", "amd"), new mqSQLTblSubst("automarks", "am") });

                // WHERE is always appended, so getSql has to yield a usable condition even when no
                // filter option is chosen.
                query += " WHERE " + getFinalLocateFilter(this, optionsSet).getSql(param);
            } 
            
            catch (mqSQLConstructException e) {
                // Wrapping the error in dtException sends SQL building failures to the same
                // log-and-return handler at the end of the method.
                throw new dtException(e);
            }

            query += " ORDER BY autoengines.sortNo;";

            // The tally returned by add is the key for reading this request's result back out of
            // the result set.
            dtRequestTally customersTally = request.add(new dtMetaQueryRequest(new mqSQLQuery(query), getUniformAutoModelVOClass()));

            dtResultSet result = dtExecutor.getInstance().handleRequestSet(request);

            dtGeneralResult generalRes = result.get(customersTally);

            // An exception result from the server is rethrown as it is. Any other result that is
            // not a VO array is turned into an error, so the cast in the loop below holds.
            if(generalRes instanceof dtExceptionResult)
            	throw ((dtExceptionResult)generalRes).getException();
            else if(!(generalRes instanceof dtVOArray))
            	throw new dtException("Unexpected result from server!");
            
            // the server may return the id as BigDecimal; the VO class declares it as Integer
            for(dtVO vo:((dtVOArray)generalRes).getArray())
            {
                // For example, a BigDecimal 17 becomes Integer 17. intValue drops any fraction,
                // and ids that are already Integer are left unchanged.
                Object prop = vo.getProp(new dtVOPropAlias<BigDecimal>("id"));

            	if(prop instanceof BigDecimal )
            		vo.setProp(new dtVOPropAlias<Integer>("id"), ((BigDecimal)prop).intValue());
            }

            	// Called only after the ids are converted, so the processor sees Integer ids.
            	locateProcessor.processFindedData(pContainer, this, optionsSet, result, customersTally);

            processRefResults(result);

        } catch (dtException e) {
            LOG.error(e);
        }
    }

    /**
     * One renderer instance serves every column, so the bold font and the comment tooltip apply
     * across the whole row. Each column gets its own dtField over a freshly built VO class, keyed
     * by field name and type.
     */
    @Override
    public void defineVOArrayColumns() {
    
            AutoEnginesCellRenderer defaultRenderer = new AutoEnginesCellRenderer();
  
            addVOArrayColumn("thFork.TableCaption.Id", new dtField(getUniformAutoModelVOClass(),"id",Integer.class), 30, 40, 130, true).setCellRenderer(defaultRenderer);

            addVOArrayColumn("th.autoengines.engineName", new dtField(getUniformAutoModelVOClass(),"name",String.class), 50, 135, 450, true).setCellRenderer(defaultRenderer);
            addVOArrayColumn("th.autoengines.automark", new dtField(getUniformAutoModelVOClass(),"automark",String.class), 50, 95, 500, true).setCellRenderer(defaultRenderer);
            addVOArrayColumn("th.autoengines.automodel", new dtField(getUniformAutoModelVOClass(),"automodel",String.class), 50, 80, 500, true).setCellRenderer(defaultRenderer);
            addVOArrayColumn("th.autoengines.autoyear", new dtField(getUniformAutoModelVOClass(),"autoyear",Integer.class), 45, 50, 500, true).setCellRenderer(defaultRenderer);
            // The fuel column shows a calculated value: dtAutoEnginesFuelCalcField takes autoFuel
            // as its source field, while the other columns read a field directly.
            dtCalcField calcField = new dtAutoEnginesFuelCalcField(getUniformAutoModelVOClass(),"autoFuel",Double.class);
            calcField.addField(new dtField<Double>(getUniformAutoModelVOClass(),"autoFuel",Double.class));
            addVOArrayColumn("th.autoengines.autoFuel",calcField, 50, 60, 500, true).setCellRenderer(defaultRenderer);
            addVOArrayColumn("th.autoengines.autoCyl", new dtField(getUniformAutoModelVOClass(),"autoCyl",Double.class), 30, 30, 500, true).setCellRenderer(defaultRenderer);
            addVOArrayColumn("th.autoengines.autoCylR", new dtField(getUniformAutoModelVOClass(),"autoCylR",Double.class), 30, 30, 500, true).setCellRenderer(defaultRenderer);
            addVOArrayColumn("th.autoengines.autoValves", new dtField(getUniformAutoModelVOClass(),"autoValves",Double.class), 30, 30, 500, true).setCellRenderer(defaultRenderer);
            addVOArrayColumn("th.autoengines.autoPower", new dtField(getUniformAutoModelVOClass(),"autoPower",Double.class), 30, 45, 500, true).setCellRenderer(defaultRenderer);
            addVOArrayColumn("th.autoengines.autoVolume", new dtField(getUniformAutoModelVOClass(),"autoVolume",Double.class), 30, 60, 500, true).setCellRenderer(defaultRenderer);

	}
    
    /**
     * Builds a new VO class on every call, declaring one field with its Java type for each alias
     * in the locate query; id is declared with an extra true flag. The result is used both for the
     * query request and for each column field.
     */
    private dtUniformHashVOClass getUniformAutoModelVOClass() {

        dtUniformHashVOClass autoModelVOClass = new dtUniformHashVOClass();

        autoModelVOClass.declareField("id", Integer.class, true);
        autoModelVOClass.declareField("name", String.class);
        autoModelVOClass.declareField("autoFuel", Double.class);
        autoModelVOClass.declareField("autoVolume", Double.class);
        autoModelVOClass.declareField("autoCyl", Double.class);
        autoModelVOClass.declareField("autoCylR", Double.class);
        autoModelVOClass.declareField("autoValves", Double.class);
        autoModelVOClass.declareField("autoPower", Double.class);
        autoModelVOClass.declareField("automark", String.class);
        autoModelVOClass.declareField("automodel", String.class);
        autoModelVOClass.declareField("comment", String.class);
        autoModelVOClass.declareField("autoyear", Integer.class);
        autoModelVOClass.declareField("hidden", Integer.class);
        autoModelVOClass.declareField("sortNo", Integer.class);
        

        return autoModelVOClass;
    }
    void setFilter(thAutoEngineWestFilter filter)
    {
    	
    }
    
    /**
     * Extends the default renderer so that rows with a comment are shown in bold and give the
     * comment through a tooltip.
     */
    private class AutoEnginesCellRenderer extends BellarelDefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			Component rendererComponent = super
					.getTableCellRendererComponent(table, value, isSelected,
							hasFocus, row, column);

			// When getVO finds no VO for the row, the component is returned as the base renderer
			// set it.
			dtVO vo = getVO(table, row);
			if (vo != null) {
				try {
					String comment = (String) vo.getProp(AutoEngineEntity.FLD_COMMENT);

					// The tooltip reads name:comment, so the name V8 with the comment Turbo gives
					// V8:Turbo. The casts assume the base renderer returns a JComponent. The else
					// branch clears the tooltip, so a row without a comment shows none even if the
					// component carried one from an earlier cell.
					if (comment != null) {
						rendererComponent.setFont(new Font("Lucida Sans",Font.BOLD,12));
						((JComponent) rendererComponent).setToolTipText(wrapStringInHtml(vo
								.getProp(ThClass.FLD_NAME) + ":" + comment));
					} else
						((JComponent) rendererComponent).setToolTipText(null);
				} catch (dtPropertyAccessException e) {
					LOG.error(e);
				}
			}
			return rendererComponent;
		}
	}
    /**
     * A Swing HTML paragraph with width 220 wraps long tooltip text instead of showing it as one
     * wide line.
     */
    private String wrapStringInHtml(String source) {
		return "<html><p width=\"220\">" + source + "</p></html>";
	}
}
