/*
 * Two singleton actions, view and unlock, each of which implies only itself by identity, so a
 * grant of one never covers the other.
 */
package bellarel.security;

import itd.security.scAction;

public class PolicyAction implements scAction
{
	public final static PolicyAction VIEW = new PolicyAction();
	public final static PolicyAction UNLOCK = new PolicyAction();	

	@Override
	public boolean implies(scAction otherAction)
	{
		return this == otherAction;
	}
}
