/*
 * Static helpers for the DT layer. They turn property names into getter and setter names, build
 * EJB JNDI names and resolve them through lookupJNDI, open JDBC connections, convert values
 * between types in narrow, and call methods by reflection. lookupJNDI rewrites a name that has no
 * protocol into the "ejb:" or "java:app/" namespace according to IS_REMOTE. DEFAULT_DATA_SOURCE
 * resolves its configured name through the same lookupJNDI, so it depends on IS_REMOTE too. The
 * invoke overloads all lead to invokeClassMethod, which finds the method with getClassMethod and
 * wraps reflection failures in dtException.
 */
package itd.dt;

import itd.resources.ApplicationProperties;
import itd.resources.VarHolder0;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Class for DT data types related utilities
 *
 */
public final class dtUtil {

    private static final Logger LOG = Logger.getLogger(dtUtil.class);

    public static final String EJB3_MODULE_NAME = "itd-dt-ejb3";

    /**
     * True only when the default InitialContext environment has a PROVIDER_URL starting with
     * "remote:". A missing URL or a NamingException gives false, which sends lookupJNDI to the
     * local "java:app/" namespace.
     */
    public static final VarHolder0<Boolean> IS_REMOTE = new VarHolder0<>(() -> {
        try {
            final Object providerURL = new InitialContext().getEnvironment().get(Context.PROVIDER_URL);
            return providerURL != null && providerURL.toString().startsWith("remote:");
        } catch (NamingException e) {LOG.debug(e); return false;}
    });

    /**
     * The data source name comes from the "jndi.dataSource" application property. A
     * NamingException during the lookup is swallowed and the supplier returns null.
     */
    private static final VarHolder0<DataSource> DEFAULT_DATA_SOURCE = new VarHolder0<>(() -> {
        try {return lookupJNDI(ApplicationProperties.getApplicationProperty("jndi.dataSource"));}
        catch (NamingException e) {return null;}
    });

    /**
     * Only the first character is upper-cased, so "price" becomes "Price". An empty name makes
     * substring(0, 1) throw StringIndexOutOfBoundsException.
     */
    private static String getNameWithFirstUpperCase(String propertyName) {
        return propertyName.substring(0, 1).toUpperCase()+propertyName.substring(1);
    }

    /**
     * For example, "price" gives "getPrice". Boolean "is" getters are never produced here.
     */
    public static String getGetterName(String propertyName) {
        return "get"+getNameWithFirstUpperCase(propertyName);
    }

    public static String getSetterName(String propertyName) {
        return "set"+getNameWithFirstUpperCase(propertyName);
    }

    /**
     * Holds method names only; nothing checks that such methods exist on any class.
     */
    public static beanAccessor getAccessor(String propertyName) {
        final beanAccessor mAccessor = new beanAccessor();
        mAccessor.getter = getGetterName(propertyName);
        mAccessor.setter = getSetterName(propertyName);
        return mAccessor;
    }

    /**
     * The default EJB name is the interface's simple name plus "Ejb", so interface a.b.Foo gives
     * "FooEjb!a.b.Foo".
     */
    public static String composeJndiName(Class interfaceType)
    {
        return composeJndiName(interfaceType.getSimpleName()+"Ejb", interfaceType);
    }

    public static String composeJndiName(String ejbName, Class interfaceType)
    {
        return ejbName+"!"+interfaceType.getCanonicalName();
    }

    public static String composeModuleJndiName(Class interfaceType)
    {
        // Gives, for example, "itd-dt-ejb3/FooEjb!a.b.Foo"; lookupJNDI later adds the application
        // prefix and the protocol.
        return EJB3_MODULE_NAME+"/"+composeJndiName(interfaceType);
    }

