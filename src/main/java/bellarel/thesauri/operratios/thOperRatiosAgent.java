/*
 * Edits the ratio table of one ratio calculator as a grid with one row per combination of
 * parameter values. makeRefRequests queues queries for ratio parameters, detail parameters and
 * parameter values; getVOTableModel reads those results, sorts the parameters by alias and
 * recursively builds every combination, asking the calculator loader for each row's current ratio.
 * defineVOArrayColumns adds one column per parameter and an editable ratio column whose index
 * saveVOArray later reads. saveVOArray writes only the ratios that changed, creates definition
 * records for combinations that had no stored ratio, and drops the cached model so the next
 * getVOTableModel call rebuilds it.
 */
package bellarel.thesauri.operratios;

import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtObjKey;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtField;
import itd.dt.vo.dtUniformHashVOClass;
import itd.resources.appprop.AppPropertyException;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thVOArrayColumnInfo;
import itd.th.thVOTableModel;
import itd.th.vo.ThClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.OperRatioDefEntity;
import bellarel.ejb3.entity.OperRatioEntity;
import bellarel.ejb3.entity.RatioParameterEntity;
import bellarel.ejb3.entity.WOrderParamEntity;
import bellarel.ratio.RationingParameters;
import bellarel.ratio.BellarelRatioCalculatorsLoader;
import bellarel.ratio.BellarelRatioException;
import bellarel.ratio.BellarelRatioFatalException;
import bellarel.ratio.BellarelRatioNoRatioException;
import bellarel.thesauri.detailparams.thDetailParamsAgent;
import bellarel.thesauri.operratiodefs.thOperRatioDefsAgent;
import bellarel.thesauri.paramvalues.ParamValueSet;
import bellarel.thesauri.paramvalues.thParamValuesAgent;
import bellarel.thesauri.ratiocalculators.thRatioCalculatorsAgent;
import bellarel.thesauri.ratioparameters.thRatioParametersAgent;
import bellarel.thesauri.thBellarelAgent;
import bellarel.thesauri.worderparams.thWOrderParamsAgent;
import bellarel.util.texts;

