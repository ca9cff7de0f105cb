/*
 * A plain holder for an object name, an element name and two vectors, names and values, each
 * stored and returned as given without checks or copying.
 */
package org.peltalia.report.model;

import java.util.Vector;

/**
 * <p>Title: ReportObjectModel</p>
 * <p>Description: прототип для создания объектно-ориентированной модели отчета</p>
 */
public class ReportObjectModel
{
    private String objectName;
    private String elementName;
    private Vector names;
    private Vector values;

    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }

    public String getObjectName()
    {
        return objectName;
    }

    public void setElementName(String elementName)
    {
        this.elementName = elementName;
    }

    public String getElementName()
    {
        return elementName;
    }

    public void setNames(Vector names)
    {
        // The vector is kept by reference, so later changes by the caller show through getNames.
        this.names = names;
    }

    public Vector getNames()
    {
        return names;
    }

    public void setValues(Vector values)
    {
        this.values = values;
    }

    public Vector getValues()
    {
        return values;
    }

}
