package iterables;

import java.util.Collection;

public final class CollectionSizes {
	// A Collection gives its size; any other Iterable gives 10.
	public static int sizeOrDefault(Iterable<?> iterable) {
		if (iterable instanceof Collection) {
			return ((Collection<?>) iterable).size();
		}
		// Only a size hint; the iterable is not walked.
		return 10;
	}
}
