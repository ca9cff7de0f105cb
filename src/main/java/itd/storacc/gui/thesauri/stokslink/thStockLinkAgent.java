/*
 * Agent for the "stocklinks" table, using StockLinkEntity value objects and an empty north filter
 * panel, all configured in the constructor.
 */
package itd.storacc.gui.thesauri.stokslink;

import elma.storacc.ejb3.entity.StockLinkEntity;

import itd.storacc.gui.thesauri.thStoraccAgent;
import itd.th.gui.thEmptyStub;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

public class thStockLinkAgent extends thStoraccAgent<ThClass<StockLinkEntity>>
{

    public thStockLinkAgent()
    {
        setTableName("stocklinks");
        setVOClass(ThRealClassPool.get(StockLinkEntity.class, false));
        setFilterNorthClass(thEmptyStub.class);
    }

}
