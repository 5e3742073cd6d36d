/*
 * API 31 insets builder: setInsets converts the side to its platform type and the insets to
 * platform form, then sets them on platformBuilder through BuilderHelper.
 */
package unnamed;

public class TypedValueSetter extends WindowInsetsImplApi31 {
    @Override
    public void setInsets(int side, ContentItem insets) {
        BuilderHelper.setInsets(this.platformBuilder, CutoutSide.toPlatformType(side), insets.toPlatform());
    }

    public TypedValueSetter(WindowInsetsWrapper windowInsetsWrapper) {
        super(windowInsetsWrapper);
    }

    public TypedValueSetter() {
        super();
    }
}
