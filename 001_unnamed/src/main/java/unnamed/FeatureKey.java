/*
 * Value key pairing a resource key with a feature, with equality, hashing and a labelled text form
 * all built from those two fields.
 */
package unnamed;

import java.util.Arrays;

/**
 * A combination of a {@link ResourceKey} and a {@link ModuleVersion} feature.
 */
public final class FeatureKey {

    public final ResourceKey key;

    public final ModuleVersion feature;

    public FeatureKey(ResourceKey key, ModuleVersion feature) {
        this.key = key;
        this.feature = feature;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof FeatureKey)) {
            return false;
        }

        FeatureKey other = (FeatureKey) o;
        return CommonUtils.equal(key, other.key) && CommonUtils.equal(feature, other.feature);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys give equal hashes.
        return Arrays.hashCode(new Object[]{key, feature});
    }

    @Override
    public final String toString() {
        TaggedHolder helper = new TaggedHolder(this);
        // Values are added with their labels, key first and feature second.
        helper.addKeyValue(key, "key");
        helper.addKeyValue(feature, "feature");
        return helper.toString();
    }
}
