/*
 * Handles a choice from a list of color sources and delivers a ColorValue to the receiver
 * callback. The chosen string picks the path. Preset opens a dialog of 17 named colors. Random
 * builds a color from the application's shared Random. Palette.. opens an AmbilWarna picker that
 * starts at the current color. The preset and picker dialogs pass their results on through helper
 * objects built with this listener. When a dialog cannot be shown, only the Palette.. path falls
 * back to delivering the current color unchanged.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.libs.ambilwarna.AmbilWarnaDialog;

import java.util.Random;

public final class PresetColorListener implements OnIndexSelectedListener {
   public final Activity activity;
   public final ForaApplication application;
   public final ColorValue currentColor;
   public final String[] presetNames;
   public final ResultCallback2 receiver;

   public PresetColorListener(ForaApplication application, String[] presetNames, ResultCallback2 receiver, Activity activity, ColorValue currentColor) {
      this.application = application;
      this.presetNames = presetNames;
      this.receiver = receiver;
      this.activity = activity;
      this.currentColor = currentColor;
   }

   @Override
   public final void onIndexSelected(int index) {
      // An index of -1 means nothing was selected, so nothing is delivered.
      if (index != -1) {
         String choice = this.presetNames[index];
         // The parameter is reused as the counter for the row tinting loop below.
         index = 0;
         String[] names;
         if ("Preset".equals(choice)) {
            names = new String[]{"Aqua", "Black", "White", "Dark Gray", "Gray", "Light Gray", "Red", "Green", "Blue", "Yellow", "Cyan", "Magenta", "Maroon", "Navy", "Olive", "Purple", "Teal"};
            // Each entry pairs with the name at the same position. Both arrays hold 17 values,
            // which is the bound of the tint loop.
            int[] colors = new int[]{Color.rgb(0, 255, 255), -16777216, -1, -12303292, -7829368, -3355444, -65536, -16711936, -16776961, -256, -16711681, -65281, Color.rgb(128, 0, 0), Color.rgb(0, 0, 128), Color.rgb(128, 128, 0), Color.rgb(128, 0, 128), Color.rgb(0, 128, 128)};
            ViewHelper helper = new ViewHelper(27, this, colors);
            // When the dialog cannot be shown, the Preset path delivers no color at all.
            if (ForaApplication.canShowDialog(this.activity)) {
               AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
               builder.setTitle("Presets");
               ColoredArrayAdapter adapter = new ColoredArrayAdapter(this.activity, names);
               adapter.colors = colors;
               builder.setAdapter(adapter, new DialogClickHandler(3, helper));
               builder.setNegativeButton(ForaApplication.CANCEL_TEXT, new CancelClickListener(helper));
               AlertDialog dialog = builder.create();
               dialog.setOwnerActivity(this.activity);
               dialog.show();

               // Tinting is best effort. Any exception is ignored, so the dialog that is already
               // shown stays usable.
               try {
                  ListView listView = dialog.getListView();
                  if (listView != null) {
                     while(index < 17) {
                        View item = (View)listView.getItemAtPosition(index);
                        item.setBackgroundColor(colors[index]);
                        ++index;
                     }
                  }
               } catch (Exception ignored) {
               }
            }
         }

         if ("Random".equals(choice)) {
            Random random = this.application.getSettings().random;
            // nextInt(256) yields 0 to 255, which covers the full range of one channel.
            int red = random.nextInt(256);
            int green = random.nextInt(256);
            int blue = random.nextInt(256);
            ColorValue color = new ColorValue();
            color.red = red;
            color.green = green;
            color.blue = blue;
            this.receiver.onResult(color);
         }

         // The choices are tested with separate ifs, but because the three strings differ, at most
         // one branch runs.
         if ("Palette..".equals(choice)) {
            if (ForaApplication.canShowDialog(this.activity)) {
               int initialColor = this.currentColor.toColor();
               ColorPickerListener pickerListener = new ColorPickerListener(this);
               AmbilWarnaDialog pickerDialog = new AmbilWarnaDialog(this.activity, initialColor, pickerListener);
               pickerDialog.show();
            } else {
               // Without a picker, the caller still gets an answer: the color it started with.
               this.receiver.onResult(this.currentColor);
            }
         }
      }

   }
}
