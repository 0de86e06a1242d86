/*
 * Single-method callback that passes one Boolean, named isempty, to the implementer.
 */
package interfaces;

public interface PassValue {
    void pass(Boolean isempty);
}
