/*
 * An interface for request encoders that declares no methods.
 */
package encoding;

public interface RequestEncoder {
}
