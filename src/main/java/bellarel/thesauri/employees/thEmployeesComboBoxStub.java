/*
 * Combo-box selector of employees, backed by a new thEmployeesAgent and titled from a resource
 * key.
 */
package bellarel.thesauri.employees;

import itd.th.gui.thGeneralComboBoxStub;

public class thEmployeesComboBoxStub extends thGeneralComboBoxStub<thEmployeesAgent> {

    public thEmployeesComboBoxStub() {
        super(new thEmployeesAgent(), "bellarel.stubs.employeesComboBoxStub.title");
    }

}
