/*
 * Builds a LIKE-anywhere condition on the agent's refined field, whose alias comes from
 * ThClass.FLD_REFINED. The search text is first normalised through dtUtil.makeRefinedString.
 */
package itd.th.locate.bool;

import itd.dt.dtUtil;
import itd.mq.sql.mqSQLBoolean;
import itd.th.thAgent;
import itd.th.vo.ThClass;

/**
 * Фильтр, который ищет поле REFINED по вхождению заданного текста.
 */
public class thBooleanRefinedLike extends thBooleanLikeWithPercents {

    public static final mqSQLBoolean getInstanceIfExists(thAgent agent, String text) {
        return getInstanceIfExists(agent, text, false);
    }

    public static final mqSQLBoolean getInstanceIfExists(thAgent agent, String text, boolean mandatory) {
        if (text == null) {
            return mandatory ? FALSE : NONE;
        }
        // Normalising before the emptiness check means text that normalises to an empty string
        // gives NONE instead of a condition.
        text = dtUtil.makeRefinedString(text);
        return text.isEmpty() ? NONE : new thBooleanRefinedLike(agent, text);
    }

    public thBooleanRefinedLike(thAgent agent, String text) {
        // The constructor normalises as well, so callers that skip the factory still search
        // refined text.
        super(agent, ThClass.FLD_REFINED.getAlias(), dtUtil.makeRefinedString(text));
    }
}
