/*
 * Holds one shared, lazily created set of board textures: seven field icons, paired small
 * variants, and a chicken icon. scale() loads all of them scaled to the given size, but only when
 * the size differs from the last call. Before reloading, it releases the previous set through
 * gc(). getFieldIcon and getFieldIconSmall map numeric ids to those textures. The size getters and
 * lookups expect scale() to have run first.
 */
package com.norletra.eastereggs;

import com.norletra.core.Texture;
import com.norletra.core.TextureManager;

public class BoardSkin {

	private static BoardSkin mInstance;
	private Texture mTex0;
	private Texture mTex1;
	private Texture mTex2;
	private Texture mTex3;
	private Texture mTex4;
	private Texture mTex5;
	private Texture mTex6;

	private Texture mTex10;
	private Texture mTex11;
	private Texture mTex20;
	private Texture mTex21;
	private Texture mTex30;
	private Texture mTex31;
	private Texture mTex40;
	private Texture mTex41;
	private Texture mTex50;
	private Texture mTex51;
	private Texture mTex60;
	private Texture mTex61;

	private Texture mTexChicken;

	private float mFieldIconFactor;

	/**
	 * Size used by the last scale(); restore() sets it to -1 so the next scale() always reloads.
	 */
	private int mOldWidth;

	private int mOldHeight;

	public static synchronized BoardSkin getInstance() {
		if (mInstance == null) {
			mInstance = new BoardSkin();
		}
		return mInstance;
	}

	private BoardSkin() {
		restore();
	}

	public void restore() {
		mOldWidth = -1;
		mOldHeight = -1;
	}

	public void scale(int width, int height) {

		// Any change in either dimension reloads every texture. Calling again with the same size
		// is a no-op.
		if (width != mOldWidth || height != mOldHeight) {
			gc();
			mTex0 = TextureManager.load(R.drawable.skin_field_0)
					.scaleToTexture(width, height);

			Texture t = TextureManager.load(R.drawable.skin_field_1);
			mTex1 = t.scaleToTexture(width, height);
			// Height-to-width ratio of the unscaled field 1 image, e.g. 64 x 96 gives 1.5. It is
			// taken before scaling, so it reflects the source artwork.
			mFieldIconFactor = (float) t.getHeight() / t.getWidth();
			mTex2 = TextureManager.load(R.drawable.skin_field_2)
					.scaleToTexture(width, height);
			mTex3 = TextureManager.load(R.drawable.skin_field_3)
					.scaleToTexture(width, height);
			mTex4 = TextureManager.load(R.drawable.skin_field_4)
					.scaleToTexture(width, height);
			mTex5 = TextureManager.load(R.drawable.skin_field_5)
					.scaleToTexture(width, height);
			mTex6 = TextureManager.load(R.drawable.skin_field_6)
					.scaleToTexture(width, height);

			mTex10 = TextureManager.load(R.drawable.skin_field_1_0)
					.scaleToTexture(width, height);
			mTex11 = TextureManager.load(R.drawable.skin_field_1_1)
					.scaleToTexture(width, height);
			mTex20 = TextureManager.load(R.drawable.skin_field_2_0)
					.scaleToTexture(width, height);
			mTex21 = TextureManager.load(R.drawable.skin_field_2_1)
					.scaleToTexture(width, height);
			mTex30 = TextureManager.load(R.drawable.skin_field_3_0)
					.scaleToTexture(width, height);
			mTex31 = TextureManager.load(R.drawable.skin_field_3_1)
					.scaleToTexture(width, height);
			mTex40 = TextureManager.load(R.drawable.skin_field_4_0)
					.scaleToTexture(width, height);
			mTex41 = TextureManager.load(R.drawable.skin_field_4_1)
					.scaleToTexture(width, height);
			mTex50 = TextureManager.load(R.drawable.skin_field_5_0)
					.scaleToTexture(width, height);
			mTex51 = TextureManager.load(R.drawable.skin_field_5_1)
					.scaleToTexture(width, height);
			mTex60 = TextureManager.load(R.drawable.skin_field_6_0)
					.scaleToTexture(width, height);
			mTex61 = TextureManager.load(R.drawable.skin_field_6_1)
					.scaleToTexture(width, height);

			// The chicken is scaled to a square whose side is the scaled field width.
			mTexChicken = TextureManager.load(R.drawable.skin_chicken)
					.scaleToTexture(mTex0.getWidth(), mTex0.getWidth());

			mOldWidth = width;
			mOldHeight = height;
		}
	}

