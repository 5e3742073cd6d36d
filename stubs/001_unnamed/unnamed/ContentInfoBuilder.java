// Stands in for androidx.core's ContentInfoCompat.BuilderCompat as a marker; its setters and build() are declared by IntentBuilder.
package unnamed;

public interface ContentInfoBuilder {
}
