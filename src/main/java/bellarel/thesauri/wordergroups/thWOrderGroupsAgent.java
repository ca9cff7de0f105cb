/*
 * Holds two pieces of state for the work-order group reference agent: the work orders selected in
 * a table and the component in which the locate ran. Both are plain properties with getters and
 * setters, and nothing in this class reads them itself.
 */
package bellarel.thesauri.wordergroups;

import itd.dt.requests.dtVOArray;
import itd.th.gui.thComponent;
import itd.th.vo.ThClass;

import bellarel.ejb3.entity.WOrderGroupEntity;
import bellarel.thesauri.thBellarelAgent;

/**
 * Класс справочника групп ремонтов.
 * 
 */
public class thWOrderGroupsAgent extends thBellarelAgent<ThClass<WOrderGroupEntity>>
{
	/** Список выбранных в таблице ремонтов. */
	private dtVOArray selectedWOrders;

	/** Компонент, в котором производился локейт. */
	private thComponent locateComponent;

	public dtVOArray getSelectedWOrders()
	{
		return selectedWOrders;
	}

	public void setSelectedWOrders(final dtVOArray selectedWOrders)
	{
		this.selectedWOrders = selectedWOrders;
	}

	public thComponent getLocateComponent()
	{
		return locateComponent;
	}

	public void setLocateComponent(final thComponent locateComponent)
	{
		this.locateComponent = locateComponent;
	}
}
