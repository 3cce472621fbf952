/*
 * Turns a Menu into a vertically scrolling grid of items with tap detection and inertial flinging.
 * touchEvent passes taps through to the menu, moves all items directly while the finger drags and
 * starts a fling on release. update() then lets the fling velocity decay and pulls the content
 * back between the top and bottom offsets. addMenuItem re-lays out every item in rows, and all
 * nodes are cast to MenuItem when scrolled.
 */
package com.norletra.eastereggs;

import com.norletra.core.Core;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.scene.SceneNode;

import java.util.Enumeration;

public class ScrollPanel
{
    private enum ScrollDirection
    {
        UP, DOWN, NONE
    }

    private Menu mPanel;

    private int mWidth;
    private int mHeight;

    private int mDefaultOffsetY;
    private int mTopOffsetY;
    private int mBottomOffsetY;

    private float mScrollY;
    private float mScrollOldY;
    private float mScrollMovementY;
    private float mScrollThreshold;

    private float mDownX;
    private float mDownY;
    private boolean mIsOnClick;

    private ScrollDirection mScrollDirection;
    private float mScrollVelocity;
    private boolean mScrollMovementEnabled;

    public ScrollPanel(int width, int height, int defaultOffsetY, int topOffsetY, int bottomOffsetY)
    {
        mPanel = new Menu();
        mPanel.setPositionType(9);
        mScrollOldY = 0.0f;

        mWidth = width;
        mHeight = height;
        // A gesture counts as a drag once it moves more than 10 scaled pixels from the touch-down
        // point.
        mScrollThreshold = 10.0f * Core.getScale();
        mDefaultOffsetY = defaultOffsetY;
        mTopOffsetY = topOffsetY;
        mBottomOffsetY = bottomOffsetY;

        mScrollMovementEnabled = false;
        mScrollVelocity = 0.0f;
        mScrollDirection = ScrollDirection.NONE;
    }

    public void update()
    {
        mPanel.update();
        updateScrollMovement();
    }

    public void render()
    {
        mPanel.render();
    }

    public void touchEvent(InputEvent event)
    {
        if (event.getAction() == InputEvent.ACTION_TOUCH_DOWN)
        {
            // A new touch resets the gesture state and stops any running fling, but the down event
            // still goes to the menu in case the gesture ends as a tap.
            mScrollOldY = event.getY();
            mDownX = event.getX();
            mDownY = event.getY();
            mScrollY = 0.0f;
            mIsOnClick = true;

            mPanel.onTouchEvent(event);

            mScrollMovementY = 0;
            mScrollMovementEnabled = false;
        }
        else if (event.getAction() == InputEvent.ACTION_TOUCH_UP)
        {
            // Only a gesture that never passed the threshold reaches the menu as a tap; a drag
            // instead adds its smoothed speed to the velocity and starts the fling.
            if (mIsOnClick)
            {
                mPanel.onTouchEvent(event);
                mScrollMovementEnabled = false;
            }
            else
            {
                mScrollMovementEnabled = true;
                mScrollVelocity += mScrollY;
            }
        }
        else if (event.getAction() == InputEvent.ACTION_TOUCH_MOVE)
        {
            if (mIsOnClick)
            {
                if ((Math.abs(mDownX - event.getX()) > mScrollThreshold)
                        || (Math.abs(mDownY - event.getY()) > mScrollThreshold))
                {
                    // Once it is a drag the menu is switched off and gets no further events from
                    // this gesture.
                    mIsOnClick = false;
                    mPanel.off();
                }
            }

            if (!mIsOnClick)
            {
                // mScrollY is a running average of the per-event movement: with a previous value
                // of 8 and a new movement of 4 it becomes 6.
                mScrollMovementY = event.getY() - mScrollOldY;
                if (mScrollY != 0.0f)
                {
                    mScrollY = (mScrollY + mScrollMovementY) / 2.0f;
                }
                else
                {
                    mScrollY = mScrollMovementY;
                }
                mScrollOldY = event.getY();

                // The direction tested here is the one from the previous move event, because the
                // new direction is set only below.
                if (areItemsMovable())
                {
                    scrollItems(mScrollMovementY);
                }

                // Reversing direction clears the velocity and the average, so a fling uses only
                // movement made since the last reversal.
                if ((mScrollMovementY > 0) && (mScrollDirection == ScrollDirection.UP))
                {
                    mScrollVelocity = 0.0f;
                    mScrollY = 0.0f;
                }
                else if ((mScrollMovementY <= 0) && (mScrollDirection == ScrollDirection.DOWN))
                {
                    mScrollVelocity = 0.0f;
                    mScrollY = 0.0f;
                }

                // Positive movement sets DOWN and anything else sets UP.
                if (mScrollMovementY > 0)
                {
                    mScrollDirection = ScrollDirection.DOWN;
                }
                else
                {
                    mScrollDirection = ScrollDirection.UP;
                }
            }
        }
    }

