/*
 * Checked exception through which ReportRenderer reports I/O and XML failures while printing or
 * producing PDF, keeping the cause.
 */
package org.peltalia.report.exception;

/**
 * <p>Description: Исключительная ситуация на уровне отчета</p>
 */
public class ReportException extends Exception
{
    public ReportException()
    {
    }

    public ReportException(String msg)
    {
        super(msg);
    }

    public ReportException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