    /**
     * Looks up JNDI object
     * @param <T>
     * @param JNDIName is the name of object; without a protocol prefix it is resolved under "ejb:" (remote) or "java:app/" (local)
     * @return found object
     * @throws NamingException if error in <code>new InitialContext()</code> or <code>lookup(JNDIName)</code> (if object <code>JNDIName</code> not found)
     */
    public static <T> T lookupJNDI(String JNDIName) throws NamingException
    {
        // A name containing any colon is taken to carry a protocol and is looked up unchanged. For
        // example, with application JNDI name "app", the name "m/FooEjb!a.Foo" becomes
        // "ejb:app/m/FooEjb!a.Foo" when remote and "java:app/m/FooEjb!a.Foo" when local.
        if (JNDIName.indexOf(':')==-1) {
            final String applicationPrefix = ApplicationProperties.getApplicationJndiName()+"/";
            if (IS_REMOTE.get()) {
                // Remote names need the application prefix; it is added only when absent so it is
                // never doubled.
                if (!JNDIName.startsWith(applicationPrefix)) JNDIName = applicationPrefix+JNDIName;
                JNDIName = "ejb:"+JNDIName;
            } else {
                // "java:app/" is already scoped to the application, so a leading application
                // prefix is stripped instead.
                if (JNDIName.startsWith(applicationPrefix)) JNDIName = JNDIName.substring(applicationPrefix.length());
                JNDIName = "java:app/"+JNDIName;
            }
        }
        // doLookup uses a fresh InitialContext for each call, and the result is cast to T
        // unchecked. A wrong T therefore surfaces as a ClassCastException at the caller.
        return InitialContext.doLookup(JNDIName);
    }

    /**
     * Looks up JNDI object
     * @param <T>
     * @param JNDIName is the name of object; without a protocol prefix it is resolved under "ejb:" (remote) or "java:app/" (local)
     * @return found object
     * @throws NamingException if error in <code>new InitialContext()</code> or <code>lookup(JNDIName)</code> (if object <code>JNDIName</code> not found)
     */
    @Deprecated public static <T> T remoteLookupJNDI(String JNDIName) throws NamingException
    {
        // Same behaviour as lookupJNDI: IS_REMOTE, not the method chosen, decides the namespace.
        return lookupJNDI(JNDIName);
    }

    /**
     * Looks up JNDI object
     * @param <T>
     * @param JNDIName is the name of object; without a protocol prefix it is resolved under "ejb:" (remote) or "java:app/" (local)
     * @return found object
     * @throws NamingException if error in <code>new InitialContext()</code> or <code>lookup(JNDIName)</code> (if object <code>JNDIName</code> not found)
     */
    @Deprecated public static <T> T localLookupJNDI(String JNDIName) throws NamingException
    {
        // Also delegates unchanged, so calling this on a remote client still resolves under
        // "ejb:".
        return lookupJNDI(JNDIName);
    }

    /**
     * Returns a connection from {@link #DEFAULT_DATA_SOURCE}.
     * @return {@link #DEFAULT_DATA_SOURCE}.getConnection()
     * @throws NamingException 
     * @throws java.sql.SQLException 
     */
    public static Connection getLocalConnection() throws NamingException, SQLException 
    {
        // The returned connection is the caller's to close.
        return DEFAULT_DATA_SOURCE.get().getConnection();
    }

    /**
     * Narrows a object value to the specified.
     * The conversion should upon narrow method in other classes (for example Date). 
     * Or after failed runs standard way
     * @param value object to narrow
     * @param narrowTo class to narrow to
     * @return The narrowed value by PortableRemoteObject or conversion method 
     * @throws dtException
     */
    public static Object narrow(Object value, Class narrowTo) throws dtException
    {
        // Null input gives null. For String targets a value whose toString is empty also gives
        // null, so narrow("", String.class) returns null.
        if (value==null || (narrowTo.equals(String.class) && value.toString().isEmpty())) return null;
        // A direct cast is tried first; the conversions below run only when it throws.
        try {return narrowTo.cast(value);} catch (ClassCastException ex) {
            // Any value can reach String through toString.
            if (narrowTo.equals(String.class)) return value.toString(); 
            else if (value instanceof Number) {
                final Number valueNumber = (Number) value;
                // Number targets convert through the Number accessors, which truncate, so 3.7 to
                // Integer gives 3. Targets not listed, such as Float, fall through to
                // PortableRemoteObject.
                if (narrowTo.equals(Long.class)) return valueNumber.longValue();
                if (narrowTo.equals(Integer.class)) return valueNumber.intValue();
                if (narrowTo.equals(Short.class)) return valueNumber.shortValue();
                if (narrowTo.equals(Double.class)) return valueNumber.doubleValue();
                // Any nonzero value is true, so 0.5 gives true.
                if (narrowTo.equals(Boolean.class)) return valueNumber.doubleValue()!=0;
            } else if (value instanceof Calendar) {
                // The Calendar's instant is kept. Targets other than Date fall through.
                if (narrowTo.equals(Date.class)) return new Date(((Calendar)value).getTimeInMillis());
            } else if (value instanceof Boolean && Number.class.isAssignableFrom(narrowTo)) {
                // Maps true to 1 and false to 0, then recurses. For Integer the cast succeeds; for
                // Long the Number branch returns 1L.
                return narrow((Boolean)value? 1: 0, narrowTo);
            }
            // Last resort. If it also fails, the ClassCastException is wrapped with both class
            // names.
            try {return PortableRemoteObject.narrow(value, narrowTo);} catch (ClassCastException e) {
                throw new dtException("Can't narrow from " + value.getClass().getName() + " to " + narrowTo.getName(), e);
            }
        }
    }

