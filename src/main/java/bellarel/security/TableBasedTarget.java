/*
 * A permission target that names one table, where the name "*" (ANY_TABLE) matches every
 * table-bearing object. When the checked target is a ThClass, thAgent or dtVO, the table name that
 * object reports is compared by exact string equality, and a dtVO is resolved through its VO
 * class. A dtException during that lookup denies access. Any other target matches only an equal
 * TableBasedTarget.
 */
package bellarel.security;

import itd.dt.dtException;
import itd.dt.requests.dtVO;
import itd.security.scTarget;
import itd.th.thAgent;
import itd.th.vo.ThClass;
import itd.util.ItdObjects;

public class TableBasedTarget implements scTarget
{
	public final static TableBasedTarget ANY_TABLE = new TableBasedTarget("*");

	private final String _tableName;

	public TableBasedTarget(String tableName)
	{
		_tableName = tableName;
	}

	public String getTableName()
	{
		return _tableName;
	}

	@Override
	public boolean implies(scTarget otherTarget)
	{
		if(otherTarget instanceof ThClass || otherTarget instanceof thAgent || otherTarget instanceof dtVO)
		{
			// equals compares names, so any instance built with "*" acts as the wildcard, not just
			// the ANY_TABLE constant.
			if(equals(ANY_TABLE))
				return true;
			try
			{
				if(otherTarget instanceof ThClass)
					return implies((ThClass) otherTarget);
				if(otherTarget instanceof thAgent)
					return implies((thAgent) otherTarget);
				if(otherTarget instanceof dtVO)
					return implies((dtVO) otherTarget);
			}
			catch(dtException e)
			{
				// TODO log exception
				return false;
			}
		}
		// Reached for targets that carry no table, and for the table-bearing types when none of
		// the branches above returned.
		return this.equals(otherTarget);
	}

	private boolean implies(ThClass realClass) throws dtException
	{
		return getTableName().equals(realClass.getTableName());
	}

	private boolean implies(thAgent agent) throws dtException
	{
		return getTableName().equals(agent.getTableName());
	}
	
	private boolean implies(dtVO vo)
	{
		return implies(vo.getVOClass());
	}
	
	@Override
	public int hashCode()
	{
		// Depends only on the table name, in step with equals.
		return 629+_tableName.hashCode();
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return ItdObjects.castTo(obj, getClass())
				.map(target -> target.getTableName().equals(getTableName()))
				.orElse(false);
	}
}
