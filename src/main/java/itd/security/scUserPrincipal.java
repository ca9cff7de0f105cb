package itd.security;

import java.security.Principal;

/**
 * Principal that wraps an scUser; a null user is represented by a shared instance
 */
public class scUserPrincipal implements Principal {
	/**
	 * One instance is shared by every request for a null user.
	 */
	private final static scUserPrincipal _nullUserPrincipal = new scUserPrincipal(null);
	
	public static scUserPrincipal getPrincipal(scUser user) {
		if (user == null) {
			return _nullUserPrincipal;
		} else {
			return new scUserPrincipal(user);
		}
	}
	
	private final scUser _user;

	protected scUserPrincipal(scUser user) {
		_user = user;
	}
	/**
	 * Returns the name for this principal.
	 *
	 * @return the name for this principal.
	 */	
	@Override
	public String getName() {
		// For a null user the name reads "unregistered" instead of an id.
		return this.getClass().getName() + ": User " + ((getUser() == null)? "unregistered" : getUser().getId()); 
	}
	/**
	 * Returns the user associated with this principal
	 * @return the user
	 */
	public scUser getUser() {
		return _user;
	}
	/**
	 * Returns a string representation of this principal
	 * @return a string representation
	 */
	@Override
	public String toString() {
		return getName();
	}
	/**
	 * two users principles are equal if the users themselves are equal
	 * @param obj the other object
	 */
	@Override
	public boolean equals(Object obj) {
		if ((obj == null) || (!(obj instanceof scUserPrincipal))) {
			return false;
		}
		scUserPrincipal principal = (scUserPrincipal)obj;
		// Two principals without users are equal to each other.
		if (getUser() == null) {
			return principal.getUser() == null;
		} else {
			return getUser().equals(principal.getUser());
		}
	}
	/**
	 * hash code consistent with equals, based on the wrapped user
	 * @return the hash code
	 */
	@Override
	public int hashCode() {
		// Returns 0 for the null user, which keeps it consistent with equals.
		return (getUser() == null) ? 0 : getUser().hashCode();
	}
}
