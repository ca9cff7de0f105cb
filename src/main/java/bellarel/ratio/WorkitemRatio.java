/*
 * Ratio for a workitem category with a fixed time ratio. Its base price is the time ratio
 * multiplied by the pricing ratio found for the customer and workitem categories.
 */
package bellarel.ratio;

public class WorkitemRatio extends BellarelRatio {

    private double timeRatio = 0;
    private final int workitemCategoryId;

    public WorkitemRatio(int workitemCategoryId, double timeRatio) {
        this(workitemCategoryId);
        setTimeRatio(timeRatio);
    }

    /**
     * Leaves the time ratio at zero for subclasses, which set it through setTimeRatio.
     */
    protected WorkitemRatio(int workitemCategoryId) {
        this.workitemCategoryId = workitemCategoryId;
    }

    public double getTimeRatio() {
        return timeRatio;
    }

    @Override
    protected double getCustomerBasePrice(Integer customerCategoryId) throws BellarelRatioFatalException {
        Double pricingRatio = BellarelRatioCalculatorsLoader.getPricingRatio(customerCategoryId, workitemCategoryId);
        if (pricingRatio != null) {
            // Example: time ratio 2.5 and pricing ratio 4.0 give a base price of 10.0; a missing
            // pricing ratio is fatal.
            return timeRatio * pricingRatio;
        } else
            throw new BellarelRatioFatalException("Workitem category pricing ratio is null!");
    }

    protected final void setTimeRatio(double timeRatio) {
        this.timeRatio = timeRatio;
    }
}
