/*
 * Thesaurus agent for the timesheet table. It runs the locate query together with a second query
 * that fetches id/alias pairs from the employee table for the same locate filter, and merges those
 * employee value objects into the main result before the locate processor sees it.
 * defineVOArrayColumns builds the grid and registers the shared west filter as a listener on the
 * search panel. The public helpers each send one raw SQL meta-query through an executor and return
 * the value-object list. The three inner renderers use a bold font for any row whose act date is
 * null.
 */
package bellarel.thesauri.timesheet;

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
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.TimesheetEntity;
import bellarel.gui.BellarelDefaultTableCellRenderer;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.thesauri.thBellarelAgent;

/** Тезаурус "Итоговая таблица учета рабочего времени"
 */
public class thTimesheetAgent extends thBellarelAgent<ThClass<TimesheetEntity>> {

    /**
     * The only filter panel is on the west side, of class thTimesheetWestFilter; the north filter
     * slot is left empty.
     */
    public thTimesheetAgent() {
        setFilterNorthClass(null);
        setFilterWestClass(thTimesheetWestFilter.class);
    }
    
    /**
     * defineVOArrayColumns registers this value as a selected-VO listener, so it must be stored
     * through setFilter before the columns are defined.
     */
    private thTimesheetWestFilter filter;

    public thTimesheetWestFilter getFilter() {
        return filter;
    }

    public void setFilter(thTimesheetWestFilter filter) {
        this.filter = filter;
    }

