/*
 * Contract for moving values between Swing components and VOs: seed fills a component, reap writes
 * a component's value into a VO property, and seed2XML adds a value to a report element.
 */
package itd.dt;

import itd.dt.requests.dtVO;
import itd.dt.vo.dtField;

import javax.swing.JComponent;

import org.peltalia.report.model.ReportElement;

public abstract class dtFarmer {


    public abstract boolean seed(JComponent component, Object val) throws dtException;

    public abstract boolean reap(dtVO vo, dtField property, JComponent component) throws dtException;

    public abstract boolean seed2XML(ReportElement pReportElement, JComponent component, String name, Object val) throws dtException;

}
