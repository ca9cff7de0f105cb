/*
 * Holds what a popup-menu consumer needs to show its menu: the records selected in the table, the
 * record under the click, and the component and point where the click happened. All four fields
 * are final and set once in the constructor. The getters return the stored references as passed,
 * including null.
 */
package itd.th;

import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;

import java.awt.Component;
import java.awt.Point;

/**
 * Класс представляет собой событие вызова popup-меню и содержит все необходимые свойства для отображения выпадающего меню.
 * @see thForm
 */
public class PopupTriggerEvent {
	private final dtVOArray selectedVOArray;
	private final dtVO clickedVO;
	private final Component clickedComponent;
	private final Point clickedPoint;

	public PopupTriggerEvent(final dtVOArray selectedVOArray, final dtVO clickedVO, final Component clickedComponent, final Point clickedPoint) {
		this.selectedVOArray=selectedVOArray;
		this.clickedVO=clickedVO;
		this.clickedComponent=clickedComponent;
		this.clickedPoint=clickedPoint;
	}

	public dtVOArray getSelectedVOArray() {
		return selectedVOArray;
	}

	public dtVO getClickedVO() {
		return clickedVO;
	}

	public Component getClickedComponent() {
		return clickedComponent;
	}

	public Point getClickedPoint() {
		return clickedPoint;
	}

}
