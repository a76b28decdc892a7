/*
 * Declares no members and has only the implicit default constructor.
 */
package http;

public final class Payload {
}
