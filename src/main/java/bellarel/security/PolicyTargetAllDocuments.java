/*
 * A wildcard document target that implies any PolicyTargetDocument, including WORDER and other
 * wildcards.
 */
package bellarel.security;

import itd.security.scTarget;

public class PolicyTargetAllDocuments extends PolicyTargetDocument
{
	@Override
	public boolean implies(scTarget otherTarget)
	{
		return otherTarget instanceof PolicyTargetDocument;
	}
}
