package unnamed;

/**
 * <p>
 * Resource identifier definitions.
 * </p>
 */
public abstract class ResourceIds2 {

    /**
     * The saved state registry owner view tag id.
     */
    public static int view_tree_saved_state_registry_owner = 2131231003;
}
