/*
 * Returns the value cast to the type when it is an instance, else an empty Optional; null also
 * gives empty.
 */
package itd.util;

import java.util.Optional;

public class ItdObjects {
	public static <T> Optional<T> castTo(Object obj, Class<T> toType) {
		  return toType.isInstance(obj)
				  ? Optional.of(toType.cast(obj))
				  : Optional.empty();
	}
}