    private void updateScrollMovement()
    {
        if (mScrollMovementEnabled)
        {
            // The velocity loses a sixteenth per update, for example 32, then 30, then 28.125; a
            // value whose sign opposes the direction is zeroed.
            mScrollVelocity -= mScrollVelocity / 16.0f;
            if ((mScrollDirection == ScrollDirection.DOWN) && (mScrollVelocity < 0))
            {
                mScrollVelocity = 0.0f;
            }
            if ((mScrollDirection== ScrollDirection.UP) && (mScrollVelocity > 0))
            {
                mScrollVelocity = 0.0f;
            }

            if (areItemsMovable())
            {
                scrollItems(mScrollVelocity);
            }
            else
            {
                // The fling stops as soon as the content reaches the limit in its direction.
                mScrollVelocity = 0.0f;
            }

            // Corrects any overshoot from the last step of the fling.
            verifyScrolledItems();
        }
    }

    private boolean areItemsMovable()
    {
        // DOWN needs the first item above the top offset; UP needs the last item's bottom below
        // the bottom offset.
        return ((mScrollDirection == ScrollDirection.UP) && isScrollUpPossible())
                || ((mScrollDirection == ScrollDirection.DOWN) && isScrollDownPossible());
    }

    private boolean isScrollDownPossible()
    {
        SceneNode first = mPanel.getFirst();
        return ((first != null) && (first.getCoordsY() < mTopOffsetY));
    }

    private boolean isScrollUpPossible()
    {
        MenuItem last = (MenuItem) mPanel.getLast();
        return ((last != null) && ((last.getCoordsY() + last.getHeight()) > mBottomOffsetY));
    }

    public void addMenuItem(MenuItem item)
    {
        mPanel.addItem(item);
        relayout();
    }

    public void scrollToItem(int index)
    {
        MenuItem item = (MenuItem) mPanel.getNodes().get(index);
        if (item == null)
        {
            return;
        }

        // Items are moved in steps of 4 scaled pixels toward the panel's vertical centre, the sign
        // chosen by which side of the centre the item lies on, until the item spans the centre.
        int centerY = mHeight / 2;
        int sStep = (int) (4 * Core.getScale());
        if (item.getCoordsY() < centerY)
        {
            sStep = -sStep;
        }

        // Clears the drag movement and average so they do not carry into the next gesture.
        mScrollMovementY = 0;
        mScrollY = 0;
        mScrollDirection = ScrollDirection.DOWN;

        while (!((centerY >= item.getCoordsY())
                && (centerY <= (item.getCoordsY() + item.getHeight()))))
        {
            scrollItems(-sStep);
        }

        verifyScrolledItems();
    }

    private void verifyScrolledItems()
    {
        MenuItem last = (MenuItem) mPanel.getLast();
        if (last != null)
        {
            float lastBottomContentY = last.getCoordsY() + last.getHeight();
            if (lastBottomContentY < mBottomOffsetY)
            {
                float scrollToFix = mBottomOffsetY - lastBottomContentY;
                scrollItems(scrollToFix);
            }
        }

        MenuItem first = (MenuItem) mPanel.getFirst();
        if (first != null)
        {
            float firstTopContentY = first.getCoordsY();
            if (firstTopContentY > mTopOffsetY)
            {
                float scrollToFix = firstTopContentY - mTopOffsetY;
                scrollItems(-scrollToFix);
            }
        }
    }

    private void relayout()
    {
        int elements = 0;
        int xRow = 0;
        int elementsPerRow = 0;

        elements = mPanel.getSize();
        elementsPerRow = elements;

        for (int i = 0; i < elements; i++)
        {
            SceneNode sn = mPanel.getNodes().get(i);
            xRow += sn.getWidth();
            if (xRow >= mWidth)
            {
                xRow -= sn.getWidth();
                elementsPerRow = i;
                break;
            }
        }

        // When every item fits in one row, elementsPerRow stays equal to the item count and xRow
        // holds their total width.
        int margin = (mWidth - xRow) / (elementsPerRow + 1);

        int x = 0;
        int y = margin + mDefaultOffsetY;

        for (int i = 0; i < elements; i++)
        {
            SceneNode sn = mPanel.getNodes().get(i);

            x += margin;
            if ((x + sn.getWidth()) >= mWidth)
            {
                x = margin;
                // Rows move down by the wrapping item's height plus the margin, so items in a row
                // are assumed to share the same height.
                y += sn.getHeight() + margin;
            }

            sn.setCoordsXY(x, y);
            x += sn.getWidth();
        }
    }

    private void scrollItems(float scrollOffsetY)
    {
        Enumeration<SceneNode> c = mPanel.getNodes().elements();
        while (c.hasMoreElements())
        {
            MenuItem item = (MenuItem) c.nextElement();
            item.updateCoordsXY(0, scrollOffsetY);
        }
    }

}
