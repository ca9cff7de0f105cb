/*
 * Holds one named application setting with an optional path and an untyped value, and converts
 * that value on demand to Integer, Boolean, Double, String or Date. Each typed getter returns the
 * stored object as is when it already has the requested type, and otherwise parses its toString()
 * text. A null value gives null, and a failed parse is logged and also gives null.
 */
package itd.resources.appprop;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Класс, представляющий обьект для хранения свойств приложения
 */
public class AppProperty {

    private static final Logger LOG = Logger.getLogger(AppProperty.class.getName());
    private String name = null;
    private Object value = null;
    private String path = null;

    /**
     * Конструктор создания свойства
     * @param pName имя свойства
     * @param pPath путь к свойству
     */
    public AppProperty(String pName, String pPath) {
        setName(pName);
        setPath(pPath);
    }

    /**
     * Конструктор создания свойства
     * @param pName имя свойства
     * @param pPath путь к свойству
     * @param pValue значение свойства
     */
    public AppProperty(String pName, String pPath, Object pValue) {
        this(pName, pPath);
        setValue(pValue);
    }
    
    /**
     * Конструктор создания свойства
     * @param pName имя свойства
     */
    public AppProperty(String pName) {
        // Path and value stay null with this constructor.
        setName(pName);
    }

    public String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    public String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public Integer getIntValue() {
        try {
            if (getValue()==null)
                return null;
            if (getValue() instanceof Integer)
                return (Integer) getValue();
            // A non-Integer value is parsed from its text, so a Long 5 gives 5, while a Double 2.5
            // gives "2.5", which throws; the error is logged and null is returned.
            return Integer.parseInt(getStringValue());
        } catch (NumberFormatException ex) {
            LOG.error(ex);
        }
        return null;
    }

    public Boolean getBooleanValue() {
        try {
            if (getValue()==null)
                return null;
            if (getValue() instanceof Boolean)
                return (Boolean) getValue();
            // Boolean.valueOf does not throw: only text equal to "true", ignoring case, gives
            // true, so "yes" or "1" gives false.
            return Boolean.valueOf(getStringValue());
        } catch (Exception ex) {
            LOG.error(ex);
        }
        return null;
    }

    public Double getDoubleValue() {
        try {
            if (getValue()==null)
                return null;
            if (getValue() instanceof Double)
                return (Double) getValue();
            // An Integer 3 becomes "3" and then 3.0.
            return Double.parseDouble(getStringValue());
        } catch (NumberFormatException ex) {
            LOG.error(ex);
        }
        return null;
    }

    public String getStringValue() {
        if (getValue() != null)
            return getValue().toString();
        return null;
    }

    public Date getDateValue() {
        try {
            if (getValue()==null)
                return null;
            if (getValue() instanceof Date)
                return (Date) getValue();
            // A new formatter is built on each call, so no formatter state is shared between
            // calls. The text must begin with date and time in the form year-month-day
            // hour:minute:second, and text that follows it is ignored by parse.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(getStringValue());
        } catch (ParseException ex) {
            LOG.error(ex);
        }
        return null;
    }

    @Override
    public String toString() {
        // Unlike getStringValue, a null value gives an empty string here.
        String str = "";
        if (getValue() != null)
            str = getValue().toString();
        return str;
    }
}
