/*
 * A document target whose instances imply only themselves by identity; WORDER is the one
 * predefined instance.
 */
package bellarel.security;

import itd.security.scTarget;

public class PolicyTargetDocument  implements scTarget
{
	public final static PolicyTargetDocument WORDER = new PolicyTargetDocument();

	@Override
	public boolean implies(scTarget otherTarget)
	{
		return this == otherTarget;
	}
}
