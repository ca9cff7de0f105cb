package org.peltalia.report.model;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.peltalia.report.util.ReportUtils;

/**
 * Класс - контейнер для хранения данных
 *
 * @see Vector
 */
public class ReportElement
{
    /**
     * Holds nested ReportElements and plain values in insertion order.
     */
    private Vector values;
    private String name;

    /**
     * Конструктор.
     */
    public ReportElement()
    {
        setName("");
        setValues(new Vector());
    }

    /**
     * Конструктор.
     *
     * @param name - название набора данных.
     */
    public ReportElement(String name)
    {
        setName(name);
        setValues(new Vector());
    }

    /**
     * Конструктор.
     *
     * @param values - набор данных.
     * @param name   - название набора данных.
     */
    public ReportElement(String name, Vector values)
    {
        setName(name);
        setValues(values);
    }

    /**
     * Конструктор.
     *
     * @param name  - название набора данных.
     * @param value - объект.
     */
    public ReportElement(String name, Object value)
    {
        setName(name);
        // Goes through addValue, so a String is escaped and the vector is created.
        addValue(value);
    }

    /**
     * Установить имя набора данных.
     *
     * @param name - имя набора данных.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Получить имя набора данных.
     *
     * @return String
     */
    public String getName()
    {
        return name;
    }

    /**
     * Установить набор данных.
     *
     * @param v Vector
     */
    public void setValues(Vector v)
    {
        // Keeps the caller's vector, so later changes to it show in this element; the List and
        // array forms copy instead.
        values = v;
    }

    /**
     * Установить набор данных.
     *
     * @param l List
     */
    public void setValues(List l)
    {
        values = new Vector(l);
    }

    /**
     * Установить набор данных.
     *
     * @param o Object[]
     */
    public void setValues(Object[] o)
    {
        values = new Vector(Arrays.asList(o));
    }

    /**
     * Получить набор данных.
     *
     * @return Vector
     */
    public Vector getValues()
    {
        return values;
    }

    /**
     * Получить элемент по имени.
     *
     * @param name - имя элемента.
     * @return ReportElement
     */
    public ReportElement getElementByName(String name)
    {
        if ( name != null )
        {
            for (Object obj : getValues())
            {
                if ( obj instanceof ReportElement )
                {
                    // The first direct child with that name wins; deeper levels are not searched.
                    if ( name.equals(((ReportElement) obj).getName()) )
                        return (ReportElement) obj;
                }
            }
        }

        return null;
    }

    /**
     * Добавить значение в набор данных.
     *
     * @param value - значение.
     */
    public void addValue(Object value)
    {
        if ( values == null )
            values = new Vector();
        // Strings are XML-escaped on entry, so callers must not escape them beforehand. Example:
        // "a<b & c" becomes "a&lt;b &amp; c". The & is replaced first so the entities added
        // afterwards are not escaped twice. Only \n becomes a space; \r, \t and other control or
        // format characters become '?'. Non-String values are stored as given.
        if ( value instanceof String )
            value = ((String) value).replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")
                .replaceAll("\"", "&quot;").replaceAll("'", "&apos;")
                .replaceAll("\n"," ").
                // replace remaining control and other non-printable characters with '?'
                replaceAll("\\p{C}","?");
        values.addElement(value);
    }

    /**
     * Получить XML с данными.
     *
     * @return String
     */
    public String toXML()
    {
        return ReportUtils.makeXML(this);
    }
}
