/*
 * Grid cell sprite: its field type picks the skin texture, its status marks the cell during a
 * group search, and a slide animation moves it toward a destination in fixed steps. The board sets
 * the destination, moves the sprite to its start and calls calcSteps. onUpdate then advances the
 * sprite until it reaches or passes the destination and clamps it there, while onRender draws the
 * empty icon at the destination under the moving sprite. An active transition freezes the slide
 * and hides that empty icon.
 */
package com.norletra.eastereggs;

import com.norletra.core.Debug;
import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.scene.Sprite;

public class FieldSprite extends Sprite
{
	private static final String TAG = "FieldSprite";

	private boolean mDoneX;
	private boolean mDoneY;
	/**
	 * 0 means empty; any other value selects a skin icon.
	 */
	private int mFieldType;
	/**
	 * Set to 1 while the board collects a group, otherwise 0.
	 */
	private int mStatus;
	private float mStepX;
	private float mStepY;
	private float mDestX;
	private float mDestY;
	private Texture mEmptySkin;
	private boolean mTransitionActive;

	//========================================
	// Constructors
	//========================================
	public FieldSprite(float x, float y)
	{
		super(x, y);

		setFieldType(0);
		mStatus = 0;

		// Initial state is done, nothing to animate
		// But use this flags to perform other animations
		mDone = true;
		mDoneX = true;
		mDoneY = true;

		mStepX = 0;
		mStepY = 0;
		mDestX = 0;
		mDestY = 0;

		mEmptySkin = null;

		mTransitionActive = false;
	}
	//========================================
	// Public methods
	//========================================
	public void activateTransition()
	{
		mTransitionActive = true;
	}

	//----------------------------------------
	public void disableTransition()
	{
		mTransitionActive = false;
	}

	//----------------------------------------
	public int getFieldType()
	{
		return mFieldType;
	}

	//----------------------------------------
	public void setFieldType(int fieldType)
	{
		mFieldType = fieldType;

		// Both textures are read again from the current skin on every type change.
		mEmptySkin = BoardSkin.getInstance().getFieldIcon(0);
		setTexture(BoardSkin.getInstance().getFieldIcon(mFieldType));
	}

	//----------------------------------------
	public int getStatus()
	{
		return mStatus;
	}

	//----------------------------------------
	public void setStatus(int status)
	{
		mStatus = status;
	}

	//----------------------------------------
	public void setDestCoords(float x, float y)
	{
		mDestX = x;
		mDestY = y;
		Debug.inf(TAG, "mDestX: " + mDestX + ", " + "mDestY: " + mDestY);
	}

	//----------------------------------------
	public void calcSteps()
	{
		if(mDestX != mCoords.x)
		{
			// A step is a third of the field size, and steps are only positive, so slides can only
			// go right or down; e.g. a 60-pixel field falling 120 pixels takes 6 updates.
			mStepX = getWidth()/3;
			mDoneX = false;
		}
		else
		{
			mStepX = 0f;
			mDoneX = true;
		}

		if(mDestY != mCoords.y)
		{
			mStepY = getHeight()/3;
			mDoneY = false;
		}
		else
		{
			mStepY = 0f;
			mDoneY = true;
		}

		if( (mDoneX == true) && (mDoneY == true) )
		{
			Debug.inf(TAG, "Nothing to animate!");

			mDone = true;
		}
		else
		{
			Debug.inf(TAG, "Going to animate!");

			mDone = false;
		}
	}

	//----------------------------------------
	@Override
	public int onUpdate()
	{
		// During a transition the slide pauses and its flags stay as they were.
		if(mTransitionActive == true)
			return 0;

		if(mDone == false)
		{
			updateCoordsXY(mStepX, mStepY);
			if( mDoneX == false )
			{
				// The test uses >= because a step can overshoot; the coordinate is then clamped to
				// the destination.
				if(mCoords.x >= mDestX)
				{
					// Destination reached on X axis
					setCoordsX(mDestX);
					mStepX = 0f;
					mDoneX = true;
				}
			}
			if( mDoneY == false )
			{
				if(mCoords.y >= mDestY)
				{
					// Destination reached on Y axis
					setCoordsY(mDestY);
					mStepY = 0f;
					mDoneY = true;
				}
			}
			if( (mDoneX == true) && (mDoneY == true) )
			{
				Debug.inf(TAG, "Animation finished!");
				mDone = true;
			}
			else
				mDone = false;
		}

		return 0;
	}

	//----------------------------------------
	@Override
	public int onRender()
	{
		// While sliding, the empty icon fills the destination until the block arrives, and the
		// sprite itself is drawn on top.
		if(mDone == false)
		{
			if(mTransitionActive == false)
			{
				// Draw empty field in place of source
				Renderer.setAlpha(mAlpha);
				Renderer.drawTexture(mEmptySkin, mDestX, mDestY);
			}
		}
		super.onRender();
		return 0;
	}

	//----------------------------------------
	public boolean isDoneX()
	{
		return mDoneX;
	}
	//----------------------------------------
	public boolean isDoneY()
	{
		return mDoneY;
	}
}
