/*
 * Searches wshopsalarycalculation rows and lays out the table that shows them. locate batches the
 * main query from getQuery with a query from createRefRequest that fetches the id and alias of
 * each referenced employee, runs both in one request set, and appendToResult merges the employee
 * rows into the result before the locate processor shows it. defineVOArrayColumns declares the
 * columns, including an employee column read through employeeId, and the three inner renderers
 * bold every row whose actDate is null. The west filter panel in filter has to be supplied through
 * setFilter before locate or defineVOArrayColumns runs, since both use it directly.
 */
package bellarel.thesauri.wshopsalarycalculation;

import itd.beans.datefield.DateFieldPanel;
import itd.dt.dtException;
import itd.dt.dtExecutor;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtField;
import itd.mq.sql.mqSQLConstructException;
import itd.mq.sql.mqSQLQuery;
import itd.mq.sql.param.mqSQLParam;
import itd.mq.sql.param.mqSQLTblSubst;
import itd.th.forms.thSearchPanel;
import itd.th.forms.thTableCellRenderer;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.thLocateProcessor;
import itd.th.vo.ThClass;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.BellarelSalaryCalculationEntity;
import bellarel.gui.BellarelDefaultTableCellRenderer;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.thesauri.thBellarelAgent;

public class thBellarelSalaryCalculationAgent extends thBellarelAgent<ThClass<BellarelSalaryCalculationEntity>> {

	/**
	 * West filter panel, registered as a row-selection listener and hidden at the start of each
	 * search; nothing here creates it, so setFilter must supply it.
	 */
	private thWhopSalaryCalculationWestFilter filter;

	public thBellarelSalaryCalculationAgent() {
		super();
		// No north filter is used; the west filter is given only as a class, so its instance is
		// made elsewhere and handed in through setFilter.
		setFilterNorthClass(null);
		setFilterWestClass(thWhopSalaryCalculationWestFilter.class);
	}

	public thWhopSalaryCalculationWestFilter getFilter() {
		return filter;
	}

	public void setFilter(thWhopSalaryCalculationWestFilter filter) {
		this.filter = filter;
	}

	/**
	 * Returns a tally for a query listing each distinct id and alias of the pAgent table that a
	 * wshopsalarycalculation row points to through the column named by pRefField. The same locate
	 * filter as getQuery is appended, so the list follows the rows the search selects.
	 */
	protected dtRequestTally createRefRequest(dtRequestSet pReq, dtVOPropAlias pRefField, thAgent pAgent,
			thLocateOptionsSet pLocateOptions) throws dtException {
		String wQuery = " SELECT distinct t.id, t.alias FROM wshopsalarycalculation " + "  " + " JOIN "
				+ pAgent.getTableName() + " t on " + "wshopsalarycalculation." + pRefField.getAlias() + "=t.id";
		try {
			// Maps the referenced table name to the join alias t, so the filter SQL names that
			// table the way this query does.
			mqSQLParam wParam = new mqSQLParam(
					new mqSQLTblSubst[] { new mqSQLTblSubst(pAgent.getTableName(), "t") });
			wQuery += " WHERE " + getFinalLocateFilter(this, pLocateOptions).getSql(wParam);
		} catch (mqSQLConstructException wExc) {
			throw new dtException(wExc);
		}
		// The request is only queued in pReq; it runs when the caller hands the whole set to the
		// executor.
		return pReq.add(new dtMetaQueryRequest(new mqSQLQuery(wQuery), pAgent.getVOClass()));
	}

	@Override
	public mqSQLQuery getQuery(thLocateOptionsSet pLocateOptions) throws dtException {
		// A column the table shows must be selected here as well as declared in
		// defineVOArrayColumns.
		String wQuery = " SELECT id, openDate, periodFrom, periodTill, employeeId, division"
				+ ", total, rate, bonus, checkOff, bonusPlus, actDate" + " FROM wshopsalarycalculation";
		try {
			wQuery += " WHERE " + getFinalLocateFilter(this, pLocateOptions).getSql(mqSQLParam.NO_PARAMS);
		} catch (mqSQLConstructException wExc) {
			throw new dtException(wExc);
		}
		wQuery += " ORDER BY wshopsalarycalculation.sortNo";
		return new mqSQLQuery(wQuery);
	}

