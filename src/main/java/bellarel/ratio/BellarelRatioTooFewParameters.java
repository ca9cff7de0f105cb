/*
 * Reports detail parameters that are missing from a calculation. Absent ids are kept in a map, and
 * merge copies another exception's entries into it, which is how BellarelRatioComplexException
 * folds several of these into one. getErrorMessage turns the ids into localized, bold, quoted
 * parameter names, which it looks up through thDetailParamsAgent and caches statically. getMessage
 * lists only the raw ids.
 */
package bellarel.ratio;

import itd.dt.dtException;
import itd.th.vo.ThClass;

import java.util.ArrayList;
import java.util.HashMap;

import bellarel.thesauri.detailparams.thDetailParamsAgent;
import bellarel.util.texts;
import bellarel.utilites;

public class BellarelRatioTooFewParameters extends BellarelRatioException {
    /**
     * Maps an id to a detail parameter id. The list constructors map each id to itself, while the
     * map constructor keeps the caller's own map, so merges also write into that map.
     */
    private HashMap<Integer, Integer> _absentParameters;
    /**
     * A name cache shared by all instances; it is filled on the first lookup of each id and
     * nothing in this class removes entries.
     */
    private static HashMap<Integer, String> _paramNames = new HashMap<>();

    public BellarelRatioTooFewParameters(HashMap<Integer, Integer> absentParameters) {
        _absentParameters = absentParameters;
    }

    public BellarelRatioTooFewParameters(ArrayList<Integer> absentParameters) {
        init(absentParameters);
    }

    public BellarelRatioTooFewParameters(Integer absentParameterId) {
        ArrayList<Integer> absentParameters = new ArrayList<>();
        absentParameters.add(absentParameterId);
        init(absentParameters);
    }

    private void init(ArrayList<Integer> absentParameters) {
        _absentParameters = new HashMap<>();
        for (Integer detailParamId : absentParameters) {
            // A duplicate id overwrites its own entry, so each id appears once.
            _absentParameters.put(detailParamId, detailParamId);
        }
    }

    public void merge(BellarelRatioTooFewParameters e) {
        getAbsentParameters().putAll(e.getAbsentParameters());
    }

    public HashMap<Integer, Integer> getAbsentParameters() {
        return _absentParameters;
    }


    private static String getParameterName(Integer detailParamId) throws dtException {
        String name = _paramNames.get(detailParamId);
        if (name == null) {
            thDetailParamsAgent detailParamAgent = new thDetailParamsAgent();
            detailParamAgent.initByKey(detailParamId);
            name = (String) detailParamAgent.getVOClone().getProp(ThClass.FLD_NAME);
            _paramNames.put(detailParamId, name);
        }
        return name;
    }

    private static String composeErrorMessage(HashMap<Integer, Integer> absentParameters, boolean html) {

        ArrayList<Integer> detailParamIdList = new ArrayList<>();
        String parameters = "";
        // Several keys may point to the same detail parameter. The list makes sure each detail
        // parameter is named only once, following the HashMap's key order.
        for (Integer paramId : absentParameters.keySet()) {
            Integer detailParamId = absentParameters.get(paramId);
            if (!detailParamIdList.contains(detailParamId)) {
                detailParamIdList.add(detailParamId);
                String paramName;
                if (parameters.length() > 0) {
                    parameters += ", ";
                }
                try {
                    paramName = getParameterName(detailParamId);
                } catch (dtException e) {
                    // When the name lookup fails, the fallback shows the map key.
                    paramName = "id=" + paramId;
                }
                // Example: names A and B give <b>"A"</b>, <b>"B"</b>; the tags are removed later
                // if html is false.
                parameters += "<b>\"" + paramName + "\"</b>";
            }
        }
        String message = utilites.ReplaceStr(texts.getString("bellarel.BellarelRatioTooFewParameters"), "$parameters$", parameters);
        return html ? message : utilites.removeHTMLTags(message);
    }

    @Override
    public String getErrorMessage(boolean html) {
        return composeErrorMessage(getAbsentParameters(), html);
    }

    @Override
    public String getLocalizedMessage() {
        return getMessage();
    }

    @Override
    public String getMessage() {
        String message = "";
        for (Integer paramId : getAbsentParameters().keySet()) {
            if (message.length() != 0) {
                message += ", ";
            }
            message += "id=" + paramId;
        }
        return "Too few parameters. Following detail parameters are absent: " + message + ".";
    }
}
