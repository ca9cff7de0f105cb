/*
 * Thesaurus agent for tags that limits lookups to one tag group. The group id set from outside
 * becomes a mandatory equality condition on tagGroupId, and the tag group id is added to the
 * default query properties so that loaded tags carry it.
 */
package bellarel.thesauri.tags;

import itd.dt.requests.dtVOProp;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import java.util.ArrayList;

import org.apache.log4j.Logger;

import bellarel.ejb3.entity.TagEntity;
import bellarel.thesauri.thBellarelAgent;

/**
 * Tag Thesaurus agent.
 *
 */
public class thTagsAgent extends thBellarelAgent<ThClass<TagEntity>> {

    static Logger _logger = Logger.getLogger(thTagsAgent.class.getName());

    /**
     * The group that lookups are limited to; it stays null until a caller sets one.
     */
    private Integer _tagGroupId = null;

    public thTagsAgent() {
        setFilterNorthClass(thTagsNorthFilter.class);
    }

    /**
     * @return the default query properties plus the tag group id
     */
    @Override
    public ArrayList<dtVOProp> getDefaultQueryProperies() {
        ArrayList<dtVOProp> list = super.getDefaultQueryProperies();
        list.add(TagEntity.FLD_TAG_GROUP_ID);
        return list;
    }

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet lo = super.getMandatoryOptions();

        // The condition is built from the current group id, which may still be null; what gets
        // added in that case is decided by getInstanceIfExists.
        lo.add(thBooleanEqual.getInstanceIfExists(this, "tagGroupId", getTagGroupId()));
        return lo;
    }

    public Integer getTagGroupId() {
        return _tagGroupId;
    }

    public void setTagGroupId(Integer tagGroupId) {
        _tagGroupId = tagGroupId;
    }
}