    /**
     * Plain holder of the getter and setter names filled in by getAccessor.
     */
    public static final class beanAccessor {
        public String getter=null, setter=null;
    }

    /**
     * Produces, for example, "a.Foo ( java.io.Serializable, a.Bar )", or "NULL" for a null class.
     * It is used in invocation error messages.
     */
    private static String getExtendedClassName(Class pClass) {
        if (pClass==null) return "NULL";
        String extName = pClass.getName(); 
        Class[] interfaces = pClass.getInterfaces();
        if (interfaces.length>0) {
            extName+=" (";
            for (int i=0; i<interfaces.length; i++) {
                if (i>0) extName+=",";
                extName+=" "+interfaces[i].getName();
            }
            extName+=" )";
        }
        return extName;
    }

    private static String getClassName(Class pClass) {
        // Null prints as "void", which covers getSuperclass returning null for Object and for
        // interfaces.
        return pClass==null? "void": pClass.getName();
    }

    /**
     * The header is indented two spaces past the prefix and each entry four; each entry reads
     * "returnType name (p1,p2 )".
     */
    private static void printMerhodsList(ArrayList methods, String listName, String prefix) {
        prefix+="  ";
        System.out.println(prefix+listName+" ("+Integer.toString(methods.size())+" items):");
        prefix+="  ";
        for (Iterator iter=methods.iterator(); iter.hasNext();) {
            Method lMethod=(Method) iter.next();
            String methodInfo=getClassName(lMethod.getReturnType())+" "+lMethod.getName()+" (";
            Class[] parameters=lMethod.getParameterTypes();
            for (int i=0; i<parameters.length; i++) {
                if (i!=0) methodInfo+=",";
                methodInfo+=parameters[i].getName();
            }
            methodInfo+=" )";
            System.out.println(prefix+methodInfo);
        }
    }

    /**
     * Writes to System.out. getMethods and getFields list public members only, inherited ones
     * included.
     */
    public static void printClassInfo(Class pClass, String prefix) {
        prefix+="[CLASS INFO] ";
        System.out.println(prefix+"FOR CLASS '"+pClass.getName()+"':");
        System.out.println(prefix+"  superclass: "+getClassName(pClass.getSuperclass()));
        Class[] interfaces=pClass.getInterfaces();
        System.out.println(prefix+"have "+Integer.toString(interfaces.length)+" interfaces");
        for (Class intf: interfaces) System.out.println(prefix+"  "+getClassName(intf));
        Method[] methods=pClass.getMethods();
        System.out.println(prefix+"have "+Integer.toString(methods.length)+" methods");
        //separate methods
        ArrayList setters=new ArrayList();
        ArrayList getters=new ArrayList();
        ArrayList otherMethods=new ArrayList();
        for (Method method: methods) {
            String methodName=method.getName();
            // Grouping is by name prefix only, and "set" is checked first. So "settle" counts as a
            // setter, while "isEmpty", "issue" and the inherited getClass count as getters.
            if (methodName.startsWith("set")) setters.add(method);
            else if (methodName.startsWith("get") || methodName.startsWith("is")) getters.add(method);
            else otherMethods.add(method);
        }
        // Getters print before setters and other methods, whatever the declaration order.
        printMerhodsList(getters, "getters", prefix);
        printMerhodsList(setters, "setters", prefix);
        printMerhodsList(otherMethods, "other methods", prefix);
        
        Field[] fields=pClass.getFields();
        System.out.println(prefix+"have "+Integer.toString(fields.length)+" fields");
        for (Field field: fields) {
            System.out.println(prefix+"  "+getClassName(field.getType())+" "+field.getName());
        }
    }
    
