/*
 * Ratio for a single job. Its time ratio is always zero, and its base price is the loader's job
 * price for the customer category, with defaultPrice passed along.
 */
package bellarel.ratio;

public class JobRatio extends BellarelRatio {
    private final int jobId;
    private final double defaultPrice;

    public JobRatio(int jobId, double defaultPrice) {
        this.jobId = jobId;
        this.defaultPrice = defaultPrice;
    }

    public double getTimeRatio() {
        return 0;
    }

    @Override
    protected double getCustomerBasePrice(Integer customerCategoryId) throws BellarelRatioFatalException {
        return BellarelRatioCalculatorsLoader.getJobPrice(customerCategoryId, jobId, defaultPrice);
    }
}
