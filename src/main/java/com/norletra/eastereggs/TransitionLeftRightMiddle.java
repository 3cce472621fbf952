/*
 * Reveals a grid of field sprites column by column, from the left and right edges toward the
 * middle, one column from each side per update() call. Each newly shown column fades in through
 * one alpha modifier shared by its fields. The column cursors are set only in init(), through
 * start() or stop(), so start() must run before update().
 */
package com.norletra.eastereggs;

public class TransitionLeftRightMiddle extends Transition
{
  protected int mCurrentCol, mCurrentCol1;
  protected int mMiddleCol, mMiddleCol1;

  public TransitionLeftRightMiddle(FieldSprite fields[][], int rows, int cols)
  {
    super(fields, rows, cols);
  }

  @Override
  public void start()
  {
    // set all the sprites invisible at the start
    setFieldsVisible(false);

    // init the columns
    init();
  }

  @Override
  public void stop()
  {
    // init the columns
    init();
  }

  @Override
  public boolean update()
  {
    // check if the transition is finished
    if ((mCurrentCol > mMiddleCol) && (mCurrentCol1 < mMiddleCol1))
      return false;

    // create the showup alpha modifier
    ModifierAlpha showMod = new ModifierAlpha(20);
    showMod.start();

    if (mCurrentCol < mMiddleCol)
    {
      for (int i = 0; i < mRows; i++)
      {
        mFields[i][mCurrentCol].setVisible(true);
        mFields[i][mCurrentCol].notDone();
        mFields[i][mCurrentCol].addModifier(showMod);
      }
    }

    if (mCurrentCol1 >= mMiddleCol1)
    {
      for (int i = 0; i < mRows; i++)
      {
        mFields[i][mCurrentCol1].setVisible(true);
        mFields[i][mCurrentCol1].notDone();
        mFields[i][mCurrentCol1].addModifier(showMod);
      }
    }

    // adjust the column indices
    mCurrentCol++;
    mCurrentCol1--;

    return true;
  }

  private void init()
  {
    mCurrentCol = 0;
    mCurrentCol1 = mCols - 1;
    // With 4 columns both bounds are 2, so the left pass shows columns 0-1 and the right pass
    // shows columns 3-2. With 5 columns, mMiddleCol is raised to 3, so the centre column 2 is
    // shown by the left pass only.
    mMiddleCol = mCols / 2;
    mMiddleCol1 = mCols - mMiddleCol;

    if (mMiddleCol == mMiddleCol1)
      return;

    mMiddleCol++;
  }
}
