package com.norletra.eastereggs;

import android.os.SystemClock;

/**
 * Reveals a new board with the six transitions in turn, stepping the current one once every
 * delay milliseconds.
 */
public class TransitionManager
{
  private Transition[] mTransitions;
  private int mCurrent = -1;
  private int mDelay;
  private long mLastStep;

  public TransitionManager(FieldSprite fields[][], int rows, int cols, int delay)
  {
    mTransitions = new Transition[] {
        new TransitionDownUp(fields, rows, cols),
        new TransitionDownUpMiddle(fields, rows, cols),
        new TransitionDownUpMiddleOut(fields, rows, cols),
        new TransitionLeftRight(fields, rows, cols),
        new TransitionLeftRightMiddle(fields, rows, cols),
        new TransitionLeftRightMiddleOut(fields, rows, cols) };
    mDelay = delay;
  }

  public void next()
  {
    mCurrent = (mCurrent + 1) % mTransitions.length;
  }

  public void restart()
  {
    mTransitions[mCurrent].restart();
    // The first step comes with the next update.
    mLastStep = 0;
  }

  public void update()
  {
    long now = SystemClock.uptimeMillis();
    if (now - mLastStep >= mDelay)
    {
      mLastStep = now;
      mTransitions[mCurrent].update();
    }
  }

  /**
   * Also what ends the effect: see Transition.isActive().
   */
  public boolean isActive()
  {
    return mTransitions[mCurrent].isActive();
  }
}
