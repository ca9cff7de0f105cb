/*
 * Reads and updates worderexecutors and wshopsalarycalculationbonus for one salary calculation
 * document by building SQL text and passing it to the data executor. makeDtVOArray lists one
 * employee's finished work in a date range that no document has claimed yet, and the check methods
 * report documents that already hold executor rows in that range. setWshopsalarycalculationId
 * claims the unclaimed rows for a document, clearWshopsalarycalculationId releases them, and the
 * bonus methods read and delete the document's stored bonus lines. Each public method catches
 * dtException and only prints it, so callers get an empty list or no return value instead of an
 * error.
 */
package bellarel.thesauri.wshopsalarycalculation;

import itd.dt.dtException;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.mq.sql.mqSQLQuery;
import itd.th.thAgent;
import itd.th.vo.ThClass;

import java.util.ArrayList;

import bellarel.ejb3.entity.BellarelSalaryCalculationBonusEntity;
import bellarel.thesauri.thBellarelAgent;
import bellarel.thesauri.worderexecutors.thWorderExecutorsAgent;

public class thBellarelSalaryCalculationBonusAgent extends thBellarelAgent<ThClass<BellarelSalaryCalculationBonusEntity>> {

	/**
	 * Fits a value into a single-quoted SQL literal by doubling backslashes and single quotes, so
	 * it's becomes it''s; null stays null, which concatenation then writes as the text null.
	 */
	private static String sqlStr(String s) {
		return s == null ? null : s.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Builds one row per order job, grouped by worderJobId, from the employee's finished executor
	 * rows that no document holds, with endTime strictly between the two dates. Rows whose job or
	 * executor has an originalId are left out.
	 */
	private mqSQLQuery getJobQuery(int employeeId, String fromDate, String toDate) {
		// jobPrice subtracts the per-unit discount, e.g. 100 - 20 / 4 = 95. jobsNumber splits
		// quantity by this employee's share of executors: quantity 3 with two executors, one of
		// them this employee, gives 1.50. timeNorm takes ratio / 60 rounded to whole units, e.g.
		// 120 gives 2, and uses worderjobs when the order has no detail and jobs otherwise;
		// jobName switches the same way. timeFact sums the minutes from beginTime to endTime.
		String query = "select b.worderId as orderNumber, " +
                                "       if (w.detail is null, c.alias, j.alias) as jobName, " +
                                "       (b.jobPrice - (b.discountSum / b.quantity)) as jobPrice, d.coef, " +
                                "       round((b.quantity * ((select count(*) from worderexecutors where worderJobId = b.id  and id >= 0 and employeeId = "+employeeId+") / " +
                                "        (select count(*) from worderexecutors where worderJobId = b.id and id >= 0))), 2) as jobsNumber, " +
                                "        round(if (w.detail is null, b.ratio/60, j.ratio/60), 0) as timeNorm, " +
                                "        sum(timestampdiff(minute, a.beginTime, a.endTime)) as timeFact, " +
                                "        a.id as worderexecutorsId " +
                                "    from worderexecutors a " +
                                "         left join worderjobs b on a.worderjobid = b.id " +
                                "         left join workitems c on b.jobId = c.id " +
                                "         left join jobs j on b.jobId = j.id " +
                                "         left join salaryworkcoef d on c.coefPayId = d.id " +
                                "         left join worders w on b.worderId = w.id " +
                                "    where " +
                                "        a.employeeId = "+employeeId+" and " +
                                "         a.endTime is not null and " +
                                "         b.originalId is null and " +
                                "         a.originalId is null and " +
                                "         a.wshopsalarycalculationId is null and " +
                                "         a.endTime > '"+sqlStr(fromDate)+"' and " +
                                "         a.endTime < '"+sqlStr(toDate)+"' " +
                                "  group by a.worderJobId;";
		
		return new mqSQLQuery(query);
	}

	/**
	 * Lists each distinct document id other than documentNumber that already holds the employee's
	 * finished executor rows ending strictly between the dates.
	 */
	private mqSQLQuery checkJobsIfPresentInAnotherDocumentsQuery(int employeeId, int documentNumber, String fromDate, String toDate) {
		String query = "select a.wshopsalarycalculationId " +
		                "                    from worderexecutors a " +
		                "                    where " +
		                "                         a.employeeId =  "+employeeId+" and " +
		                "                         a.endTime is not null and " +
		                "                         a.originalId is null and " +
		                "                         a.wshopsalarycalculationId is not null and " +
		                "                         a.wshopsalarycalculationId != "+documentNumber+" and " +
		                "                         a.endTime > '"+sqlStr(fromDate)+"' and " +
		                "                         a.endTime < '"+sqlStr(toDate)+"' " +
		                "                group by a.wshopsalarycalculationId;";
		
		return new mqSQLQuery(query);

	}
	
	/**
	 * Same check for a document without a number, so any document holding such rows is returned.
	 */
	private mqSQLQuery checkJobsIfPresentInAnotherDocumentsQueryNewDocument(int employeeId, String fromDate, String toDate){
		String query = "select a.wshopsalarycalculationId " +
		                "                    from worderexecutors a " +
		                "                    where " +
		                "                         a.employeeId =  "+employeeId+" and " +
		                "                         a.endTime is not null and " +
		                "                         a.originalId is null and " +
		                "                         a.wshopsalarycalculationId is not null and " +
		                "                         a.endTime > '"+sqlStr(fromDate)+"' and " +
		                "                         a.endTime < '"+sqlStr(toDate)+"' " +
		                "                group by a.wshopsalarycalculationId;";
		
		return new mqSQLQuery(query);
	}
	
	/**
	 * The fragment follows where with no space added, so it must start with one, e.g. " id in
	 * (1,2)".
	 */
	private mqSQLQuery checkIfJobsPresentsInClosedDocumentsQuery(String wherePartOfQuery){
		String query = "select id from worderexecutors where" + wherePartOfQuery+";";
		
		return new mqSQLQuery(query);
	}
	
	private mqSQLQuery getWshopsalarycalculationbonusQuery(int id) {
		String query = "select * from wshopsalarycalculationbonus where wshopsalarycalculationId = " + id + ";";
		return new mqSQLQuery(query);
	}
	
	private String wshopsalarycalculationbonusDeleteQuery(int id){
		String query = "delete from wshopsalarycalculationbonus where wshopsalarycalculationId = " + id + ";";
		return query;
	}
	
	/**
	 * Sets documentId only on the employee's matching rows that are still unassigned, so rows held
	 * by another document keep their owner.
	 */
	private String setWshopsalarycalculationIdQuery(int documentId, int employeeId, String fromDate, String toDate){
		String query = "update worderexecutors set wshopsalarycalculationId = "+documentId+
				"     where" +
				"          employeeId = "+employeeId+" and" +
				"          endTime is not null and" +
				"          wshopsalarycalculationId is null and" +
				"          originalId is null and" +
				"          endTime > '"+sqlStr(fromDate)+"' and" +
				"          endTime < '"+sqlStr(toDate)+"';";
		
		return query;
	}
	
	/**
	 * Frees every executor row of the document, making it visible to getJobQuery and
	 * setWshopsalarycalculationId again.
	 */
	private String clearWshopsalarycalculationIdQuery(int documentId){
		String query = "update worderexecutors set wshopsalarycalculationId = null where wshopsalarycalculationId = "+documentId+";";
		
		return query;
	}

	/**
	 * Runs getJobQuery through a new agent's executor and returns its rows as this agent's value
	 * objects; a failure or any other result type gives an empty list. A null id throws on
	 * unboxing.
	 */
	public ArrayList<dtVO> makeDtVOArray(Integer id, String fromDate, String toDate){
		thAgent wAgent = new thBellarelSalaryCalculationBonusAgent();
		try {
			final dtRequestSet wReq = new dtRequestSet();
			
			dtRequestTally empQruery = wReq.add(new dtMetaQueryRequest(getJobQuery(id, fromDate, toDate), wAgent.getVOClass()));
			
			dtResultSet wResult = wAgent.getExecutor().handleRequestSet(wReq);
			dtGeneralResult wRes = wResult.get(empQruery);
			 
			if (wRes instanceof dtExceptionResult)
				throw ((dtExceptionResult) wRes).getException();
			if (wRes instanceof dtVOArray) {
				return ((dtVOArray)wRes).getArray();
			}	
		} catch (dtException e) {
			e.printStackTrace();
		}
		
		return new ArrayList<dtVO>();
	}
	
	/**
	 * Picks the new-document query when documentNumber is null, otherwise the one that skips
	 * documentNumber; a non-empty list means another document already claims work in the range.
	 */
	public ArrayList<dtVO> checkJobsIfPresentInAnotherDocuments(Integer employeeId, Integer documentNumber, String fromDate, String toDate){
		thAgent wAgent = new thWorderExecutorsAgent();
		try {
			final dtRequestSet wReq = new dtRequestSet();
			
			dtRequestTally empQruery = wReq.add(new dtMetaQueryRequest(documentNumber == null ? 
					checkJobsIfPresentInAnotherDocumentsQueryNewDocument(employeeId, fromDate, toDate):
						checkJobsIfPresentInAnotherDocumentsQuery(employeeId, documentNumber, fromDate, toDate), wAgent.getVOClass()));
			
			dtResultSet wResult = wAgent.getExecutor().handleRequestSet(wReq);
			dtGeneralResult wRes = wResult.get(empQruery);
			 
			if (wRes instanceof dtExceptionResult)
				throw ((dtExceptionResult) wRes).getException();
			if (wRes instanceof dtVOArray) {
				return ((dtVOArray)wRes).getArray();
			}	
		} catch (dtException e) {
			e.printStackTrace();
		}
		
		return new ArrayList<dtVO>();
	}
	
	/**
	 * Returns the ids of executor rows matching the caller's condition; an error also gives an
	 * empty list, the same as no match.
	 */
	public ArrayList<dtVO> checkIfJobsPresentsInClosedDocuments(String wherePartOfQuery){
		thAgent wAgent = new thWorderExecutorsAgent();
		try {
			final dtRequestSet wReq = new dtRequestSet();
			
			dtRequestTally empQruery = wReq.add(new dtMetaQueryRequest(checkIfJobsPresentsInClosedDocumentsQuery(wherePartOfQuery), wAgent.getVOClass()));
			
			dtResultSet wResult = wAgent.getExecutor().handleRequestSet(wReq);
			dtGeneralResult wRes = wResult.get(empQruery);
			 
			if (wRes instanceof dtExceptionResult)
				throw ((dtExceptionResult) wRes).getException();
			if (wRes instanceof dtVOArray) {
				return ((dtVOArray)wRes).getArray();
			}	
		} catch (dtException e) {
			e.printStackTrace();
		}
		
		return new ArrayList<dtVO>();
	}
	
	public ArrayList<dtVO> makewshopsalarycalculationbonusDtVOArray(Integer id){
		thAgent wAgent = new thBellarelSalaryCalculationBonusAgent();
		try {
			final dtRequestSet wReq = new dtRequestSet();
			
			dtRequestTally empQruery = wReq.add(new dtMetaQueryRequest(getWshopsalarycalculationbonusQuery(id), wAgent.getVOClass()));
			// Returns an empty list without running anything if the request set gives back no
			// tally.
			if(empQruery == null)
				return new ArrayList<dtVO>();
			dtResultSet wResult = wAgent.getExecutor().handleRequestSet(wReq);
			dtGeneralResult wRes = wResult.get(empQruery);
			 
			if (wRes instanceof dtExceptionResult)
				throw ((dtExceptionResult) wRes).getException();
			if (wRes instanceof dtVOArray) {
				return ((dtVOArray)wRes).getArray();
			}	
		} catch (dtException e) {
			e.printStackTrace();
		}
		
		return new ArrayList<dtVO>();
	}
	
	/**
	 * Deletes through this agent's executor; a failure is printed and not reported to the caller.
	 */
	public void wshopsalarycalculationbonusDelete(Integer id){
		try {
			getExecutor().handleNativeSqlUpdate(wshopsalarycalculationbonusDeleteQuery(id));
		} catch (dtException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Because only unassigned rows are claimed, a second call with the same arguments changes
	 * nothing.
	 */
	public void setWshopsalarycalculationId(int documentId, int employeeId, String fromDate, String toDate){
		try {
			getExecutor().handleNativeSqlUpdate(setWshopsalarycalculationIdQuery(documentId, employeeId, fromDate, toDate));
		} catch (dtException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null id throws NullPointerException on unboxing, which the dtException handler does not
	 * catch.
	 */
	public void clearWshopsalarycalculationId(Integer id){
		try {
			getExecutor().handleNativeSqlUpdate(clearWshopsalarycalculationIdQuery(id));
		} catch (dtException e) {
			e.printStackTrace();
		}
	}

}
