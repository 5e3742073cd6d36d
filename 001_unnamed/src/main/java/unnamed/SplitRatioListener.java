/*
 * Stores the seek bar position as the suggestionsPaneSplitRatio setting and re-lays out the
 * suggestions pane, unless the dictionary is destroyed.
 */
package unnamed;

import android.widget.SeekBar;

import com.miroro.fora.ForaDictionary;

public final class SplitRatioListener
implements SeekBar.OnSeekBarChangeListener
{
	public final ForaDictionary dictionary;

	public SplitRatioListener(ForaDictionary dictionary)
	{
		this.dictionary = dictionary;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Values below 10 or above 90 are neither saved nor applied, so the last accepted ratio
		// stays.
		if (!this.dictionary.destroyed && progress >= 10 && progress <= 90)
		{
			AppSettings settings = this.dictionary.app.getSettings();
			settings.setString("suggestionsPaneSplitRatio", String.valueOf(progress));
			this.dictionary.layoutSuggestions();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