	/**
	 * Ids 0 to 6 select the matching large icon; any other id falls back to mTex0.
	 */
	Texture getFieldIcon(int id) {
		Texture result = mTex0;
		switch (id) {
		case 0: {
			result = mTex0;
		}
			break;
		case 1: {
			result = mTex1;
		}
			break;
		case 2: {
			result = mTex2;
		}
			break;
		case 3: {
			result = mTex3;
		}
			break;
		case 4: {
			result = mTex4;
		}
			break;
		case 5: {
			result = mTex5;
		}
			break;
		case 6: {
			result = mTex6;
		}
			break;
		}
		return result;
	}

	/**
	 * Ids of the form N00 and N01 for N from 1 to 6 pick the two small variants of field N. Id 11
	 * picks the chicken. Id 0 and any unknown id give mTex11.
	 */
	Texture getFieldIconSmall(int id) {
		Texture result = mTex11;
		switch (id) {
		case 0: {
			result = mTex11;
		}
			break;
		case 11: {
			result = mTexChicken;
		}
			break;
		case 100: {
			result = mTex10;
		}
			break;
		case 101: {
			result = mTex11;
		}
			break;
		case 200: {
			result = mTex20;
		}
			break;
		case 201: {
			result = mTex21;
		}
			break;
		case 300: {
			result = mTex30;
		}
			break;
		case 301: {
			result = mTex31;
		}
			break;
		case 400: {
			result = mTex40;
		}
			break;
		case 401: {
			result = mTex41;
		}
			break;
		case 500: {
			result = mTex50;
		}
			break;
		case 501: {
			result = mTex51;
		}
			break;
		case 600: {
			result = mTex60;
		}
			break;
		case 601: {
			result = mTex61;
		}
			break;
		}
		return result;
	}

	/**
	 * These read the scaled textures, so they fail before the first scale().
	 */
	public int getFieldIconSmallWidth() {
		return mTex11.getWidth();
	}

	public int getFieldIconSmallHeight() {
		return mTex11.getHeight();
	}

	public int getFieldIconWidth() {
		return mTex1.getWidth();
	}

	public int getFieldIconHeight() {
		return mTex1.getHeight();
	}

	public float getFieldIconFactor() {
		return mFieldIconFactor;
	}

	public void gc() {
		// Releases only when every one of these textures is loaded, which is not the case before
		// the first scale(). mTex0 and the chicken are not tested because scale() sets them
		// together with the rest.
		if (mTex1 != null && mTex2 != null && mTex3 != null && mTex4 != null
				&& mTex5 != null && mTex6 != null && mTex10 != null
				&& mTex11 != null && mTex20 != null && mTex21 != null
				&& mTex30 != null && mTex31 != null && mTex40 != null
				&& mTex41 != null && mTex50 != null && mTex51 != null
				&& mTex60 != null && mTex61 != null) {

			mTex0.release();
			mTex0 = null;
			mTex1.release();
			mTex2.release();
			mTex3.release();
			mTex4.release();
			mTex5.release();
			mTex6.release();
			mTex6 = null;
			mTex5 = null;
			mTex4 = null;
			mTex3 = null;
			mTex2 = null;
			mTex1 = null;
			mTexChicken.release();
			mTexChicken = null;

			mTex10.release();
			mTex11.release();
			mTex20.release();
			mTex21.release();
			mTex30.release();
			mTex31.release();
			mTex40.release();
			mTex41.release();
			mTex50.release();
			mTex51.release();
			mTex60.release();
			mTex61.release();
			mTex11 = null;
			mTex10 = null;
			mTex21 = null;
			mTex20 = null;
			mTex31 = null;
			mTex30 = null;
			mTex41 = null;
			mTex40 = null;
			mTex51 = null;
			mTex50 = null;
			mTex61 = null;
			mTex60 = null;

			Runtime.getRuntime().gc();
		}
	}
}