	@Override
	public void locate(thLocateOptionsSet pLocateOptions, Container pContainer, thLocateProcessor pLocateProcessor) {
		long wStart = System.currentTimeMillis();
		// Throws NullPointerException if setFilter has not been called yet.
		filter.setVisibleForSelectedPanel(false);
		try {
			dtRequestSet wReq = new dtRequestSet();
			dtRequestTally wWorderExecutorsRef = wReq.add(this.getQueryRequest(pLocateOptions));
			// Both queries share one request set, so a single executor call returns the salary
			// rows and the employee id and alias pairs.
			dtRequestTally wResultManagersRef = createRefRequest(wReq,
					BellarelSalaryCalculationEntity.FLD_EMPLOYEE_ID, new thEmployeesAgent(), pLocateOptions);
			dtResultSet wResult = dtExecutor.getInstance().handleRequestSet(wReq);
			dtGeneralResult wRes = wResult.get(wWorderExecutorsRef);
			// A server failure arrives as a result object rather than a thrown exception, so it is
			// rethrown here to reach the error dialog below.
			if (wRes instanceof dtExceptionResult)
				throw ((dtExceptionResult) wRes).getException();
			if (wRes instanceof dtVOArray) {
				// Employee rows are merged before the processor receives the result, so they sit
				// alongside the salary rows it displays.
				appendToResult(wResult, wResultManagersRef);
				pLocateProcessor.processFindedData(pContainer, this, pLocateOptions, wResult, wWorderExecutorsRef);
				processRefResults(wResult);
			} else {
				throw new dtException("Unexpected result from server!");
			}
		} catch (dtException wExc) {
			// Every dtException, including the unexpected-result case, ends in an error message
			// and is not passed to the caller.
			Messenger.ShowError(wExc);
		}
		System.out.println("================>" + (System.currentTimeMillis() - wStart));
	}

	/**
	 * Takes the result under pRef out of pResult and adds each of its value objects to pResult
	 * directly. An exception result is only shown to the user, so a failed employee lookup does
	 * not stop the main rows from showing; any other result type is dropped.
	 */
	protected void appendToResult(dtResultSet pResult, dtRequestTally pRef) throws dtRemoteException {
		dtGeneralResult wGenResult = pResult.remove(pRef);
		if (wGenResult instanceof dtExceptionResult)
			Messenger.ShowError(((dtExceptionResult) wGenResult).getException());
		else if (wGenResult instanceof dtVOArray) {
			for (dtVO wVO : ((dtVOArray) wGenResult).getArray()) {
				pResult.add(wVO);
			}
		}
	}

	/**
	 * Registers filter for row selections, then declares the columns; the locate processor must be
	 * a thSearchPanel or the cast fails.
	 */
	@Override
	public void defineVOArrayColumns() {

		((thSearchPanel) getLocateProcessor()).addSelectedVOListener(filter);

		BoldCellRenderer wBoldRenderer = new BoldCellRenderer();
		DateCellRenderer wRendererDate = new DateCellRenderer();
		NumberCellRenderer wRenderer = new NumberCellRenderer();

		// A fresh agent is built only to obtain the value object class for the field definitions.
		dtClass wQueryClass = (new thBellarelSalaryCalculationAgent()).getVOClass();

		dtField wTmOrderEmp = new dtField<Integer>(wQueryClass,
				BellarelSalaryCalculationEntity.FLD_EMPLOYEE_ID.getAlias(), Integer.class);
		// The employee column shows the alias from the employees class, reached through the
		// integer employeeId field of each salary row.
		dtField wControlWorder = new dtRefField(new thEmployeesAgent().getVOClass(),
				ThClass.FLD_ALIAS.getAlias(), String.class, wTmOrderEmp);

		addVOArrayColumn("thFork.TableCaption.documentNumber", new dtField(wQueryClass, "id", Integer.class), 50,
				70, 100, true).setCellRenderer(wBoldRenderer);
		addVOArrayColumn("thFork.TableCaption.employeeId", wControlWorder, 100, 180, 300, true)
				.setCellRenderer(wBoldRenderer);

		addVOArrayColumn("thFork.TableCaption.division", new dtField(wQueryClass, "division", String.class), 50,
				120, 140, true).setCellRenderer(wBoldRenderer);

		addVOArrayColumn("thFork.TableCaption.employeeRate", new dtField(wQueryClass, "rate", Double.class), 50, 100,
				140, true).setCellRenderer(wRenderer);

		addVOArrayColumn("thFork.TableCaption.employeeBonus", new dtField(wQueryClass, "bonus", Double.class), 50,
				100, 140, true).setCellRenderer(wRenderer);

		addVOArrayColumn("thFork.TableCaption.employeeCheckOff",
				new dtField(wQueryClass, "checkOff", Double.class), 50, 120, 140, true)
						.setCellRenderer(wRenderer);

		addVOArrayColumn("thFork.TableCaption.employeeBonusPlus",
				new dtField(wQueryClass, "bonusPlus", Double.class), 50, 100, 140, true)
						.setCellRenderer(wRenderer);

		addVOArrayColumn("thFork.TableCaption.employeeTotal", new dtField(wQueryClass, "total", Double.class), 50,
				120, 140, true).setCellRenderer(wRenderer);

		addVOArrayColumn("thFork.TableCaption.openDate", new dtField(wQueryClass, "openDate", Date.class), 50,
				160, 180, true).setCellRenderer(wRendererDate);
		addVOArrayColumn("thFork.TableCaption.periodFrom", new dtField(wQueryClass, "periodFrom", Date.class), 50,
				160, 180, true).setCellRenderer(wRendererDate);
		addVOArrayColumn("thFork.TableCaption.periodTill", new dtField(wQueryClass, "periodTill", Date.class), 50,
				160, 180, true).setCellRenderer(wRendererDate);
		addVOArrayColumn("thFork.TableCaption.closeDocument", new dtField(wQueryClass, "actDate", Date.class), 50,
				160, 180, true).setCellRenderer(wRendererDate);
	}

