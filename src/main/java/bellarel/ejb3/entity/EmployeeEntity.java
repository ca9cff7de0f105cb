/*
 * Maps an employee of bellarel_common.employees: name parts and a combined fio string, start and
 * birth dates, integer links to division, position, qualification and role, password and salt
 * strings, contact details and pay figures. Each value field sits beside a dtUniversalField naming
 * it, and JPA fills the public fields directly through field access.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import java.util.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.employees")
@Access(AccessType.FIELD)
public class EmployeeEntity extends ThEjb3Entity {

    /**
     * The id and name descriptors have no field declared in this class; they only name those
     * properties.
     */
    public static final dtUniversalField<Integer> FLD_ID = new dtUniversalField<Integer>("id", Integer.class);

    public static final dtUniversalField<String> FLD_NAME = new dtUniversalField<String>("name", String.class);

    public static final dtUniversalField<String> FLD_LAST_NAME = new dtUniversalField<String>("lastName", String.class);
    public String lastName;

    public static final dtUniversalField<String> FLD_FIRST_NAME = new dtUniversalField<String>("firstName", String.class);
    public String firstName;

    public static final dtUniversalField<String> FLD_SECOND_NAME = new dtUniversalField<String>("secondName", String.class);
    public String secondName;

    /**
     * fio is its own stored string; nothing here derives it from lastName, firstName and
     * secondName, so writers keep it in step with them.
     */
    public static final dtUniversalField<String> FLD_FIO = new dtUniversalField<String>("fio", String.class);
    public String fio;

    public static final dtUniversalField<String> FLD_IDTELER = new dtUniversalField<String>("idteler", String.class);
    public String idteler;

    public static final dtUniversalField<Date> FLD_START_DATE = new dtUniversalField<Date>("startDate", Date.class);
    public Date startDate;

    public static final dtUniversalField<Date> FLD_BIRTHDAY_DATE = new dtUniversalField<Date>("birthdayDate", Date.class);
    public Date birthdayDate;

    /**
     * Division, position, qualification and role are plain Integer ids rather than JPA relations,
     * so no referenced row is loaded or checked here.
     */
    public static final dtUniversalField<Integer> FLD_DIVISION_ID = new dtUniversalField<Integer>("divisionId", Integer.class);
    public Integer divisionId;

    public static final dtUniversalField<Integer> FLD_POSITION_ID = new dtUniversalField<Integer>("positionId", Integer.class);
    public Integer positionId;

    public static final dtUniversalField<Integer> FLD_QUALIFICATION_ID = new dtUniversalField<Integer>("qualificationId", Integer.class);
    public Integer qualificationId;

    public static final dtUniversalField<Integer> FLD_ROLE_ID = new dtUniversalField<Integer>("roleId", Integer.class);
    public Integer roleId;

    /**
     * Password and salt are plain String columns; this class neither transforms nor checks them.
     */
    public static final dtUniversalField<String> FLD_PASSWORD = new dtUniversalField<String>("password", String.class);
    public String password;

    public static final dtUniversalField<String> FLD_SALT = new dtUniversalField<String>("salt", String.class);
    public String salt;

    public static final dtUniversalField<String> FLD_EMPLOYEE_EMAIL = new dtUniversalField<String>("employeeEmail", String.class);
    public String employeeEmail;

    public static final dtUniversalField<String> FLD_EMPLOYEE_PHONE = new dtUniversalField<String>("employeePhone", String.class);
    public String employeePhone;

    /**
     * Salary, bonus and prepaid expense are Double wrappers, so each may be null as well as
     * fractional.
     */
    public static final dtUniversalField<Double> FLD_SALARY = new dtUniversalField<Double>("salary", Double.class);
    public Double salary;

    public static final dtUniversalField<Double> FLD_BONUS = new dtUniversalField<Double>("bonus", Double.class);
    public Double bonus;

    public static final dtUniversalField<Double> FLD_PREPAID_EXPENSE = new dtUniversalField<Double>("prepaidExpense", Double.class);
    public Double prepaidExpense;

    /**
     * timesheet is an Integer kept on the employee, separate from the TimesheetEntity rows that
     * refer to an employee by employeeId.
     */
    public static final dtUniversalField<Integer> FLD_TIMESHEET = new dtUniversalField<Integer>("timesheet", Integer.class);
    public Integer timesheet;

}
