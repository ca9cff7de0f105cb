package itd.security;

/**
 * Interface scTarget defines the contract for all target
 * objects that can be passed to scPermission
 */
public interface scTarget {
	/**
	 * Checks whether the current target is functionally equivalent to the requested target.
	 * If this object has a structural organization, then there should be a corresponding
	 * structural organization in the requestedTarget. Both the structure and the data of the
	 * targets should be equivalent.
	 * @param requestedTarget the target object passed
	 * @return true if the structural organization of both targets are the same.
	 */
	public boolean implies(scTarget requestedTarget);
	/**
	 * The hashCode should be consistent for scTargets deemed to be equivalent
	 * using the implies(scTarget) method.
	 */
	@Override
	public int hashCode();
	/**
	 * This method determines whether two scTarget objects are "equal"; that is
	 * they are the same type of object and they represent the same structural organization. 
	 */
	@Override
	public boolean equals(Object obj);
}
