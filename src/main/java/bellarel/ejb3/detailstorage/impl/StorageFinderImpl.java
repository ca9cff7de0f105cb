/*
 * Picks work orders due a storage notification and reconciles them with their work-order groups,
 * using native SQL run through the injected entity service. findWordersForStorageNotification
 * selects worders that hit a day threshold exactly beforeDays from now and hands them to
 * includeReadyGroups. includeReadyGroups keeps ungrouped worders as given and swaps grouped ones
 * for every member of groups whose open worders have all reached their threshold.
 * excludeUncompletedGroups applies a similar group check to a given list, dropping matched worders
 * whose group's open members differ from the matched ones.
 */
package bellarel.ejb3.detailstorage.impl;

import elma.th.ejb3.entity.AppPropertyEntity;

import itd.dt.dtException;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtObjKey;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtUniformHashVOClass;
import itd.mq.sql.mqSQLQuery;
import itd.th.vo.ThRealClassPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;

import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.ejb3.services.AppPropertyService;
import bellarel.ejb3.services.LocalEntityService;

@Deprecated
public class StorageFinderImpl {

    private static final Logger LOG = Logger.getLogger(StorageFinderImpl.class.getName());
    @Inject
    LocalEntityService entityService;
    @Inject
    AppPropertyService appPropertyService;

    /**
     * Returns matchedWorders minus every worder of a found group whose set of matched primary keys
     * differs from the group's set of open worders. For example, with group 7 holding open worders
     * {11,12} and only 11 matched, 11 is dropped; with both matched, both stay. Found groups
     * absent from the query result, and matched worders whose group is not in foundGroups, are
     * left alone, and kept worders stay in input order.
     */
    private List<dtVO> excludeUncompletedGroups(List<dtVO> matchedWorders, Set foundGroups) throws dtException {
        // select all worders by groups to verify that such ones, which are already finished
        dtRequestSet request = new dtRequestSet();
        // Open means no act date, and copies (originalId set) of worders or groups are skipped;
        // there is no group filter, so every open grouped worder comes back.
        String query = "select wg.id as groupId, wo.id as worderId "
                + "from worders wo join wordergroups wg ON wo.worderGroupId = wg.id "
                + " WHERE wo.originalId is null and wg.originalId is null and wo.actDate is null "
                + " ORDER BY wg.id";
        dtUniformHashVOClass groupsAndWordersClass = new dtUniformHashVOClass();
        groupsAndWordersClass.declareField("groupId", Integer.class);
        groupsAndWordersClass.declareField("worderId", Integer.class);
        dtRequestTally customersTally = request.add(new dtMetaQueryRequest(new mqSQLQuery(query),
                groupsAndWordersClass));
        dtResultSet result = entityService.handleRequestSet(request);
        dtGeneralResult generalRes = result.get(customersTally);
        // A failed request comes back as a dtExceptionResult rather than being thrown, so its
        // exception is rethrown here.
        if (generalRes instanceof dtExceptionResult) {
            throw ((dtExceptionResult) generalRes).getException();
        } else if (generalRes instanceof dtVOArray) {
            // Seeding each found group with an empty set lets a group with no matched worders take
            // part in the comparison below, where it counts as unequal but adds nothing to
            // exclude.
            Map<Object, Set<Object>> currentWordersByGroups = new HashMap<>();
            for (Object _groupId : foundGroups) {
                currentWordersByGroups.put(_groupId, new TreeSet());
            }
            for (dtVO worder : matchedWorders) {
                Object groupId = worder.getProp(WorkOrderEntity.FLD_WORDER_GROUP_ID);
                if (currentWordersByGroups.containsKey(groupId)) {
                    currentWordersByGroups.get(groupId).add(worder.getPrimaryKey());
                }
            }
            Map<Object, Set<Object>> allWordersByGroups = new HashMap<>();
            for (dtVO vo : ((dtVOArray) generalRes).getArray()) {
                // The value goes through its string form so whatever numeric type the row carries
                // becomes an Integer, giving the map one key type.
                Integer groupId = Integer.valueOf(vo.
                        getProp(new dtVOPropAlias<Integer>("groupId")).toString());
                Integer worderId = Integer.valueOf(
                        vo.getProp(new dtVOPropAlias<Integer>("worderId")).toString());
                // TreeSet keeps each group's ids free of duplicates, and Set equality below
                // ignores order.
                Set worders = allWordersByGroups.get(groupId);
                if (worders == null) {
                    worders = new TreeSet();
                    allWordersByGroups.put(groupId, worders);
                }
                worders.add(worderId);
            }
            // Checking if there are some groups, which are not ready yet, and in the same time
            // some of their worders are in matched worders.. exclude these ones
            Set<Object> wordersToExclude = new HashSet<>();
            for (Map.Entry<Object, Set<Object>> entry : currentWordersByGroups.entrySet()) {
                // A found group missing from the query result has no open worders, so nothing is
                // excluded for it.
                if (allWordersByGroups.containsKey(entry.getKey())) {
                    Set<Object> allWordersInGroup = allWordersByGroups.get(entry.getKey());
                    Set<Object> currentWordersInGroup = entry.getValue();
                    // Any extra or missing id makes the sets unequal, and then all matched worders
                    // of that group are excluded.
                    if (!allWordersInGroup.equals(currentWordersInGroup)) {
                        wordersToExclude.addAll(currentWordersInGroup);
                    }
                }
            }
            LOG.log(Level.INFO, "excluding worders: {0}", wordersToExclude);
            List<dtVO> wordersLeft = new ArrayList<>();
            for (dtVO worder : matchedWorders) {
                if (!wordersToExclude.contains(worder.getPrimaryKey())) {
                    wordersLeft.add(worder);
                }
            }
            return wordersLeft;
        } else {
            throw new dtException("Unexpected result from server!");
        }
    }

