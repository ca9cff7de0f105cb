/*
 * Holds process-wide client state in static fields and connects the Swing client to a remote data
 * facade. start installs the UI fonts, the security policy and the data connector, then builds the
 * host id. init then reads the VAT rate and the stored settings, writing defaults where a setting
 * has no value. setUser maps the logged-in employee's role to a permission set on the shared
 * policy, then notifies the registered UserChangeListeners. The nested remoteConnector sends
 * request, update and native SQL calls to a DtFacade that is looked up once through JNDI,
 * splitting large request sets into chunks and joining their results.
 */
package bellarel;

import itd.dt.dtConnector;
import itd.dt.dtException;
import itd.dt.dtLocalException;
import itd.dt.dtPackageManager;
import itd.dt.dtPropertyAccessException;
import itd.dt.dtUtil;
import itd.dt.requests.dtKey;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtObjKey;
import itd.dt.requests.dtRefKey;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtUpdateSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.requests.dtVORequest;
import itd.dt.vo.ejb3.session.DtFacade;
import itd.mq.sql.mqSQLQuery;
import itd.resources.ApplicationProperties;
import itd.resources.appprop.AppProperty;
import itd.resources.appprop.AppPropertyException;
import itd.util.ItdObjects;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Policy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Iterator;
import java.util.Properties;

import javax.naming.NamingException;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.FontUIResource;

import lombok.Getter;
import lombok.Setter;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.ejb3.entity.EmployeeEntity;
import bellarel.security.BellarelPolicy;
import bellarel.security.tmpPredefinedPermissions;

import static bellarel.BellaRelProps.*;

/**
 * Содержит общие свойства приложения
 */
public class Application {
    private static final Logger _logger = Logger.getLogger(Application.class);

    /**
     * Registry of UserChangeListeners; setUser notifies them after the permissions have been
     * switched.
     */
    private static final EventListenerList listeners = new EventListenerList();
    public static Frame mainFrame = null;

    private static Properties _properties = null;
    /**
     * Resolved against the working directory; getProperties reads the file only on its first call,
     * so a new name must be set before that call to take effect.
     */
    @Getter @Setter private static String propertiesFileName = "bellarel.properties";
    /**
     * Stays null until start runs; it then becomes the display host part (or "default"), "@", and
     * the canonical local host name.
     */
    @Getter private static String hostId = null;
    /**
     * Cache filled by getClassPath on its first call and never rebuilt afterwards.
     */
    private static ArrayList classPath = null;
    /**
     * Double.MAX_VALUE until init replaces it with the parsed VATValue application property.
     */
    @Getter private static double VAT = Double.MAX_VALUE;
    /**
     * Multiplier loaded by loadAppProperties from the pricing setting; stays 1.0 when that setting
     * is null.
     */
    @Getter private static double priceRatio = 1.0;
    /**
     * Shared by every remoteConnector instance and filled lazily by its getFacade.
     */
    private static DtFacade facade = null;
    /**
     * Current employee record; replace it only through setUser so that permissions and listeners
     * follow the change.
     */
    @Getter private static dtVO user = null;

    public static void start(String[] args) {
        // A font file that fails to load is replaced by an unregistered 12pt Dialog font, so start
        // carries on with the policy, connector and host id steps.
        setUIFont(new FontUIResource(registerFont("./fonts/fonts/LucidaSansRegular.ttf")),
                new FontUIResource(registerFont("./fonts/fonts/LucidaSansDemiBold.ttf")));
        Policy.setPolicy(BellarelPolicy.getPolicy());
        dtPackageManager.setConnector(Application.getRemoteConnector());

        hostId = "default";
        // args[0] is read as a display string, and the text before its first colon becomes the
        // host part: "ws12:0.0" gives "ws12". With no colon, or a colon at index 0 as in ":0",
        // hostId stays "default".
        if (args != null && args.length > 0) {
            String display = args[0];
            int p = display.indexOf(':');
            if (p > 0) hostId = display.substring(0, p);
        }
        try {
            // Appends "@" and the canonical local host name; if the local host cannot be resolved,
            // hostId keeps its value without the suffix.
            hostId += "@" + InetAddress.getLocalHost().getCanonicalHostName();
        } catch (UnknownHostException e) {
            //ok
        }
    }

