/*
 * A final class that declares no fields or methods at all.
 */
package support;

public final class Marker {
}
