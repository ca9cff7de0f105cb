/*
 * Name stub whose alias uses a prefixed name, whose value object is a clone taken from its agent,
 * and whose header shows the item name.
 */
package bellarel.thesauri.worders;

import itd.dt.requests.dtVO;

import bellarel.ns.nsNameStub;

public class WOrderAutoEngineStub extends nsNameStub
{
    public WOrderAutoEngineStub()
    {
        super();
        alias.setPrefixedName("dt_", "name");
    }

    public dtVO getVO()
    {
        return getThAgent().getVOClone();
    }

    @Override
    protected void setHeaderText(String text)
    {
        // The passed text is not used, so the header always shows getItemName().
        super.setHeaderText(getItemName());
    }
}
