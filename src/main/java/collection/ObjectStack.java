package collection;

/**
 * A stack of objects: the first size slots of elements hold them.
 */
public final class ObjectStack {
    public Object[] elements = new Object[0];
    /**
     * Slots from index size onward are not part of the stack.
     */
    public int size;
}