public class thOperRatiosAgent extends thBellarelAgent<ThClass<OperRatioEntity>> {

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        // Extends the inherited options with a ratioTableId filter set to the current calculator
        // id, so only that calculator's ratios are located.
        thLocateOptionsSet optionsSet = super.getMandatoryOptions();
        optionsSet.add(thBooleanEqual.getInstanceIfExists(this, "ratioTableId", getRatioCalculatorId(), true));
        return optionsSet;
    }
    public Integer getRatioCalculatorId() {
        // Null until setRatioCalculatorId succeeds with a non-null id.
        return ratioCalculator == null ? null : ratioCalculator.getRatioCalculatorId();
    }
    public void setRatioCalculatorId(Integer ratioCalculatorId) {
        // A null id clears the calculator, so getRatioCalculatorId and the mandatory filter both
        // see null.
        if(ratioCalculatorId == null) {
            ratioCalculator = null;
        } else try {
            thRatioCalculatorsAgent ratioCalculatorsAgent = new thRatioCalculatorsAgent();
            ratioCalculatorsAgent.initByKey(ratioCalculatorId);
            ratioCalculator = new RatioCalculatorData(ratioCalculatorsAgent.getVOClone());
            // Points the shared parameters agent at the same calculator, so the parameter query
            // that makeRefRequests builds returns this calculator's parameters.
            ratioParametersAgent.setRatioCalculatorId(ratioCalculatorId);
        } catch (dtException e) {
            // If loading fails, ratioCalculator and the parameters agent keep their previous
            // values.
            Messenger.ShowError(e);
        }
    }
    /**
     * Holds a calculator's record together with its parameters, located when the object is
     * constructed.
     */
    public static class RatioCalculatorData {
        private final dtVO ratioCalculatorVO;
        private final dtVOArray _parameters;

        public RatioCalculatorData(dtVO ratioCalculatorVO) throws dtException {
            this.ratioCalculatorVO  = ratioCalculatorVO;
            thRatioParametersAgent ratioParametersAgent = new thRatioParametersAgent();
            // getRatioCalculatorId reads the primary key of the record assigned just above, so
            // that assignment has to come first.
            ratioParametersAgent.setRatioCalculatorId(getRatioCalculatorId());
            ArrayList<dtVOPropAlias> propList = new ArrayList<>();
            propList.add(RatioParameterEntity.FLD_PARAMETER_ID);
            propList.add(RatioParameterEntity.FLD_PARAMETER_TYPE_ID);
            // Only the parameter id and parameter type id are fetched for each parameter.
            _parameters = ratioParametersAgent.locateThesauri(propList);
        }
        public dtVO getRatioCalculatorVO() {
            return ratioCalculatorVO;
        }
        public final Integer getRatioCalculatorId() {
            return (Integer) getRatioCalculatorVO().getPrimaryKey();
        }
        public dtVOArray getParameters() {
            return _parameters;
        }
    }

    private static final Logger LOG = Logger.getLogger(thOperRatiosAgent.class);

    /**
     * Current calculator; set or cleared only by setRatioCalculatorId.
     */
    private RatioCalculatorData ratioCalculator = null;


    /**
     * Parameters of the calculator, sorted by alias in getVOTableModel; their order fixes both the
     * column order and the nesting order of the combination rows.
     */
    private dtVOArray ratioParameters;
    /**
     * Cached grid model; non-null means the grid is already built, and saveVOArray resets it.
     */
    private thVOTableModel _localTableModel = null;
    /**
     * Model index of the editable ratio column, set in defineVOArrayColumns and read by
     * saveVOArray.
     */
    private int _ratioColumnNo;

    private final thDetailParamsAgent detailParamsAgent = new thDetailParamsAgent();
    private final thParamValuesAgent paramValuesAgent = new thParamValuesAgent();
    private final thRatioParametersAgent ratioParametersAgent = new thRatioParametersAgent();

    /**
     * Handles returned by makeRefRequests for finding each reference query's result inside the
     * result set passed to getVOTableModel.
     */
    private dtRequestTally _ratioParametersTally;
    private dtRequestTally _detailParamsTally;
    private dtRequestTally _paramValuesTally;

    private dtVOArray _paramValuesVOArray;
    private dtVOArray _detailParamsVOArray;

    private dtVOPropAlias getParamValueProp(dtVO ratioParameter, String type) throws dtPropertyAccessException {
        // The column name comes from the parameter's FLD_PARAMETER_ID, which is taken to be a
        // detail parameter id.
        return getParamValueProp((Integer) ratioParameter.getProp(RatioParameterEntity.FLD_PARAMETER_ID), type);
    }

    // column of a parameter value: "<detailParamId>" holds the alias, "<detailParamId>id" holds the id
    private dtVOPropAlias getParamValueProp(Integer detailParamId, String type) {
        return new dtVOPropAlias<>(detailParamId.toString() + ("id".equals(type) ? "id" : ""));
    }

    public void saveVOArray() throws dtException {
        // operRatios: id  ParamNo1 ParamNo2 OPER_RATIO SORT_NO HIDDEN
        if(_localTableModel != null) {
            // Rows are walked by index, so row i of the array must match row i of the table model.
            for (int i = 0; i < _localTableModel.getVOArray().getArray().size(); i++) {
                dtVO ratioVO = (dtVO)_localTableModel.getVOArray().getArray().get(i);
                // The ratio the row was built with, compared with the value now shown in the ratio
                // column; unchanged rows are not written.
                Integer ratioValue = (Integer) ratioVO.getProp(OperRatioEntity.FLD_RATIO);
                Integer newValue = (Integer)_localTableModel.getValueAt(i, _ratioColumnNo);
                if(!Objects.equals(ratioValue, newValue)) {
                    dtVO operRatioVO = getVOClass().newInstance();
                    operRatioVO.setProp(ThClass.FLD_ID, ratioVO.getPrimaryKey());
                    operRatioVO.setProp(OperRatioEntity.FLD_RATIO, newValue);
                    operRatioVO.setProp(OperRatioEntity.FLD_RATIO_TABLE_ID, getRatioCalculatorId());
                    // Records how many parameters make up the combination, e.g. 2 when the
                    // calculator has two parameters.
                    operRatioVO.setProp(OperRatioEntity.FLD_PARAMS_QUANT, ratioParameters.size());
                    // A row with no key never had a stored ratio, so it is saved as a new record.
                    if(ratioVO.getPrimaryKey() != null) operRatioVO.setStatus(dtVO.Status.CHANGED);
                    save(operRatioVO);
                    if(ratioVO.getPrimaryKey() == null) {
                        // новая комбинация параметров: id был неизвестен,
                        // надо добавить записи OperRatioDef для каждого параметра
                        thOperRatioDefsAgent operRatioDefsAgent = new thOperRatioDefsAgent();
                        for (dtVO ratioPamameterVO : ratioParameters.getArray()) {
                            dtVO operRatioDef = operRatioDefsAgent.getVOClass().newInstance();
                            // getVOPrimaryKey is read after the save above, to link each
                            // definition to the ratio just written.
                            operRatioDef.setProp(OperRatioDefEntity.FLD_OPER_RATIO_ID, getVOPrimaryKey());
                            operRatioDef.setProp(OperRatioDefEntity.FLD_PARAM_VALUE_ID,
                                    ratioVO.getProp(getParamValueProp(ratioPamameterVO, "id"))
                            );
                            operRatioDefsAgent.save(operRatioDef);
                        }
                    }
                }
            }
        }
        // Runs even when nothing was cached, so the next getVOTableModel call rebuilds the grid
        // from fresh query results.
        _localTableModel = null;
    }

    @Override
    public void makeRefRequests(dtRequestSet pRequestSet, dtRequestTally pRequestTally
            , dtRequest pMainRequest) {
        try {
            // Each tally is stored so getVOTableModel can pick the matching result array; if
            // building a query fails, the error is shown and later tallies stay unset.
            _ratioParametersTally = pRequestSet.add(new dtMetaQueryRequest(ratioParametersAgent.getQuery(null), ratioParametersAgent.getVOClass()));
            _detailParamsTally = pRequestSet.add(new dtMetaQueryRequest(detailParamsAgent.getQuery(null), detailParamsAgent.getVOClass()));
            _paramValuesTally = pRequestSet.add(new dtMetaQueryRequest(paramValuesAgent.getQuery(null), paramValuesAgent.getVOClass()));
        } catch (dtException e) {
            Messenger.ShowError(e);
        }
        // The inherited requests are added after the three reference queries.
        super.makeRefRequests(pRequestSet, pRequestTally, pMainRequest);
    }
    /**
     * Falls back to the id's text when the detail parameter is not among the loaded ones or its
     * alias cannot be read.
     */
    private String getDetailParamAlias(Object detailParamId) {
        dtVO detailParamVO = _detailParamsVOArray.get(new dtObjKey(detailParamId));
        try {
            if(detailParamVO != null) return (String) detailParamVO.getProp(ThClass.FLD_ALIAS);
        } catch (dtPropertyAccessException e) {
            Messenger.ShowError(e);
        }
        return detailParamId.toString();
    }
    @Override
    public ArrayList<dtVOProp> getDefaultQueryProperies() {
        ArrayList<dtVOProp> properties = new ArrayList<dtVOProp>();
        properties.add(ThClass.FLD_ALIAS);
        properties.add(ThClass.FLD_NAME);
        return properties;
    }
    @Override
    public void defineVOArrayColumns() {
        super.defineVOArrayColumns();
        Iterator iter = ratioParameters.iterator();
        while (iter.hasNext()) {
            dtVO ratioParameter = null;
            try {
                ratioParameter = (dtVO) iter.next();
                Integer parameterTypeId = (Integer) ratioParameter.getProp(RatioParameterEntity.FLD_PARAMETER_TYPE_ID);
                // Only detail-parameter types get a column; any other type is reported and
                // skipped.
                if(thRatioParametersAgent.RATIO_PARAMETER_DETAIL_PARAM.equals(parameterTypeId)) {
                    Integer detailParamId = (Integer) ratioParameter.getProp(RatioParameterEntity.FLD_PARAMETER_ID);
                    // The field name is the bare detail parameter id, the same name
                    // getParamValueProp gives the alias column, so the column shows the value's
                    // alias.
                    dtField paramValueField = new dtField(null, detailParamId.toString(), Integer.class);
                    String colName = getDetailParamAlias(detailParamId);
                    addVOArrayColumn(paramValueField, colName, colName, 10, 50, 150, true);
                } else {
                    Messenger.ShowError("Illegal parameterTypeId=" + parameterTypeId + " in ratioParameters: id=" + ratioParameter.getPrimaryKey(), null);
                }
            } catch (dtPropertyAccessException ex) {
                Messenger.ShowMessage(ex);
            }
        }
        // The ratio column goes after every column added so far; with three inherited columns and
        // two parameter columns its index is 5.
        _ratioColumnNo = getColumnsInfo().size();
        dtField ratioField = new dtField(getVOClass(), OperRatioEntity.FLD_RATIO, Integer.class);
        getColumnsInfo().add(new thVOArrayEditableColInfo(texts.getString("bellarel.thOperRatios.TableCaption.Norma")
                , ratioField, _ratioColumnNo
                , 10, 50, 150, true)
        );
    }

    /**
     * Keeps two views of each chosen value: the base set holds a work-order-param record (detail
     * parameter id and value id) that RationingParameters is built from, while the local map keeps
     * the value record for its alias.
     */
    public static class ParamValuesSet2 extends ParamValueSet {
        private final HashMap<Integer, dtVO> _paramValuesVOList = new HashMap<>();
        public Integer getParamValueId(Integer detailParamId) throws dtPropertyAccessException {
            // Throws if no value has been put for this detail parameter, since get then returns
            // null.
            return (Integer) ((dtVO)get(detailParamId)).getProp(WOrderParamEntity.FLD_PARAM_VALUE_ID);
        }
        public String getParamValueAlias(Integer detailParamId) throws dtPropertyAccessException {
            dtVO paramValueVO = _paramValuesVOList.get(detailParamId);
            return paramValueVO == null ? null : (String) paramValueVO.getProp(ThClass.FLD_ALIAS);
        }
        public void putParam(Integer detailParamId, dtVO paramValueVO) throws dtPropertyAccessException {
            try {
                dtVO worderParamVO = (new thWOrderParamsAgent()).getVOClass().newInstance();
                worderParamVO.setProp(WOrderParamEntity.FLD_DETAIL_PARAM_ID, detailParamId);
                worderParamVO.setProp(WOrderParamEntity.FLD_PARAM_VALUE_ID, paramValueVO.getPrimaryKey());
                super.put(detailParamId, worderParamVO);
                _paramValuesVOList.put(detailParamId, paramValueVO);
            } catch (dtInstantiationException e) {
                throw new dtPropertyAccessException(e);
            }
        }
    }
    /**
     * Returns the records whose named property equals value, sorted by alias; a record whose
     * property cannot be read is reported and left out.
     */
    private ArrayList<dtVO> getVOSubArray(dtVOArray array, String propAlias, Object value) {
        dtVOPropAlias property = new dtVOPropAlias(propAlias);
        final ArrayList<dtVO> subArray = new ArrayList<>();
        array.getArray().forEach(vo -> {
            try {
                if(Objects.equals(vo.getProp(property), value)) subArray.add(vo);
            } catch ( dtPropertyAccessException e ){
                Messenger.ShowError( e );
            }
        });
        Collections.sort(subArray, new ParametersComparator());
        return subArray;
    }
    /**
     * Builds the cartesian product of parameter values depth-first: each level takes the parameter
     * at paramNo, loops over its values and either recurses or, at the last parameter, emits a
     * row. With parameter A having values a1, a2 and B having b1, b2, b3, rows come out as a1b1,
     * a1b2, a1b3, a2b1, a2b2, a2b3.
     */
    private void makeRatioTable2(dtVOArray ratioTable, int paramNo, ParamValuesSet2 values, dtUniformHashVOClass ratioRowClass)  throws dtPropertyAccessException{
        dtVO ratioParameterVO = ratioParameters.get(paramNo++);
        Integer detailParamId = (Integer) ratioParameterVO.getProp(RatioParameterEntity.FLD_PARAMETER_ID);
        // Values are matched on their detailParamId property; a parameter with no values produces
        // no rows for any combination.
        for(dtVO paramValue : getVOSubArray(_paramValuesVOArray, "detailParamId", detailParamId)) {
            ParamValuesSet2 newValues = (ParamValuesSet2)values.clone();
            newValues.putParam(detailParamId, paramValue);
            if(paramNo < ratioParameters.size()) {
                makeRatioTable2(ratioTable, paramNo, newValues, ratioRowClass);
            } else try {
                dtVO ratioRowVO = ratioRowClass.newInstance();
                // Fills both the alias column and the id column for every parameter chosen along
                // this path.
                for(Integer curDetailParamId : newValues.keySet()) {
                    ratioRowVO.setProp(getParamValueProp(curDetailParamId, "alias"), newValues.getParamValueAlias(curDetailParamId));
                    ratioRowVO.setProp(getParamValueProp(curDetailParamId, "id"), newValues.getParamValueId(curDetailParamId));
                }
                try {
                    final BellarelRatioCalculatorsLoader.RatioValueNode
                            ratio = BellarelRatioCalculatorsLoader.getRatio(getRatioCalculatorId(), new RationingParameters(newValues));
                    // A found ratio supplies the value and the stored record's id, and the row is
                    // marked SAVED.
                    ratioRowVO.setProp(OperRatioEntity.FLD_RATIO, ratio.getRatio());
                    ratioRowVO.setProp(ThClass.FLD_ID, ratio.getId());
                    ratioRowVO.setStatus(dtVO.Status.SAVED);
                } catch (BellarelRatioNoRatioException e) {
                }

                ratioTable.add(ratioRowVO);
            } catch (dtInstantiationException | AppPropertyException | BellarelRatioFatalException e) {
                // On these errors the row is not added and the error is shown; any other ratio
                // error drops the row without a message.
                Messenger.ShowError(e);
            } catch (BellarelRatioException e) {
            }
        }
    }
    @Override
    public thVOTableModel getVOTableModel(dtResultSet pResultSet, dtVOArray data, boolean pShowAll) {
        // Builds the grid only once; until saveVOArray resets the cache, later calls return the
        // same model whatever result set is passed.
        if(_localTableModel == null) {

            _paramValuesVOArray = (dtVOArray) pResultSet.get(_paramValuesTally);
            _detailParamsVOArray = (dtVOArray) pResultSet.get(_detailParamsTally);

            ratioParameters = (dtVOArray) pResultSet.get(_ratioParametersTally);

            // Sorting here fixes the order of the row-class fields, the columns and the recursion.
            Collections.sort(ratioParameters.getArray(), new ParametersComparator());
            dtVOArray ratioTable = new dtVOArray();
            // With no parameters the model is built from an empty table.
            if(ratioParameters.size() > 0) {
                dtUniformHashVOClass ratioRowClass = new dtUniformHashVOClass();
                ratioRowClass.declareField("id", Integer.class, true);
                ratioRowClass.declareField("ratio", Integer.class);
                ratioRowClass.declareField("sortNo", Integer.class);
                ratioRowClass.declareField("hidden", Integer.class);
                try {
                    for (dtVO ratioParameterVO : ratioParameters.getArray()) {
                        // Each parameter adds two fields, "<detailParamId>" for the value's alias
                        // and "<detailParamId>id" for the value's id.
                        ratioRowClass.declareField(getParamValueProp(ratioParameterVO, "alias"), String.class);
                        ratioRowClass.declareField(getParamValueProp(ratioParameterVO, "id"), Integer.class);
                    }
                    // Recursion starts at the first parameter with an empty value set.
                    makeRatioTable2(ratioTable, 0, new ParamValuesSet2(), ratioRowClass);
                } catch (dtPropertyAccessException e) {
                    Messenger.ShowError(e);
                }
            }
            _localTableModel = super.getVOTableModel(pResultSet, ratioTable, pShowAll);
        }
        return _localTableModel;
    }

    /**
     * Orders records by alias; records without an alias come first, and non-records or unreadable
     * aliases compare as equal.
     */
    private class ParametersComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            String  alias1, alias2;
            try {
                if(!(o1 instanceof dtVO) || !(o2 instanceof dtVO)) return 0;
                alias1 = (String)((dtVO)o1).getProp(ThClass.FLD_ALIAS);
                alias2 = (String)((dtVO) o2).getProp(ThClass.FLD_ALIAS);
                // Here alias1 is set, so a missing alias2 puts the second record first.
                if (alias1 != null) return alias2 == null ? 1 : alias1.compareTo(alias2);
            } catch (dtPropertyAccessException e) {
                Messenger.ShowError(e);
                return 0;
            }
            // Reached only when alias1 is null: two missing aliases are equal, otherwise the first
            // record sorts first.
            return alias2 == null ? 0 : -1;
        }
    }
    private class thVOArrayEditableColInfo extends thVOArrayColumnInfo {

        public thVOArrayEditableColInfo(String pHeader, dtField pField, int pModelIndex, int pMinWidth, int pWidth, int pMaxWidth, boolean pShowAlways) {
            super(pHeader, pField, pModelIndex, pMinWidth, pWidth, pMaxWidth, pShowAlways);
        }
        @Override
        public boolean isCellEditable(int rowIndex) {
            // Every cell is editable, whatever the row; saveVOArray reads the edited ratio values
            // back.
            return true;
        }
    }

}