    /**
     * With beforeDays 3, an unfinished worder with delay cause 2 opened 29 days ago gives
     * DATEDIFF(today+3, openDate) = 32 and is picked, while one opened 28 or 30 days ago is not,
     * so each worder matches on a single run day.
     */
    public List<dtVO> findWordersForStorageNotification(int beforeDays) throws dtException {
        // The start date property is spliced in as a literal, so only worders opened on or after
        // it are considered.
        String bellarelStorageStartDate = appPropertyService
                .getProperty("bellarelStorageStartDate").getProp(AppPropertyEntity.FLD_VALUE).toString();
        // Besides having no act date, a worder must have a customer id above 100, be no copy, not
        // be hidden and not already be marked storageNotified.
        String sql = "SELECT "
                + "wo.id, wo.openDate, wo.openEmployeeId, wo.closeDate, wo.closeEmployeeId, "
                + "wo.customerId, wo.detailId,  wo.autoengineId, wo.detail, wo.autoMark, wo.autoModel, "
                + "wo.autoYear, wo.autoEngine,  wo.autoFuel, wo.autoVolume, wo.autoCyl, wo.autoCylR, "
                + "wo.autoValves, wo.autoPower, wo.payed, wo.priceRatio, wo.currencyId, "
                + "wo.currencyRate, wo.payedDate, wo.invoiceDate, wo.actDate, wo.invoiceNo, "
                + " wo.delayCauseId, wo.componentsSum, wo.jobsSum, wo.hidden, wo.createDate, "
                + "wo.sortNo,  wo.originalId, wo.taxBillId, wo.stockDocumentId, wo.alias, "
                + "wo.name, wo.automarkId,  wo.finished, wo.waitingComponents, wo.waitingDelivery, "
                + "wo.onSaving, wo.comment,  wo.refined, wo.customerContactId, wo.customerEmailId, "
                + "wo.worderGroupId FROM worders wo WHERE wo.actDate is null  and customerId > 100 and originalId is null "
                + "and hidden is null and storageNotified is NULL ";
        sql += ("     AND wo.openDate >= '" + bellarelStorageStartDate + "'");
        // In the finished branch, the reference day is the latest endTime among non-copy executors
        // of this worder's non-copy jobs, counting only jobs whose type id is null on the jobs row
        // when the worder has no detail, or on the workitems row when it has one.
        sql+= " AND wo.onSaving is NULL ";
        // either a not finished worder with delay cause 2 reaches 32 days after
        // open date, or a finished one reaches 15 days after
        // the last job end time
        sql += " AND ((wo.`delayCauseId` = 2 AND DATEDIFF(DATE_ADD(NOW(), INTERVAL " + beforeDays
                + " DAY), wo.`openDate`) = 32 AND wo.finished is NULL ) "
                + "OR (wo.finished is not null AND wo.`delayCauseId` <> 2 AND   DATEDIFF(DATE_ADD(NOW(), INTERVAL "
                + beforeDays + " DAY),"
                + "(SELECT max(we.`endTime`) FROM worderexecutors we JOIN worderjobs wj ON (we.`worderJobId` = wj.id) "
                + " LEFT JOIN workitems wi ON (wi.id = wj.jobId) LEFT JOIN jobs j ON (j.id = wj.jobId) "
                + " WHERE we.`originalId` is null and wj.`originalId` is null "
                + " and CASE WHEN wo.detailId is null THEN j.jobTypeId is NULL ELSE wi.jobTypeId is NULL END "
                + "and wj.`worderId` = wo.id)) = 15))";

        List<dtVO> matchedWorders = entityService.
                findNativeSql(
                        ThRealClassPool.get(WorkOrderEntity.class, false), sql).
                getArray();
        // Grouped worders are replaced here by whole ready groups, so the result can hold worders
        // that failed the exact-day test.
        matchedWorders = includeReadyGroups(matchedWorders, beforeDays);
        return matchedWorders;
    }

