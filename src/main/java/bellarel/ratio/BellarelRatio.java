/*
 * Abstract pricing base: subclasses give a time ratio and a base price per customer category, and
 * getPrice scales and rounds that base price.
 */
package bellarel.ratio;

import itd.dt.dtPropertyAccessException;

import org.peltalia.misha.Messenger;

import bellarel.BellaRelUtils;
import bellarel.thesauri.jobs.thWOrderJobsAgent;

public abstract class BellarelRatio {
    public abstract double getTimeRatio();

    public Double getPrice(thWOrderJobsAgent worderJobsAgent) {
        try {
            double basePrice = getCustomerBasePrice(worderJobsAgent.getCustomerCategoryId());
            // Example: base 10.0, coefficient 1.5 and currency rate 2.0 give 30.0 before rounding
            // with VAT.
            return BellaRelUtils.roundPriceWithVAT(basePrice * worderJobsAgent.getBellarelPriceCoef() * worderJobsAgent.getCurrencyRate());
        } catch (BellarelRatioFatalException | dtPropertyAccessException e) {
            Messenger.ShowError(e);
            // Errors are shown to the user rather than thrown, so callers get null and must check
            // for it.
            return null;
        }
    }

    protected abstract double getCustomerBasePrice(Integer customerCategoryId) throws BellarelRatioFatalException;
}
