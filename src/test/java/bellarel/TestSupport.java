package bellarel;

import bellarel.thesauri.employees.thEmployeesAgent;

/** Starts the client the way Workshop.main does and logs in the seeded employee (id 1, role "all"). */
public final class TestSupport {

    private static boolean started;

    private TestSupport() {
    }

    public static synchronized void startAsAdmin() throws Exception {
        if (started) {
            return;
        }
        Application.start(new String[0]);
        Application.init();
        thEmployeesAgent employees = new thEmployeesAgent();
        employees.initByKey(1);
        Application.setUser(employees.getVOClone());
        started = true;
    }
}