    /**
     * A group's worders are added only when every open worder of the group passes the threshold
     * test with >= instead of =. For example, group 7 with open worders {11,12}, where 11 hits its
     * day today and 12 passed it earlier without being marked, yields both; if 12 has not reached
     * its threshold yet, neither is returned.
     */
    private List<dtVO> includeReadyGroups(List<dtVO> matchedWorders, 
            int beforeDays) throws dtException {
        List<dtVO> wordersWithReadyGroups = new ArrayList<>();
        LOG.log(Level.INFO, "got worders before processing groups: {0}", matchedWorders);
        List matchedWordersGroups = new ArrayList();
        // A grouped worder only contributes its group id here and comes back only as part of a
        // complete group.
        for (dtVO worder : matchedWorders) {
            if (worder.getProp(WorkOrderEntity.FLD_WORDER_GROUP_ID) == null) {
                wordersWithReadyGroups.add(worder);
                continue;
            }
            matchedWordersGroups.add(worder.getProp(WorkOrderEntity.FLD_WORDER_GROUP_ID));
        }
        LOG.log(Level.INFO, "before including groups: {0}", wordersWithReadyGroups);
        if (matchedWordersGroups.isEmpty()) {
            LOG.info("no need to include groups, returning..");
            return wordersWithReadyGroups;
        }

        // For collected ids 7, 7 and 9 this yields "wo.worderGroupId IN (7,7,9) "; a repeat comes
        // from two matched worders in one group and does no harm in IN.
        String groupsFilter = "wo.worderGroupId IN (";
        for (int i = 0; i < matchedWordersGroups.size(); i++) {
            groupsFilter += matchedWordersGroups.get(i);
            if (i < matchedWordersGroups.size() - 1) {
                groupsFilter += ",";
            } else {
                groupsFilter += ") ";
            }
        }

        // Fetches the full open, non-copy membership of each touched group, which a ready group's
        // passing worders must equal.
        String sql = "select wg.id as groupId, wo.id as worderId "
                + "from worders wo join wordergroups wg ON wo.worderGroupId = wg.id "
                + " WHERE wo.originalId is null and wg.originalId is null and wo.actDate is null AND "
                + groupsFilter
                + " ORDER BY wg.id";

        dtUniformHashVOClass groupsAndWordersClass = new dtUniformHashVOClass();
        groupsAndWordersClass.declareField("groupId", Integer.class);
        groupsAndWordersClass.declareField("worderId", Integer.class);

        dtVOArray resultArray = entityService.findNativeSql(groupsAndWordersClass, sql);
        Map<Object, Set<Object>> allWordersByGroups = new HashMap<>();
        for (dtVO vo : resultArray.getArray()) {
            Integer groupId = Integer.valueOf(vo.getProp(new dtVOPropAlias<Integer>("groupId")).toString());
            Integer worderId = Integer.valueOf(vo.getProp(new dtVOPropAlias<Integer>("worderId")).toString());
            Set worders = allWordersByGroups.get(groupId);
            if (worders == null) {
                worders = new TreeSet();
                allWordersByGroups.put(groupId, worders);
            }
            worders.add(worderId);
        }
        LOG.log(Level.INFO, "found all worders by groups: {0}", allWordersByGroups);

        // fetch worders by groups 
        sql = "SELECT wo.id as worderId, wo.worderGroupId as groupId "
                + "FROM worders wo "
                + " WHERE wo.originalId is null and wo.customerId > 100 AND wo.onSaving is null AND wo.storageNotified is NULL AND wo.actDate is NULL AND "
                + groupsFilter
                + " AND ((wo.`delayCauseId` = 2 AND DATEDIFF(DATE_ADD(NOW(), INTERVAL " + beforeDays
                + " DAY), wo.`openDate`) >= 32 AND wo.finished is NULL ) "
                + "OR (wo.finished is not null AND wo.`delayCauseId` <> 2 AND   DATEDIFF(DATE_ADD(NOW(), INTERVAL "
                + beforeDays + " DAY),"
                + "(SELECT max(we.`endTime`) FROM worderexecutors we JOIN worderjobs wj ON (we.`worderJobId` = wj.id) "
                + " LEFT JOIN workitems wi ON (wi.id = wj.jobId) LEFT JOIN jobs j ON (j.id = wj.jobId) "
                + " WHERE we.`originalId` is null and wj.`originalId` is null "
                + " and CASE WHEN wo.detailId is null THEN j.jobTypeId is NULL ELSE wi.jobTypeId is NULL END "
                + "and wj.`worderId` = wo.id)) >= 15))";

        // Uses >= 32 and >= 15 where findWordersForStorageNotification uses =, so members that
        // reached their day earlier but were never marked storageNotified still count; the same VO
        // class fits because the same two aliases are selected.
        resultArray = entityService.findNativeSql(groupsAndWordersClass, sql);
        Map<Object, Set<Object>> matchedWordersByGroups = new HashMap<>();
        for (dtVO vo : resultArray.getArray()) {
            Integer groupId = Integer.valueOf(vo.getProp(new dtVOPropAlias<Integer>("groupId")).toString());
            Integer worderId = Integer.valueOf(vo.getProp(new dtVOPropAlias<Integer>("worderId")).toString());
            Set worders = matchedWordersByGroups.get(groupId);
            if (worders == null) {
                worders = new TreeSet();
                matchedWordersByGroups.put(groupId, worders);
            }
            worders.add(worderId);
        }
        LOG.log(Level.INFO, "found matchedWordersByGroups: {0}", matchedWordersByGroups);

        for (Map.Entry<Object, Set<Object>> entry : matchedWordersByGroups.entrySet()) {
            Object curGroup = entry.getKey();
            Set<Object> curWorders = entry.getValue();

            LOG.log(Level.INFO, "cur group {0} equality: {1}",
                    new Object[]{curGroup, curWorders.equals(allWordersByGroups.get(curGroup))});
            // A group absent from allWordersByGroups compares against null, which Set.equals
            // rejects, so it is never taken.
            if (curWorders.equals(allWordersByGroups.get(curGroup))) {
                // add worders
                dtClass worderClass = ThRealClassPool.get(WorkOrderEntity.class, false);
                for (Object worderId : curWorders) {
                    // Each worder is loaded again by primary key so the result holds full entity
                    // rows rather than the two-column query rows.
                    wordersWithReadyGroups.add(worderClass.findByPrimaryKey(new dtObjKey(worderId)));
                }
            }
        }
        // Ungrouped worders come first in input order, then ready groups in HashMap iteration
        // order, which is not defined.
        return wordersWithReadyGroups;
    }
}