    public static Object invokeObjMethod(Object obj, String name) throws dtException {
        // Null types and arguments select and invoke the no-argument overload.
        return invokeObjMethod(obj, name, null, null);
    }

    public static Object invokeStaticMethod(Class pClass, String name) throws dtException {
        return invokeStaticMethod(pClass, name, null, null);
    }

    public static Object invokeObjMethod(Object obj, String name, Object arg) throws dtException {
        // The parameter type is the argument's runtime class and must match exactly. Passing an
        // Integer cannot find foo(int) or foo(Object), so that call ends in dtException; a null
        // arg throws NullPointerException.
        return invokeObjMethod(obj, name, new Class[] {arg.getClass()}, new Object[] {arg});
    }

    public static Object invokeStaticMethod(Class pClass, String name, Object arg) throws dtException {
        return invokeStaticMethod(pClass, name, new Class[] {arg.getClass()}, new Object[] {arg});
    }

    public static Object invokeObjMethod(Object obj, String name, Class[] parameterTypes, Object[] args) throws dtException {
        // Resolves against the runtime class of obj, not its declared type.
        return invokeClassMethod(obj.getClass(), obj, name, parameterTypes, args);
    }

    public static Object invokeStaticMethod(Class pClass, String name, Class[] parameterTypes, Object[] args) throws dtException {
        // The receiver is null, so the method found must be static; Method.invoke rejects a null
        // receiver for an instance method.
        return invokeClassMethod(pClass, null, name, parameterTypes, args);
    }

    public static Object invokeClassMethod(Class pClass, Object obj, String name, Class[] parameterTypes, Object[] args) throws dtException {
        try {
            // Lookup failures are rethrown unchanged by the next catch. Access, argument and
            // target-method exceptions, the last arriving as InvocationTargetException, are
            // wrapped with the class, method and argument details.
            return getClassMethod(pClass, name, parameterTypes).invoke(obj, args);
        } catch (dtException e) {
            throw e;
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            String parametersStr="without parameters";
            // Each argument is listed with its index after the numero sign, and with its declared
            // type when parameterTypes is that long, for example "[№0]=5(class
            // java.lang.Integer)".
            if (args!=null && args.length>0) {
                parametersStr="parameters: ";
                for (int i=0; i<args.length; i++) {
                    if (i>0) parametersStr+=", ";
                    parametersStr+="[\u2116"+i+"]="+args[i];
                    if (parameterTypes.length>i) parametersStr+="("+parameterTypes[i]+")";
                }
            }
            throw new dtException("Exception during invoke in invokeClassMethod " +
                    "(class='"+getExtendedClassName(pClass)+"', method='"+name+"', "+parametersStr+")", e);
        } 
    }
    
    public static Method getObjMethod(Object obj, String name, Class[] parameterTypes) throws dtException {
        return getClassMethod(obj.getClass(), name, parameterTypes);
    }
    
    public static Method getClassMethod(Class pClass, String name, Class[] parameterTypes) throws dtException {
        try {
            // getMethod finds only public methods, inherited ones included, and needs exact
            // parameter types; a null parameterTypes means no parameters.
            return pClass.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            throw new dtException("Can't find method '"+name+"' in '"+pClass.getName()+"'", e);
        }
    }
    
    /**
     * Keeps only the letters and digits of toString, so "A-12 b!" gives "A12b". Null gives an
     * empty string.
     */
    public static String makeRefinedString(Object pObj) {
        StringBuilder sb =new StringBuilder(); 
        if (pObj!=null) {
            final String oStr = pObj.toString();
            final char[] chars = oStr.toCharArray();
            for (int i=0; i<chars.length; i++) {
                if (Character.isLetterOrDigit(chars[i])) sb.append(chars[i]);
            }
        }
        return sb.toString();
    }
    
}