	/**
	 * Uses bold Lucida Sans 12 for any row whose actDate is null; other rows keep the base
	 * renderer's font. A property read error is printed, and the cell keeps the base font.
	 */
	private class BoldCellRenderer extends thTableCellRenderer {
		public BoldCellRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(JTable pTable, Object pValue, boolean pSelect, boolean pFocus,
				int pRow, int pColumn) {
			Component wRes = super.getTableCellRendererComponent(pTable, pValue, pSelect, pFocus, pRow, pColumn);
			dtVO wVO = getVO(pTable, pRow);
			try {
				if (wVO != null
						&& wVO.getProp(BellarelSalaryCalculationEntity.FLD_ACT_DATE) == null) {
					wRes.setFont(new Font("Lucida Sans", Font.BOLD, 12));
				}
			} catch (dtPropertyAccessException e) {
				System.out.println("Can't create renderer!\n" + e.getMessage());
			}
			return wRes;
		}
	}

	/**
	 * Centres the value and, after the bold rule, replaces the text with DateFieldPanel's string
	 * form of it, so a cell value that is not a Date fails the cast.
	 */
	private class DateCellRenderer extends BellarelDefaultTableCellRenderer {
		public DateCellRenderer() {
			super();
			this.setHorizontalAlignment(SwingConstants.CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(JTable pTable, Object pValue, boolean pSelect, boolean pFocus,
				int pRow, int pColumn) {
			Component wRes = super.getTableCellRendererComponent(pTable, pValue, pSelect, pFocus, pRow, pColumn);
			dtVO wVO = getVO(pTable, pRow);
			try {
				if (wVO != null
						&& wVO.getProp(BellarelSalaryCalculationEntity.FLD_ACT_DATE) == null) {
					wRes.setFont(new Font("Lucida Sans", Font.BOLD, 12));
				}
			} catch (dtPropertyAccessException e) {
				System.out.println("Can't create renderer!\n" + e.getMessage());
			}
			setText(DateFieldPanel.toString((Date) pValue));
			return wRes;
		}
	}

	/**
	 * Right-aligns numbers in the 0.00 pattern, always two decimals, and applies the same bold
	 * rule to rows without actDate.
	 */
	private class NumberCellRenderer extends BellarelDefaultTableCellRenderer {

		public NumberCellRenderer() {
			super();
			this.setDecimalFormat(createDecimalFormat("0.00"));
			this.setHorizontalAlignment(SwingConstants.RIGHT);
		}

		@Override
		public Component getTableCellRendererComponent(JTable pTable, Object pValue, boolean pSelect, boolean pFocus,
				int pRow, int pColumn) {
			Component wRes = super.getTableCellRendererComponent(pTable, pValue, pSelect, pFocus, pRow, pColumn);
			dtVO wVO = getVO(pTable, pRow);
			try {
				if (wVO != null
						&& wVO.getProp(BellarelSalaryCalculationEntity.FLD_ACT_DATE) == null) {
					wRes.setFont(new Font("Lucida Sans", Font.BOLD, 12));
				}
			} catch (dtPropertyAccessException e) {
				System.out.println("Can't create renderer!\n" + e.getMessage());
			}
			return wRes;
		}

	}

}