    /**
     Экранирование строкового значения для подстановки в SQL-литерал
     */
    private static String escapeSql(String value) {
        // Null is returned unchanged; the query builders then concatenate it into the SQL text as
        // the word null.
        if (value == null) {
            return null;
        }
        // Backslashes and single quotes are doubled so the value stays inside one quoted literal,
        // e.g. it's\ becomes it''s\\.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     Формирование _mqSQL "Генерация записей для новой таблицы учета времени"
     @param employeeOffset - смещение ID сотрудников
     @return _mqSQL запрос
     */
    private mqSQLQuery getEmployeeListQuery(String date, Long employeeOffset) {
        // Picks employees with timesheet = 1, null hidden and originalId, and id at or above the
        // offset, whose correlated subquery finds no original, non-negative-id row with an actDate
        // for that openDate. The GROUP BY yields one row per sortNo value.
        String query =
            "SELECT * FROM employees e " +
            "WHERE " +
                "timesheet = 1 " +
                "AND e.hidden IS NULL " +
                "AND e.originalId IS NULL " +
                "AND e.id >= '" + employeeOffset + "' " +
                "AND (" +
                    "SELECT openDate FROM timesheet " +
                    "WHERE employeeId = e.id " +
                    "AND originalId IS NULL " +
                    "AND id >= 0 " +
                    "AND actDate IS NOT NULL " +
                    "AND openDate = '" + escapeSql(date) + "'" +
                ") IS NULL " +
            "GROUP BY e.sortNo;";
        return new mqSQLQuery(query);
    }
    
    /**
     Формирование _mqSQL "Поиск записей для закрытия таблицы учета рабочего времени по параметрам"
     @param date - дата итоговой таблицы
     @param employeeId - ID сотрудника/учреждения
     @return _mqSQL запрос
     */
    private mqSQLQuery checkIfTimesheetExistQuery(Integer employeeId, String date) {
        // The employeeId is an Integer, so it is concatenated without escaping; only the date goes
        // through escapeSql.
        String query =
            "SELECT * FROM timesheet " +
            "WHERE " +
                "employeeId = '" + employeeId + "' " +
                "AND openDate = '" + escapeSql(date) + "' " +
                "AND originalId IS NULL " +
                "AND actDate IS NOT NULL " +
                "AND id >= 0;";
        return new mqSQLQuery(query);
    }
    
    /**
     Формирование _mqSQL "Получение записей оригиналов записей при закрытии таблицы учета рабочего времени"
     @param date - дата итоговой таблицы
     @param employeeId - ID сотрудника/учреждения
     @return _mqSQL запрос
     */
    private mqSQLQuery getEmployeeDataQuery(Integer employeeId, String date) {
        // Same filter as checkIfTimesheetExistQuery but without the actDate condition, so rows
        // with and without an act date are both returned.
        String query =
            "SELECT * FROM timesheet " +
            "WHERE " +
                "employeeId = '" + employeeId + "' " +
                "AND openDate = '" + escapeSql(date) + "' " +
                "AND id >= 0 " +
                "AND originalId IS NULL;";
        return new mqSQLQuery(query);
    }
    
    /**
     Формирование _mqSQL "Получение записи оригинала записи при проведении/отклонении таблицы учета рабочего времени"
     @param employeeId - ID сотрудника/учреждения
     @return _mqSQL запрос
     */
    private mqSQLQuery getEmployeeQuery(Integer employeeId) {
        // No date condition: every original row with a non-negative id for the employee is
        // returned.
        String query =
            "SELECT * FROM timesheet " +
            "WHERE " +
                "employeeId = '" + employeeId + "' " +
                "AND id >= 0 " +
                "AND originalId IS NULL;";
        return new mqSQLQuery(query);
    }

    @Override
    public void locate(thLocateOptionsSet dtLocateOptionsSet, Container owner, thLocateProcessor locateProcessor) {
        // Start time for the elapsed-milliseconds line printed at the end, which runs whether or
        // not the request failed.
        long t = System.currentTimeMillis();
        try {
            dtRequestSet reqSet = new dtRequestSet();
            // Both requests go into one request set and run in a single handleRequestSet call. The
            // returned tallies are the keys for reading each result back.
            dtRequestTally checkpointsReqTally = reqSet.add(getQueryRequest(dtLocateOptionsSet));
            dtRequestTally equipReqTally = createRefRequest(reqSet, TimesheetEntity.FLD_EMPLOYEE_ID, new thEmployeesAgent(), dtLocateOptionsSet);
            dtResultSet result = dtExecutor.getInstance().handleRequestSet(reqSet);
            dtGeneralResult mainReqRes = result.get(checkpointsReqTally);
            // Only the main result is checked here; errors in the reference result are reported by
            // appendToResult without stopping the locate.
            if (mainReqRes instanceof dtExceptionResult) {
                throw ((dtExceptionResult) mainReqRes).getException();
            } else if (!(mainReqRes instanceof dtVOArray)) {
                throw new dtException("Unexpected result from server!");
            } else {
                // The employee VOs must be merged before processFindedData so the processor gets
                // them with the main rows; processRefResults runs only afterwards.
                appendToResult(result, equipReqTally);
                locateProcessor.processFindedData(owner, this, dtLocateOptionsSet, result, checkpointsReqTally);
                processRefResults(result);
            }
        } catch (dtException ex) {
            // Any dtException, including one rethrown from the main result, is shown to the user
            // and not passed on.
            Messenger.ShowError(ex);
        }
        
        System.out.println("================>" + (System.currentTimeMillis() - t));
    }

    private dtRequestTally createRefRequest(dtRequestSet reqSet, dtVOPropAlias vopa, thAgent agent, thLocateOptionsSet dtLocateOptionsSet) throws dtException {
        // With the employees agent this becomes a distinct id/alias list from that agent's table,
        // aliased t and joined on timesheet.<property alias> = t.id. Only referenced rows are
        // fetched.
        String query = " SELECT distinct t.id, t.alias "
                + "FROM"
                + " timesheet "
                + "   JOIN " + agent.getTableName() + " t on timesheet." + vopa.getAlias() + "=t.id";
        try {
            // The agent's table name is given as a table substitution with alias t, the alias used
            // in the FROM clause above, when the locate filter is turned into SQL.
            mqSQLParam param = new mqSQLParam(new mqSQLTblSubst[]{new mqSQLTblSubst(agent.getTableName(), "t")});
            query += " WHERE " + getFinalLocateFilter(this, dtLocateOptionsSet).getSql(param);
        } catch (mqSQLConstructException ex) {
            // SQL construction errors are wrapped so callers only handle dtException.
            throw new dtException(ex);
        }
        return reqSet.add(new dtMetaQueryRequest(new mqSQLQuery(query), agent.getVOClass()));
    }

    private void appendToResult(dtResultSet mainResult, dtRequestTally refTally) throws dtRemoteException {
        // remove takes the reference result out of the set, so only the individual VOs added below
        // remain. A result of any other type is dropped without notice.
        dtGeneralResult res = mainResult.remove(refTally);
        if (res instanceof dtExceptionResult) {
            Messenger.ShowError(((dtExceptionResult) res).getException());
        } else if (res instanceof dtVOArray) {
            for (dtVO vo : ((dtVOArray) res).getArray()) {
                mainResult.add(vo);
            }
        }
    }

    @Override
    public void defineVOArrayColumns() {
        ((thSearchPanel) getLocateProcessor()).addSelectedVOListener(filter);
        BoldCellRenderer boldCellRenderer = new BoldCellRenderer();
        DateCellRenderer dateRenderer = new DateCellRenderer();
        NumberCellRenderer numberCellRenderer = new NumberCellRenderer();
        // A fresh agent is created only to obtain the timesheet VO class for the field
        // definitions.
        dtClass thClass = new thTimesheetAgent().getVOClass();
        // сотрудник
        dtField cid = new dtField(thClass, TimesheetEntity.FLD_EMPLOYEE_ID.getAlias(), Integer.class);
        // Reference field: the employee id in the timesheet row (cid) resolves to the alias
        // property of the employee VO class. These are the employee VOs that locate merges into
        // the result.
        dtField c = new dtRefField(new thEmployeesAgent().getVOClass(), ThClass.FLD_ALIAS.getAlias(), String.class, cid);
        addVOArrayColumn("th.employees.ItemName", c, 100, 200, 500, true).setCellRenderer(boldCellRenderer);
        // дата
        addVOArrayColumn("thFork.TableCaption.timesheet.date", new dtField(thClass, "openDate", Date.class), 50, 120, 400, true).setCellRenderer(dateRenderer);
        // норма
        addVOArrayColumn("thFork.TableCaption.timesheet.norm", new dtField(thClass, "norm", Integer.class), 50, 100, 400, true).setCellRenderer(numberCellRenderer);
        // сверх нормы
        addVOArrayColumn("thFork.TableCaption.timesheet.afterNorm", new dtField(thClass, "afterNorm", Integer.class), 50, 100, 400, true).setCellRenderer(numberCellRenderer);
        // дата подписания
        addVOArrayColumn("thFork.TableCaption.timesheet.closeDate", new dtField(thClass, "actDate", Date.class), 50, 120, 400, true).setCellRenderer(dateRenderer);
    }
    
    /**
     Получение списка сотрудников для генерации записей в таблицу учета рабочего времени
     @param date - дата таблицы
     @return ArrayList of dtVO
     */
    public ArrayList<dtVO> getEmployeeList(String date) {
        // The offset comes from the employees agent, and the query runs through that agent's
        // executor with the employee VO class.
        thEmployeesAgent thEmployeesAgent = new thEmployeesAgent();
        // Получение смещения ID сотрудников
        Long employeeOffset = thEmployeesAgent.getIdOffset();
        try {
            dtRequestSet dtRequestSet = new dtRequestSet();
            // Получение запроса на генерацию записей для таблицы учета рабочего времени
            dtRequestTally dtRequestTally = dtRequestSet.add(
                    new dtMetaQueryRequest(
                        getEmployeeListQuery(date, employeeOffset),
                        thEmployeesAgent.getVOClass()
                    ));
            dtResultSet dtResultSet = thEmployeesAgent.getExecutor().handleRequestSet(dtRequestSet);
            dtGeneralResult dtGeneralRes = dtResultSet.get(dtRequestTally);
            // A server exception is rethrown so the catch below shows it.
            if (dtGeneralRes instanceof dtExceptionResult) {
                throw ((dtExceptionResult) dtGeneralRes).getException();
            } else if (dtGeneralRes instanceof dtVOArray) {
                return ((dtVOArray) dtGeneralRes).getArray();
            }
        } catch (dtException ex) {
            Messenger.ShowError(ex);
        }
        // Reached on error and on an unexpected result type, so callers get an empty list either
        // way and cannot tell failure from "no employees".
        return new ArrayList<>();
    }
    
    /**
     Получение записей оригиналов для замещающих записей таблицы учета рабочего времени
     @param date - дата таблицы
     @param employeeId - ID сотрудника/учреждения
     @return ArrayList of dtVO
     */
    public ArrayList<dtVO> getEmployeeData(Integer employeeId, String date) {
        // A new agent instance supplies the VO class and executor; the current instance's state is
        // not used.
        thTimesheetAgent thTimesheetAgent = new thTimesheetAgent();
        try {
            dtRequestSet dtRequestSet = new dtRequestSet();
            dtRequestTally dtRequestTally = dtRequestSet.add(
                    new dtMetaQueryRequest(
                        getEmployeeDataQuery(employeeId, date),
                        thTimesheetAgent.getVOClass()
                    ));
            dtResultSet dtResultSet = thTimesheetAgent.getExecutor().handleRequestSet(dtRequestSet);
            dtGeneralResult dtGeneralRes = dtResultSet.get(dtRequestTally);
            if (dtGeneralRes instanceof dtExceptionResult) {
                throw ((dtExceptionResult) dtGeneralRes).getException();
            } else if (dtGeneralRes instanceof dtVOArray) {
                return ((dtVOArray) dtGeneralRes).getArray();
            }
        } catch (dtException ex) {
            // Failures here are only printed as a stack trace, with no dialog, before the empty
            // list is returned.
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }
    
    /**
     Получение записи оригинала для текущей записи таблицы учёта рабочего времени
     @param employeeId - ID сотрудника/учреждения
     @return ArrayList of dtVO
     */
    public ArrayList<dtVO> getEmployee(Integer employeeId) throws dtException {
        // Unlike getEmployeeList and getEmployeeData, server and transport exceptions reach the
        // caller.
        thTimesheetAgent thTimesheetAgent = new thTimesheetAgent();
        dtRequestSet dtRequestSet = new dtRequestSet();
        dtRequestTally dtRequestTally = dtRequestSet.add(
                new dtMetaQueryRequest(
                    getEmployeeQuery(employeeId),
                    thTimesheetAgent.getVOClass()
                ));
        dtResultSet dtResultSet = thTimesheetAgent.getExecutor().handleRequestSet(dtRequestSet);
        dtGeneralResult dtGeneralRes = dtResultSet.get(dtRequestTally);
        if (dtGeneralRes instanceof dtExceptionResult) {
            throw ((dtExceptionResult) dtGeneralRes).getException();
        } else if (dtGeneralRes instanceof dtVOArray) {
            return ((dtVOArray) dtGeneralRes).getArray();
        }
        return new ArrayList<>();
    }
    
    /**
     Проверка на наличие закрытой таблицы учета рабочего времени по параметрам<br/>
     (дата таблицы, id сотрудника/учреждения)
     @return ArrayList of dtVO
     */
    public ArrayList<dtVO> checkIfTimesheetExist(Integer employeeId, String date) throws dtException {
        // A non-empty result means an original row with an act date already exists for that
        // employee and open date.
        thTimesheetAgent thTimesheetAgent = new thTimesheetAgent();
        dtRequestSet dtRequestSet = new dtRequestSet();
        dtRequestTally dtRequestTally = dtRequestSet.add(
                new dtMetaQueryRequest(
                    checkIfTimesheetExistQuery(employeeId, date),
                    thTimesheetAgent.getVOClass()
                ));
        // Exceptions propagate to the caller, so an empty list means only "no matching row" or an
        // unexpected result type.
        dtResultSet dtResultSet = thTimesheetAgent.getExecutor().handleRequestSet(dtRequestSet);
        dtGeneralResult dtGeneralRes = dtResultSet.get(dtRequestTally);
        if (dtGeneralRes instanceof dtExceptionResult) {
            throw ((dtExceptionResult) dtGeneralRes).getException();
        } else if (dtGeneralRes instanceof dtVOArray) {
            return ((dtVOArray) dtGeneralRes).getArray();
        }
        return new ArrayList<>();
    }

    /**
     * Shows date cells centred and formats them itself.
     */
    private class DateCellRenderer extends BellarelDefaultTableCellRenderer {

        public DateCellRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object obj, boolean bln, boolean bln1, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, obj, bln, bln1, row, column);
            dtVO currentVO = getVO(table, row);
            
            try {
                if (currentVO != null) {
                    // Font style 1 is bold: rows with no act date are emphasised; rows that have
                    // one keep the font from the super call.
                    if (currentVO.getProp(TimesheetEntity.FLD_ACT_DATE) == null) {                                            
                        c.setFont(new java.awt.Font("Lucida Sans", 1, 12));
                    }
                }
            } catch (dtPropertyAccessException ex) {
                // If the property cannot be read, a message goes to standard output and the cell
                // keeps its default font.
                System.out.println("Can't create renderer!\n" + ex.getMessage());
            }
        
            // Runs after the super call, so this text replaces whatever the base renderer set. The
            // cast requires the cell value to be a Date or null.
            setText(DateFieldPanel.toString((Date) obj));
            
            return c;
        }
    }

