/*
 * Shows an egg icon that shrinks by 0.05 of its size per update, or grows when inverted, while
 * drifting so its centre stays on the start point, and fades out as it does. The constructor takes
 * the icon from the shared skin and derives the drift from the icon size. onUpdate advances scale,
 * alpha and position and signals done() and then setFinish(true). onRender draws the icon with the
 * current scale, position and alpha.
 */
package com.norletra.eastereggs;

import android.graphics.Matrix;

import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Vector3d;

public class Particle3 extends SceneNode
{
    private static final int DEF_ALPHA_SPEED = 20;

    private static BoardSkin mSkin = BoardSkin.getInstance();
    private Texture mPic;
    private float mScale;
    private float mScaleSpeed;
    private float mSpeedX;
    private float mSpeedY;
    private Matrix mMatrix;

    public Particle3(float x, float y, int eggType, boolean isInverted)
    {
        super(new Vector3d(x, y, 0));

        mPic = mSkin.getFieldIcon(eggType);
        mScale = 1.0f;
        mScaleSpeed = -0.05f;
        if (isInverted) {
            mScaleSpeed = -mScaleSpeed;
        }

        // The drift is half the per-update size change in the opposite direction, which keeps the
        // centre fixed: a 64-pixel-wide icon at speed -0.05 moves right by 1.6 per update while it
        // loses 3.2 pixels of width.
        mSpeedX = -mPic.getWidth() * mScaleSpeed / 2;
        mSpeedY = -mPic.getHeight() * mScaleSpeed / 2;
        mAlpha = 255;
        mMatrix = new Matrix();
    }

    @Override
    public int onUpdate()
    {
        mScale += mScaleSpeed;
        // From 255, alpha falls 20 per update: it is 95 after 8 updates, which first triggers
        // done(), and -5 after 13, which is clamped to 0 and finishes the node.
        mAlpha -= DEF_ALPHA_SPEED;

        mCoords.x += mSpeedX;
        mCoords.y += mSpeedY;

        if(mAlpha < 100) {
            this.done();
        }

        if(mAlpha <= 0){
            mAlpha = 0;
            setFinish(true);
        }

        return 0;
    }

    @Override
    public int onRender()
    {
        // Reset and scale come before the translate, so scaling is about the texture origin and
        // the position itself is not scaled.
        mMatrix.reset();
        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate(mCoords.x, mCoords.y);
        Renderer.setAlpha(mAlpha);
        Renderer.drawTextureMtx(mPic, mMatrix);

        return 0;
    }
}