    /**
     * Registers the loaded font with the local graphics environment so that it can be found by
     * family name.
     */
    public static Font registerFont(String path) {
        Font font = createFont(new File(path));
        if (font == null) return new Font(Font.DIALOG, Font.PLAIN, 12);
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        ge.registerFont(font);
        return font;
    }

    /**
     * Walks every UIManager default and swaps each FontUIResource value. Only entries whose style
     * equals exactly BOLD get the bold font; plain, italic and bold-italic entries all get the
     * normal one. Non-font defaults are left untouched.
     */
    public static void setUIFont(FontUIResource normal, FontUIResource bold) {
        for (Enumeration keys = UIManager.getDefaults().keys(); keys.hasMoreElements(); ) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (value != null && value instanceof FontUIResource) {
                if (((FontUIResource) value).getStyle() == Font.BOLD) {
                    UIManager.put(key, bold);
                } else {
                    UIManager.put(key, normal);
                }
            }
        }
    }

    /**
     * Returns the font derived to 12 points, or null after showing the error when the file cannot
     * be read or is not valid TrueType; registerFont relies on that null.
     */
    public static Font createFont(File file) {
        try {
            Font font = Font.createFont(Font.TRUETYPE_FONT, file);
            return font.deriveFont(12f);
        } catch (FontFormatException | IOException ex) {
            Messenger.ShowError(ex);
            return null;
        }
    }

    /**
     * A VAT value that is not a number makes parseDouble throw out of init, and loadAppProperties
     * is then never reached.
     */
    public static void init() {
        VAT = Double.parseDouble(ApplicationProperties.getApplicationProperty("VATValue"));
        loadAppProperties();
    }

    public static void loadAppProperties() {
        try {
            // A null stored pricing value gives a ratio of 1; a non-numeric value is caught below
            // and leaves the previous ratio in place.
            String bellarelPricingStr = (String) dtAppPropertiesManagerFactory.getManager().getProperty(BELLAREL_PRICING).getValue();
            priceRatio = bellarelPricingStr == null ? 1 : Double.parseDouble(bellarelPricingStr);
            // установка нужных настроечных свойств по умолчанию, если они не существуют
            setDefaultPropIfEmpty(BELLAREL_OMIT_CUSTOMER_ANSWER_QUESTION, true);
            setDefaultPropIfEmpty(BELLAREL_SHOW_SPECIAL_JOB_TYPE_SELECTOR, true);
            setDefaultPropIfEmpty(BELLAREL_EMAIL_AVAILABLE, true);
            setDefaultPropIfEmpty(BELLAREL_STATUS_CHANGE_CLIENT, true);
            setDefaultPropIfEmpty(BELLAREL_STATUS_RECOUNT_DISCOUNT, true);

            setDefaultPropIfEmpty(BELLAREL_MATCH_ADDRESS, false);
            setDefaultPropIfEmpty(BELLAREL_SALARY_POINT_COST, 0.0);
            setDefaultPropIfEmpty(BELLAREL_SALARY_COEF_POINT, 0.0);
        } catch (AppPropertyException | NumberFormatException e) {
            Messenger.ShowError(e);
        }
    }

    /**
     * Saves value through the manager only when the stored value is null; any non-null stored
     * value is kept as is.
     */
    private static void setDefaultPropIfEmpty(AppProperty appProperty, Object value) throws AppPropertyException {
        AppProperty currentProperty = dtAppPropertiesManagerFactory.getManager().getProperty(appProperty);
        if (currentProperty.getValue() == null) {
            currentProperty.setValue(value);
            dtAppPropertiesManagerFactory.getManager().setProperty(currentProperty);
        }
    }

    public static Properties getProperties() {
        // Lazy load: the first call creates the file if it is absent, so an empty set loads, then
        // reads it; later calls return the same object without rereading. On an I/O error the
        // error is shown, and the empty or partly loaded object is still cached and returned.
        if (_properties == null) {
            _properties = new Properties();
            try {
                File propFile = new File(getPropertiesFileName());
                if (!propFile.exists()) {
                    propFile.createNewFile();
                }
                _properties.load(new FileInputStream(propFile));
            } catch (IOException e) {
                Messenger.ShowError(e);
            }
        }
        return _properties;
    }

    public static void setUser(dtVO pUser) {
        user = pUser;
        // A null user or a failing property read leaves roleId at 0, and orElse(0) covers the case
        // where castTo yields no number; all of these fall to guest permissions.
        Integer roleId = 0;
        try {
            roleId = ItdObjects.castTo(user == null ? null : user.getProp(EmployeeEntity.FLD_ROLE_ID), Number.class)
                    .map(v -> v.intValue()).orElse(0);
        } catch (dtPropertyAccessException e) {
            Messenger.ShowError(e);
        }
        // Role ids map as 1 to admin, 2 to all permissions and 3 to warehouse manager; any other
        // id gets guest permissions.
        switch (roleId) {
        case 1:
            BellarelPolicy.getPolicy().setPermissions(tmpPredefinedPermissions.ADMIN_PERMISSIONS);
            break;
        case 2:
            BellarelPolicy.getPolicy().setPermissions(tmpPredefinedPermissions.ALL_PERMISSIONS);
            break;
        case 3:
            BellarelPolicy.getPolicy().setPermissions(tmpPredefinedPermissions.WAREHOUSE_MANAGER);
            break;
        default:
            BellarelPolicy.getPolicy().setPermissions(tmpPredefinedPermissions.GUEST_PERMISSIONS);
        }

        // One event carrying no data is passed to every listener, in the order of the array from
        // EventListenerList; listeners read the new user through getUser.
        UserChangedEvent e = new UserChangedEvent();
        Arrays.stream(listeners.getListeners(UserChangeListener.class))
                .forEachOrdered(l -> l.userChanged(e));
    }

    /**
     * Метод ищет ресурс (файл) в classpath и выдает его как <code>InputStream</code>.
     * Метод учитывает ресурсы в jar-файлах.
     * для использлвания метода необходим <code>ref</code> объект которого
     * должен находиься в jar файле, в котором находится ресурс.
     *
     * @param fileName Вернее <code>fileName</code> это путь и имя ресурса
     * @param ref      Это объект, по которому можно идентифицировать, также
     *                 как и ресурс, jar файл, в котором он находится
     * @return поток ресурса или <code>null</code>, если ресурс не найден
     */
    public static InputStream findFileAsStream(String fileName, Object ref) {
        InputStream stream = null;
        try {
            // The lookup uses ref's class loader so that it can reach resources in the jar that
            // loaded ref. Any exception, including one from a null ref, is printed and logged, and
            // null is returned, just as for a missing resource.
            stream = ref.getClass().getClassLoader().getResourceAsStream(fileName);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            if (_logger.isDebugEnabled()) _logger.debug(" findFileAsStream ", ex);
        }
        return stream;
    }

    /**
     * Ищет файл в classpath
     *
     * @return Возврашает <code>File</code> или <code>null</code>
     */
    public static File findFileInClassPath(String fileName) {
        // Falls back to a backslash when the property is missing.
        String fSep = System.getProperty("file.separator", "\\");
        // Searches only the directory entries kept by getClassPath, in class-path order, and the
        // first existing match wins: entry "build/classes" with name "a.txt" tests
        // "build/classes/a.txt".
        ArrayList cPath = getClassPath();
        Iterator iter = cPath.iterator();
        String classPathEntry;
        while (iter.hasNext()) {
            classPathEntry = (String) iter.next();
            File f = new File(classPathEntry + fSep + fileName);
            if (f.exists()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Возврашает список путей всех директорий, перечисленных в class path
     */
    public static ArrayList getClassPath() {
        // The shared cached list itself is returned, so a caller that modifies it changes what
        // later calls see.
        if (classPath != null) return classPath;
        classPath = new ArrayList();
        String cPath = System.getProperty("java.class.path"); //$NON-NLS-1$
        String pathSep = System.getProperty("path.separator"); //$NON-NLS-1$
        if ((cPath == null) || (pathSep == null)) return classPath;
        int lp = 0;
        int p;
        int sepLen = pathSep.length();
        while (lp != -1) {
            String path;
            // Splits cPath by hand. With ":" and "lib/a.jar:classes", the first pass takes
            // "lib/a.jar" (p=9, lp=10); the second finds no separator, takes "classes" and sets lp
            // to -1, which ends the loop.
            p = cPath.indexOf(pathSep, lp);
            if (p == -1) {
                path = cPath.substring(lp);
                lp = -1;
            } else {
                path = cPath.substring(lp, p);
                lp = p + sepLen;
            }
            int pathLen = path.length();
            // Entries of four characters or fewer are skipped. Longer ones are dropped when they
            // end in .jar or .zip (in any case), do not exist, or are not directories.
            if (pathLen > 4) {
                String pathExt = path.substring(pathLen - 4).toLowerCase();
                if (pathExt.compareTo(".jar") == 0) continue; //$NON-NLS-1$
                if (pathExt.compareTo(".zip") == 0) continue; //$NON-NLS-1$
                File f = new File(path);
                if (!f.exists()) continue;
                if (f.isDirectory()) classPath.add(path);
            }
        }
        return classPath;
    }

    /**
     * Created lazily by getRemoteConnector; if creation throws, the field stays null and the next
     * call tries again.
     */
    private static dtConnector _remoteConnector = null;

    public static dtConnector getRemoteConnector() {
        if (_remoteConnector == null) {
            try {
                _remoteConnector = new remoteConnector();
            } catch (dtException e) {
                Messenger.ShowError(e);
                // Returns null after showing the error, and start hands that result to
                // dtPackageManager as it is.
                return null;
            }
        }
        return _remoteConnector;
    }

    /**
     * Connector that sends every operation to the DtFacade, adding debug logging and splitting
     * oversized request sets.
     */
    public static final class remoteConnector implements dtConnector {
        private static final Logger LOG = Logger.getLogger(remoteConnector.class);

        public remoteConnector() throws dtException {
        }

        /**
         * Writes one debug line per request, then recurses into each tally's referenced requests
         * with the prefix grown by three spaces, so nesting shows as indentation.
         */
        private void logRequestSet(dtRequestSet pRequestSet, String prefix) {
            for (dtRequestTally i : pRequestSet) {
                dtRequest request = i.getRequest();
                String s = "";
                if (request instanceof dtMetaQueryRequest) {
                    s += "dtMetaQueryRequest {";
                    mqSQLQuery query = ((dtMetaQueryRequest) request).getQuery();
                    if (query instanceof mqSQLQuery) {
                        s += "\"" + query.getSql() + "\"";
                    } else {
                        s += query.getClass().getName();
                    }
                    s += "}";
                } else if (request instanceof dtVORequest) {
                    s += "dtVORequest {";
                    s += "class=" + ((dtVORequest) request).getVOClass();

                    dtKey key = ((dtVORequest) request).getKey();
                    s += ", key=";
                    if (key instanceof dtObjKey) {
                        s += ((dtObjKey) key).getKey();
                    } else if (key instanceof dtRefKey) {
                        s += "dtRefKey {refVOProp=";
                        dtVOProp prop = ((dtRefKey) key).getRefVOProp();
                        if (prop instanceof dtVOPropAlias) {
                            s += "dtVOPropAlias {\"" + ((dtVOPropAlias) prop).getAlias() + "\"}";
                        } else {
                            s += prop.getClass().getName();
                        }
                        s += "}";
                    } else {
                        s += key.getClass().getName();
                    }
                    s += "}";
                } else {
                    // Assignment rather than append: other request types are logged by class name
                    // only.
                    s = request.getClass().getName();
                }
                s += ", " + i.getRefRequests().size() + " ref.request(s)";
                LOG.debug(prefix + "----> request " + s);
                if (i.getRefRequests().size() > 0) logRequestSet(i.getRefRequests(), prefix + "   ");
            }
        }

        /**
         * Size limit for a single facade call, used by handleRequestSet.
         */
        private static int MAX_REQUESTSET_SIZE = 512;

        @Override
        public dtResultSet handleRequestSet(dtRequestSet pRequestSet) throws dtException {
            // Sets below the limit go through in one call; a set of exactly 512 takes the split
            // path but forms a single chunk.
            if (pRequestSet.size() < MAX_REQUESTSET_SIZE) return handleRequestSetFinal(pRequestSet);

            LOG.debug("Connector: request set is splited!");

            // делим набор запросов на части не больше MAX_REQUESTSET_SIZE и объединяем результаты
            dtResultSet resultSet = new dtResultSet();
            // Chunks are sent in order and their results appended in that order: 1200 requests go
            // as 0–511, 512–1023 and 1024–1199, three facade calls. An exception in a later chunk
            // propagates after the earlier chunks have already been handled.
            for (int start = 0; start < pRequestSet.size(); start += MAX_REQUESTSET_SIZE) {
                dtRequestSet reducesRequestSet = new dtRequestSet();// сборка подмножеств
                for (int i = start; i < start + MAX_REQUESTSET_SIZE && i < pRequestSet.size(); i++)
                    reducesRequestSet.add(pRequestSet.get(i));
                resultSet.addAll(handleRequestSetFinal(reducesRequestSet));
            }

            return resultSet;

        }

        /**
         * An empty set returns an empty result without contacting the facade. A dtException passes
         * through unchanged, and any other Throwable is wrapped in a dtException, so callers deal
         * with a single exception type.
         */
        public dtResultSet handleRequestSetFinal(dtRequestSet pRequestSet) throws dtException {
            try {
                LOG.debug("Connector: handling request set with " + pRequestSet.size() + " item(s)");
                long start = new Date().getTime();
                if (pRequestSet.size() > 0) {
                    dtResultSet result = getFacade().handleRequestSet(pRequestSet);
                    LOG.debug("Connector: handling request in " + (new Date().getTime() - start) + " ms");
                    return result;
                }
                return new dtResultSet();
            } catch (dtException e) {
                throw e;
            } catch (Throwable e) {
                throw new dtException(e);
            }
        }

        @Override
        public dtResultSet handleUpdateSet(dtUpdateSet pUpdateSet) throws dtException {
            LOG.debug("Connector: handling update set " + pUpdateSet.getClass().getName());
            if (pUpdateSet.getCreateList().size() > 0) {
                LOG.debug("   ----> create list size =  " + pUpdateSet.getCreateList().size());
            }
            if (pUpdateSet.getUpdateList().size() > 0) {
                LOG.debug("   ----> update list size =  " + pUpdateSet.getUpdateList().size());
                Iterator i = pUpdateSet.getUpdateList().iterator();
                while (i.hasNext()) {
                    Object request = i.next();
                    LOG.debug("      ----> update request " + request.getClass().getName());
                }
            }
            if (pUpdateSet.getDeleteList().size() > 0) {
                LOG.debug("   ----> delete list size =  " + pUpdateSet.getDeleteList().size());
            }
            return getFacade().handleUpdateSet(pUpdateSet);
        }

        /**
         * Looks up the facade through JNDI on first use and caches it in the outer static field. A
         * NamingException becomes a dtLocalException and leaves the field null, so a later call
         * retries the lookup.
         */
        protected DtFacade getFacade() throws dtLocalException {
            if (facade == null) {
                try {
                    facade = (DtFacade) dtUtil.lookupJNDI(DtFacade.JNDI_NAME);
                } catch (NamingException e) {
                    throw new dtLocalException(e);
                }
            }
            return facade;
        }

        @Override
        public void handleNativeSqlUpdate(String sql) throws dtException {
            try {
                getFacade().handleNativeSqlUpdate(sql);
            } catch (dtRemoteException ex) {
                throw new dtException(ex);
            }
        }

    }

    /**
     * Listeners registered here receive an event on every setUser call, including a call with
     * null.
     */
    public static void addUserChangeListener(UserChangeListener listener) {
        listeners.add(UserChangeListener.class, listener);
    }

    public static void removeUserChangeListener(UserChangeListener listener) {
        listeners.remove(UserChangeListener.class, listener);
    }

    public interface UserChangeListener extends EventListener {
        void userChanged(UserChangedEvent event);
    }

    /**
     * Carries no data and only signals that getUser now returns a different record.
     */
    public static class UserChangedEvent {
    }
}
