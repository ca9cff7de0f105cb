package bellarel;

import bellarel.thesauri.employees.thEmployeesAgent;

/** Starts the client the way Workshop.main does and logs in the seeded employee (id 1, role "all"). */
public final class TestSupport {

    /**
     * Set only after a full start, so a failed start is tried again on the next call.
     */
    private static boolean started;

    private TestSupport() {
    }

    /**
     * Synchronized so tests running in parallel start the client once.
     */
    public static synchronized void startAsAdmin() throws Exception {
        if (started) {
            return;
        }
        Application.start(new String[0]);
        // Both resource names are set before Application.init reads texts.
        itd.resources.TextBundleFactory.setDefaultResourceName("bellarel-texts"); // new Workshop() does this
        itd.th.thPackageManager.setResourceFile("bellarel-texts"); // and this
        Application.init();
        thEmployeesAgent employees = new thEmployeesAgent();
        // Employee 1 is the seeded administrator; a clone of its value object becomes the
        // logged-in user.
        employees.initByKey(1);
        Application.setUser(employees.getVOClone());
        started = true;
    }

    /** Creates a record through the agent (as an editor's OK saves it) and returns its key. */
    public static Integer create(itd.th.thAgent agent, Object... propsAndValues) throws Exception {
        // A null key prepares a new, unsaved record.
        agent.initByKey(null);
        // Arguments alternate property, value; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < propsAndValues.length; i += 2) {
            agent.setVOProperty((itd.dt.requests.dtVOProp) propsAndValues[i], propsAndValues[i + 1]);
        }
        return (Integer) agent.save().getPrimaryKey();
    }

    /** Binds an editor panel to a copy of the agent as thItemEditDialog.openThrowable does, without its dialog. */
    public static <E extends itd.th.gui.thItemEditDialog> E edit(E editor, itd.th.thAgent agent, Object key) throws Exception {
        ((itd.dt.gui.dtPanel) call(editor, "getDtPanel")).setAgent(agent.cloneAgent());
        // The prefix gives field names such as "dt_name", the names type() searches for.
        editor.getAgent().getMapper().setPrefix("dt_");
        editor.getAgent().initByKey(key);
        return editor;
    }

    /** Types text into the field named name (e.g. "dt_name"), or picks item number text of such a combo box;
     *  returns false if there is none. */
    public static boolean type(java.awt.Container c, String name, String text) {
        for (java.awt.Component k : c.getComponents()) {
            if (name.equals(k.getName()) && k instanceof javax.swing.text.JTextComponent) {
                ((javax.swing.text.JTextComponent) k).setText(text);
                return true;
            }
            if (name.equals(k.getName()) && k instanceof javax.swing.JComboBox) {
                ((javax.swing.JComboBox) k).setSelectedIndex(Integer.parseInt(text));
                return true;
            }
            // Depth-first: the first matching component in tree order wins.
            if (k instanceof java.awt.Container && type((java.awt.Container) k, name, text)) {
                return true;
            }
        }
        return false;
    }

    /** Presses OK (thItemEditDialog.commit). A refusal shows the editor's message: HeadlessException in tests. */
    public static boolean commit(itd.th.gui.thItemEditDialog editor) throws Exception {
        return (Boolean) call(editor, "commit");
    }

    /** Calls a non-public no-argument method or reads a field of the object (searching its superclasses). */
    public static Object call(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                // Only no-argument methods are found, and in each class a method is tried before a
                // field of the same name.
                java.lang.reflect.Method m = c.getDeclaredMethod(name);
                m.setAccessible(true);
                return m.invoke(o);
            } catch (NoSuchMethodException e) {
                try {
                    java.lang.reflect.Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (NoSuchFieldException e2) {
                    // next superclass
                }
            } catch (java.lang.reflect.InvocationTargetException e) {
                // Unwraps the method's own exception so tests see it directly; an Error stays
                // wrapped.
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
