/*
 * A sprite drawn centred on the given point whose hit test uses a circle of the given radius
 * around that point instead of the image bounds.
 */
package com.norletra.eastereggs;

import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Vector3d;

public class SpriteCircle extends Sprite
{
    protected int mRadius;
    protected Vector3d mCenter;

    public SpriteCircle(int resourceId, float px, float py, int radius)
    {
        super(resourceId, px, py);
        // The sprite's coordinates are moved back by half its size so the image is centred on px,
        // py, while mCenter keeps the original point.
        mCoords.x = mCoords.x - getWidth() / 2;
        mCoords.y = mCoords.y - getHeight() / 2;
        mRadius = radius;
        mCenter = new Vector3d(px, py, 0.0f);
    }

    @Override
    public boolean isCollisionPoint(float x, float y)
    {
        // Squared distances are compared, so no square root is needed; a point exactly on the
        // circle counts as a hit.
        if ((mRadius * mRadius) >=
            ((mCenter.x - x) * (mCenter.x - x) + (mCenter.y - y) * (mCenter.y - y)))
        {
            return true;
        }

        return false;
    }
}
