/*
 * Declares a single operation, clientHello, that returns a String.
 */
package test;

public interface ClientIF {
    public String clientHello();
}
