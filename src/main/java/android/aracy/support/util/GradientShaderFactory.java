/*
 * Gives a ShapeDrawable a linear gradient whose endpoints are stored as fractions of the
 * drawable's size, so the gradient is rebuilt to fit each time the shape is resized.
 */
package android.aracy.support.util;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
		final float startXRatio;
		final float startYRatio;
		final float endXRatio;
		final float endYRatio;
		final int[] colors;
		
		GradientShaderFactory(float startXRatio, float startYRatio, float endXRatio, float endYRatio, int[] colors) {
			this.startXRatio = startXRatio;
			this.startYRatio = startYRatio;
			this.endXRatio = endXRatio;
			this.endYRatio = endYRatio;
			this.colors = colors;
		}
		
		@Override
		public Shader resize(int width, int height) {
			// Example: ratios (0,0) to (1,0) on a 200x50 shape give a horizontal gradient from
			// (0,0) to (200,0). Null positions spread the colors evenly, and CLAMP extends the end
			// colors past the endpoints.
			return new LinearGradient(width*startXRatio, height*startYRatio, width*endXRatio, height*endYRatio,
					colors, null, Shader.TileMode.CLAMP);
		}		
	}
