package bellarel.thesauri.distributionpayments;

import itd.dt.requests.dtVO;

import bellarel.ns.nsNameStub;

public class DistributionPaymentOrderStub extends nsNameStub {

    public DistributionPaymentOrderStub() {
        super();
        // Binds the alias field to the "name" property under the "dt_" prefix.
        this.alias.setPrefixedName("dt_", "name");
    }

    /**
     * Value object comes from the agent's clone, as getVOClone returns it.
     */
    public dtVO getVO() {
        return this.getThAgent().getVOClone();
    }

    /**
     * Ignores the given text and shows the item name as the header.
     */
    @Override
    protected void setHeaderText(String pText) {
        super.setHeaderText(this.getItemName());
    }

}
