package logging;

/**
 * Handed in by the library's caller.
 */
public interface LibraryLogger {
	/**
	 * The tests' logger passes format and args to String.format.
	 */
	void log(String format, Object... args);
}
