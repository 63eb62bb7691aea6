/*
 * Holds one int, fixed when the object is built.
 */
package common;

public final class ConstantHolder {
    public final int value;

    public ConstantHolder(int value) {
        this.value = value;
    }
}
