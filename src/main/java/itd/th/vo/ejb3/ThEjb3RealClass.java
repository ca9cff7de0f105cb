/*
 * Maps the primary key of an entity of type T onto the single ThClass.FLD_ID property. Setting
 * stores the key as an int, getting reads that property back, and no other property counts as part
 * of the key.
 */
package itd.th.vo.ejb3;

import itd.dt.dtException;
import itd.dt.requests.dtVOProp;
import itd.dt.vo.ejb3.DtEjb3RealClass;
import itd.dt.vo.ejb3.ThEjb3Entity;
import itd.th.vo.ThClass;

public class ThEjb3RealClass<T extends ThEjb3Entity> extends DtEjb3RealClass<T> {
	public ThEjb3RealClass(Class<T> realClass) {
		super(realClass);
	}

	@Override
	public void objectSetPrimaryKey(T localEntity, Object pk) throws dtException {
		// The key must be a Number or the cast throws ClassCastException; intValue truncates, so a
		// Long beyond int range wraps.
		objectSetProperty(localEntity, ThClass.FLD_ID, ((Number)pk).intValue());
	}

	@Override
	public Object objectGetPrimaryKey(T localEntity) throws dtException {
		return objectGetProperty(localEntity, ThClass.FLD_ID);
	}
	
	@Override
	public boolean isPartOfPK(dtVOProp property) {
		return ThClass.FLD_ID.isMatchedTo(property);
	}
}
