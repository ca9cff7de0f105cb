package itd.security;

/**
 * Interface scUser defines the contract for objects that identify
 * a user.
 */
public interface scUser {
	/**
	 * A registered scUser should implement equals fully
	 * @see #hashCode
	 */
	@Override
	public boolean equals(java.lang.Object obj);
	
	/**
	 * A registered scUser should implement hashCode fully
	 * @see #equals
	 */
	@Override
	public int hashCode();

	/**
	 * The id returned must uniquely identify the user from other users.
	 * @return an Object containing an identity value that is unique for this user
	 * across all users
	 */
	public Object getId();
}
