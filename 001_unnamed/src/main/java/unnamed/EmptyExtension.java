/*
 * Adds no members of its own: it is a final, concrete subclass of ThemeBuilderExtension.
 */
package unnamed;

@SuppressWarnings({
        "WeakerAccess"
})
public final class EmptyExtension extends ThemeBuilderExtension {
}
