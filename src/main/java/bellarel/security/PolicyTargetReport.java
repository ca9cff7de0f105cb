/*
 * A report target whose instances imply only themselves by identity; TURNOVER is the one
 * predefined instance.
 */
package bellarel.security;

import itd.security.scTarget;

public class PolicyTargetReport  implements scTarget
{
	public final static PolicyTargetReport TURNOVER = new PolicyTargetReport();

	@Override
	public boolean implies(scTarget otherTarget)
	{
		return this == otherTarget;
	}

}
