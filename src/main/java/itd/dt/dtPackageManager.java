/*
 * Static settings shared across the package: a default connector that outside code sets, and a
 * security Subject built on first use from the current user principal. doPriveleged runs an action
 * as that Subject and hands any checked failure back as a dtException.
 */
package itd.dt;

import itd.security.scUserPrincipal;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Collections;

import javax.security.auth.Subject;

/**
 * Общие настройки пакета дата-транспорта: коннектор по умолчанию и субъект безопасности
 */
public final class dtPackageManager
{
	private static dtConnector _connector = null;
	private static Subject _subject = null;

	private dtPackageManager() {
	}

	public static dtConnector getConnector() {
		return _connector;
	}

	public static void setConnector(dtConnector connector) {
		dtPackageManager._connector = connector;
	}

	public static synchronized Subject getSubject() {
		if (_subject == null) {
			// The Subject is built once, read-only, with the principal and empty credential sets.
			// Synchronizing the method keeps concurrent first calls from building two Subjects.
			_subject = new Subject(true, Collections.singleton(scUserPrincipal.getPrincipal(null)),
					Collections.emptySet(), Collections.emptySet());
		}
		return _subject;
	}

	public static Object doPriveleged(PrivilegedExceptionAction action) throws dtException {
		try {
			return Subject.doAs(getSubject(), action);
		} catch (PrivilegedActionException e) {
			Exception cause = e.getException();
			// A dtException thrown by the action is rethrown as it is; any other checked exception
			// is wrapped in a new dtException.
			throw cause instanceof dtException ? (dtException) cause : new dtException(cause);
		}
	}
}