    /**
     * Right-aligned number cells whose pattern 0.00 gives two decimal places, e.g. 8 shown as
     * 8.00.
     */
    private class NumberCellRenderer extends BellarelDefaultTableCellRenderer {

        public NumberCellRenderer() {
            setDecimalFormat(createDecimalFormat("0.00"));
            setHorizontalAlignment(SwingConstants.RIGHT);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object obj, boolean bln, boolean bln1, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, obj, bln, bln1, row, column);
            dtVO currentVO = getVO(table, row);
            
            try {
                if (currentVO != null) {
                    // Same bold rule as the date renderer, so a row without an act date is bold
                    // across these columns too.
                    if (currentVO.getProp(TimesheetEntity.FLD_ACT_DATE) == null) {                                            
                        c.setFont(new java.awt.Font("Lucida Sans", 1, 12));
                    }
                }
            } catch (dtPropertyAccessException ex) {
                System.out.println("Can't create renderer!\n" + ex.getMessage());
            }

            return c;
        }
    }

    /**
     * Used for the employee column; it adds nothing but the bold rule to thTableCellRenderer.
     */
    private class BoldCellRenderer extends thTableCellRenderer {

        public BoldCellRenderer() {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object obj, boolean bln, boolean bln1, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, obj, bln, bln1, row, column);
            dtVO currentVO = getVO(table, row);
            
            try {
                if (currentVO != null) {
                    // A new Font object is created on every call for rows without an act date.
                    if (currentVO.getProp(TimesheetEntity.FLD_ACT_DATE) == null) {                                            
                        c.setFont(new java.awt.Font("Lucida Sans", 1, 12));
                    }
                }
            } catch (dtPropertyAccessException ex) {
                System.out.println("Can't create renderer!\n" + ex.getMessage());
            }

            return c;
        }
    }
}
