/*
 * Sets the insets for a type mask by converting the mask and the rectangle to platform values and
 * passing them, with builder, to InsetsApi.
 */
package unnamed;

public class FieldWriter extends InsetsBuilderCompat {
    @Override
    public void setRegionForMask(int typeMask, InsetsRect region) {
        InsetsApi.setInsets(builder, InsetsTypes.toPlatformType(typeMask), region.toPlatformInsets());
    }

    public FieldWriter() {
        super();
    }

    public FieldWriter(WindowInsetsState insets) {
        super(insets);
    }

}
