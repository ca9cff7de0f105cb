/*
 * Collects pairs of a dtVO and an Integer amount into a raw list that callers read back through
 * getBeanList, keeping insertion order and duplicates.
 */
package itd.storacc.dt;

import itd.dt.requests.dtResult;
import itd.dt.requests.dtVO;

import java.io.Serializable;
import java.util.ArrayList;

public class CloseShipmentDocumentExceptionResult extends dtResult implements Serializable
{
	ArrayList _list = new ArrayList();
	
	/**
	 * Returns the held list itself, so changes made by a caller show up in this result.
	 */
	public ArrayList getBeanList(){return _list;}

	public void addBean(CloseShipmentDocumentExceptionBean pResult) { _list.add(pResult); }
	public void addBean(dtVO pVO, Integer pAmount) { _list.add(new CloseShipmentDocumentExceptionBean(pVO, pAmount)); }
	
	/**
	 * The inner class is not static, so each bean keeps a reference to its enclosing result and is
	 * serialized together with it.
	 */
	public class CloseShipmentDocumentExceptionBean implements Serializable
	{
		dtVO _vo;
		Integer _amount;

		public CloseShipmentDocumentExceptionBean(dtVO pVO, Integer pAmount) 
		{
			_vo = pVO;
			_amount = pAmount;
		}
		
		public dtVO getVO(){return _vo;}
		public Integer getAmount(){return _amount;}
	}
}
