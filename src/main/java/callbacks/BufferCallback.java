/*
 * Marker interface for a callback passed with a buffer; declares no methods.
 */
package callbacks;

public interface BufferCallback {
}
