/*
 * JPA entity for bellarel_common.autoengines using field access, describing an engine by comment,
 * fuel, volume, cylinder, valve and power columns plus an autoyearId reference. Each public column
 * field follows a FLD_ descriptor with the same property name and Java type, which is the form
 * passed to getProp and setProp.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "bellarel_common.autoengines")
@Access(AccessType.FIELD)
public class AutoEngineEntity extends ThEjb3Entity
{
	public final static dtUniversalField<String> FLD_COMMENT = new dtUniversalField<String>("comment", String.class);
	public String       comment;
	public final static dtUniversalField<Integer> FLD_AUTO_FUEL = new dtUniversalField<Integer>("autoFuel", Integer.class);
	public Integer       autoFuel;
	/**
	 * The descriptor name autoyearId keeps the lowercase y of the field, although the constant
	 * name splits it as AUTO_YEAR.
	 */
	public final static dtUniversalField<Integer> FLD_AUTO_YEAR_ID = new dtUniversalField<Integer>("autoyearId", Integer.class);
	public Integer       autoyearId;
	public final static dtUniversalField<Double> FLD_AUTO_VOLUME = new dtUniversalField<Double>("autoVolume", Double.class);
	public Double       autoVolume;
	public final static dtUniversalField<Integer> FLD_AUTO_CYL = new dtUniversalField<Integer>("autoCyl", Integer.class);
	public Integer       autoCyl;
	public final static dtUniversalField<Integer> FLD_AUTO_CYL_R = new dtUniversalField<Integer>("autoCylR", Integer.class);
	public Integer       autoCylR;
	public final static dtUniversalField<Integer> FLD_AUTO_VALVES = new dtUniversalField<Integer>("autoValves", Integer.class);
	public Integer       autoValves;
	public final static dtUniversalField<Double> FLD_AUTO_POWER = new dtUniversalField<Double>("autoPower", Double.class);
	public Double       autoPower;
   
}
