/*
 * Calculated field that turns an integer field value into a label by using it as an index into a
 * string array.
 */
package bellarel.thesauri.payments;

import itd.dt.requests.dtCalcField;
import itd.dt.requests.dtClass;
import itd.dt.vo.dtField;

import java.util.Iterator;

public class dtSetDataToField extends dtCalcField {


	private String[] model;

	private String field;

	public dtSetDataToField(dtClass pDeclaringClass, String pName,
			Class pType) {
		super(pDeclaringClass, pName, pType);
	}
	
	public void setModel(String[] model){
		this.model = model;
	}
	
	public void setField(String field){
		this.field = field;
	}

	@Override
	public Object calculateValue() {
		Iterator it = getFieldsIterator();
		while (it.hasNext()) {
			dtField field = (dtField) it.next();
			if(this.field.equals(field.getName()))
				return model[(Integer) getFieldValue(field)];
		}
		return "";
	}

}
