/*
 * Carries the records now selected in a table and the component that holds them, for
 * SelectedVOListener. Both values are fixed in the constructor.
 */
package itd.th;

import itd.dt.requests.dtVOArray;

import java.awt.Component;

/**
 * Класс события выделения (изменения набора выделенных в таблице записей).
 */
public class SelectedVOEvent {
    private dtVOArray selectedVOArray;
    private Component list;

    public SelectedVOEvent(final dtVOArray array, final Component list)
    {
    	this.selectedVOArray=array;
    	this.list=list;
    }

    public Component getList()
    {
    	return list;
    }


	public dtVOArray getSelectedVOArray() {
		return selectedVOArray;
	}

}
