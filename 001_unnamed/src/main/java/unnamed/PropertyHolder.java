package unnamed;

/**
 * Mutable box for one wh0 value, read and replaced directly through its public field.
 */
public final class PropertyHolder {
    public wh0 value;
}
