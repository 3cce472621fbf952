package com.norletra.eastereggs;

public class TransitionLeftRightMiddleOut extends Transition
{
  protected int mCurrentCol, mCurrentCol1;
  protected int mMiddleRow, mMiddleRow1;

  public TransitionLeftRightMiddleOut(FieldSprite fields[][], int rows, int cols)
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

  /**
   * Reveals columns from the centre outward, one on each side per call. With 6 columns the calls
   * reveal 2/3, 1/4 and 0/5, then one call reveals nothing. Only then does it return false, since
   * mCurrentCol1 must pass mCols.
   */
  @Override
  public boolean update()
  {
    // check if the transition is finished
    if ((mCurrentCol < 0) && (mCurrentCol1 > mCols))
      return false;

    // create the showup alpha modifier
    ModifierAlpha showMod = new ModifierAlpha(20);
    showMod.start();

    if (mCurrentCol >= 0)
    {
      for (int i = 0; i < mRows; i++)
      {
        mFields[i][mCurrentCol].setVisible(true);
        mFields[i][mCurrentCol].notDone();
        mFields[i][mCurrentCol].addModifier(showMod);
      }
    }

    if (mCurrentCol1 < mCols)
    {
      for (int i = 0; i < mRows; i++)
      {
        mFields[i][mCurrentCol1].setVisible(true);
        mFields[i][mCurrentCol1].notDone();
        mFields[i][mCurrentCol1].addModifier(showMod);
      }
    }

    // adjust the column indices
    mCurrentCol--;
    mCurrentCol1++;

    return true;
  }

  /**
   * With 6 columns both starts equal 3, so the left one steps back to 2. With 5 columns they start
   * at 2 and 3, so the last revealing call shows column 0 alone.
   */
  private void init()
  {
    mCurrentCol = mCols / 2;
    mCurrentCol1 = mCols - mCurrentCol;

    if (mCurrentCol == mCurrentCol1)
      mCurrentCol--;
  }
}
