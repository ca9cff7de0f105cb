package itd.security;

import java.security.Permission;

/**
 * The base permission object. Should be subclassed for each type
 * of permission identity.
 */
public class scPermission extends Permission {
    private final scTarget _target;
    private final scAction _action;
    
    public scPermission(scTarget target, scAction action) {
        // The permission name is the target's toString, so target must not be null.
        super(target.toString());
        _target = target;
        _action = action;
    }
    /**
     * Returns the actions granted by this permission object as a string
     * @return the string form of the permitted action
     */
    @Override
    public String getActions() {
        return _action.toString();
    }
    /**
     * Returns true if the given permission is implied by this instance.
     * @param permission the permission to check
     * @return true if permission is implied by this permission, false if not.
     */
    @Override
    public boolean implies(Permission permission) {
        // Permissions of any other class are never implied.
        if (permission instanceof scPermission) {
            scPermission otherPerm = (scPermission)permission;
            // Both parts must hold: the target must imply the other target, and the action must
            // imply the other action.
            return getTarget().implies(otherPerm.getTarget()) &&
                   getAction().implies(otherPerm.getAction());
        } else {
            return false;
        }
    }
    /**
     * Returns the hash code for this permission object. Permissions
     * that are semantically equal should have the same hash code.
     * @return the hash code for this permission
     */
    @Override
    public int hashCode() {
        return getTarget().hashCode() >> 4 + getAction().hashCode();
    }
    /**
     * This method determines whether two scPermission objects are "equal"; that is
     * they are of the same type and their target and action objects are both equal
     * @param obj the object to compare.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality needs equal targets and equal actions, while implies only needs implication.
        if (obj instanceof scPermission) {
            scPermission otherPerm = (scPermission)obj;
            return getTarget().equals(otherPerm.getTarget()) &&
                   getAction().equals(otherPerm.getAction());
        } else {
            return false;
        }
    }
    /**
     * Get the target object.
     * @return the target object
     */
    public scTarget getTarget() {
        return _target;
    }
    /**
     * Get the action object.
     * @return the action object
     */
    public scAction getAction() {
        return _action;
    }
}
