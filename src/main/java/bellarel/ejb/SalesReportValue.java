/*
 * Serializable holder for one sales report over a start and end date: summed jobs, components and
 * payments, plus two raw lists.
 */
package bellarel.ejb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

  public class SalesReportValue
    implements Serializable
  {
    public Date startDate;
    public Date endDate;
    public double jobsSum = 0.0D;
    public double componentsSum = 0.0D;
    public double payedSum = 0.0D;
    public ArrayList jobs;
    public ArrayList components;
  }
