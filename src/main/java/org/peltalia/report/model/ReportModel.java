package org.peltalia.report.model;

import java.io.File;

import javax.xml.transform.stream.StreamSource;

/**
 * <p>Title: ReportModel</p>
 * <p>Description: интерфейс модели данных отчета</p>
 */
public abstract class ReportModel
{
    /**
     * Шаблон для передачи XML-файла в трансформер.
     *
     * @return StreamSource
     */
    public abstract StreamSource getXMLSource();

    /**
     * Шаблон для передачи XSL-файла в трансформер.
     *
     * @return StreamSource
     */
    public abstract StreamSource getXSLSource();

    /**
     * Шаблон для получения файла XSL.
     *
     * @return File
     */
    public abstract File getXSLFile();
}
