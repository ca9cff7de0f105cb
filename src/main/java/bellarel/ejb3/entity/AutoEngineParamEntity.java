/*
 * JPA entity for bellarel_common.autoengineparams that ties autoengineId and detailParamId to a
 * Double value and a paramValueId.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.autoengineparams")
@Access(AccessType.FIELD)
public class AutoEngineParamEntity extends ThEjb3Entity
{
	public final static dtUniversalField<Double> FLD_VALUE = new dtUniversalField<Double>("value", Double.class);
	public Double       value;
	/**
	 * The id columns are plain Integer keys without mapped relations, so any joins have to be
	 * written by the caller.
	 */
	public final static dtUniversalField<Integer> FLD_AUTO_ENGINE_ID = new dtUniversalField<Integer>("autoengineId", Integer.class);
	public Integer       autoengineId;
	public final static dtUniversalField<Integer> FLD_DETAIL_PARAM_ID = new dtUniversalField<Integer>("detailParamId", Integer.class);
	public Integer       detailParamId;
	public final static dtUniversalField<Integer> FLD_PARAM_VALUE_ID = new dtUniversalField<Integer>("paramValueId", Integer.class);
	public Integer       paramValueId;
   
}
