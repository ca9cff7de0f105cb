/*
 * A single policy instance answers every permission check against one replaceable Permissions set,
 * which starts as the guest set. Checks that come through the standard Policy entry point are
 * decided by that set only for scPermission instances; any other kind of permission is granted.
 * Replacing the set through setPermissions notifies every registered PermissionsChangeListener, so
 * callers can refresh whatever depends on the current rights.
 */
package bellarel.security;

import itd.security.scAction;
import itd.security.scPermission;
import itd.security.scTarget;
import itd.util.ItdObjects;

import java.security.Permission;
import java.security.Permissions;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

public class BellarelPolicy extends Policy
{
	private static final BellarelPolicy INSTANCE = new BellarelPolicy();

	public static BellarelPolicy getPolicy()
	{
		return INSTANCE;
	}

	private final EventListenerList listeners = new EventListenerList();
	/**
	 * Starts with the shared static guest set from tmpPredefinedPermissions, not a copy of it.
	 */
	private Permissions permissions = tmpPredefinedPermissions.GUEST_PERMISSIONS;

	private BellarelPolicy()
	{
	}

	public boolean implies(scPermission perm)
	{
		return permissions.implies(perm);
	}

	@Override
	public boolean implies(ProtectionDomain domain, Permission perm)
	{
		// A permission that cannot be cast to scPermission yields an empty result, and
		// orElse(true) then grants it.
		return ItdObjects.castTo(perm, scPermission.class).map(this::implies).orElse(true);
	}

	public boolean implies(scTarget target, scAction action)
	{
		return permissions.implies(new scPermission(target, action));
	}

	/**
	 * A null argument is ignored: the set stays the same and no event is fired. Otherwise
	 * listeners are called synchronously on the calling thread, in the order getListeners returns
	 * them, after the new set is already in place.
	 */
	public void setPermissions(Permissions perms)
	{
		if(perms != null)
		{
			permissions = perms;
			PermissionsChangedEvent e = new PermissionsChangedEvent();
			Arrays.stream(listeners.getListeners(PermissionsChangeListener.class))
					.forEachOrdered(l -> l.permissionsChanged(e));
		}
	}

	public void addChangeListener(PermissionsChangeListener listener)
	{
		listeners.add(PermissionsChangeListener.class, listener);
	}

	public void removeChangeListener(PermissionsChangeListener listener)
	{
		listeners.remove(PermissionsChangeListener.class, listener);
	}

	public static class PermissionsChangedEvent
	{
	}

	public static interface PermissionsChangeListener extends EventListener
	{
		public void permissionsChanged(PermissionsChangedEvent event);
	}
}
