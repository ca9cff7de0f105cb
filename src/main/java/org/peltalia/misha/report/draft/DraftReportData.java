/*
 * A report element whose name is preset to REPORT.
 */
package org.peltalia.misha.report.draft;

import org.peltalia.report.model.ReportElement;

public class DraftReportData extends ReportElement
{
    public DraftReportData()
    {
        super.setName("REPORT");
    }
}
