/*
 * Bridges the color picker dialog to its owner: OK wraps the chosen color int in a ColorValue and
 * passes it to the owner's receiver, while cancel does nothing.
 */
package unnamed;

import com.miroro.fora.libs.ambilwarna.AmbilWarnaDialog;

public final class ColorPickerListener implements AmbilWarnaDialog.OnAmbilWarnaListener
{
    public final PresetColorListener owner;

    public ColorPickerListener(PresetColorListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onCancel(AmbilWarnaDialog dialog)
    {
    }

    @Override
    public final void onOk(AmbilWarnaDialog dialog, int color)
    {
        this.owner.receiver.onResult(new ColorValue(color));
    }
}
