/*
 * Wraps construction of a BlendModeColorFilter that pairs one color with one blend mode.
 */
package app.ui;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public abstract class BlendFilters {

	public static BlendModeColorFilter createBlendColorFilter(int color, BlendMode blendMode) {
		return new BlendModeColorFilter(color, blendMode);
	}
}
