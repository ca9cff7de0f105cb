/*
 * A wildcard report target that implies any PolicyTargetReport, including TURNOVER and other
 * wildcards.
 */
package bellarel.security;

import itd.security.scTarget;

public class PolicyTargetAllReports extends PolicyTargetReport
{
	@Override
	public boolean implies(scTarget otherTarget)
	{
		return otherTarget instanceof PolicyTargetReport;
	}
}
