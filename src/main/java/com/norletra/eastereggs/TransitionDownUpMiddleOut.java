package com.norletra.eastereggs;

public class TransitionDownUpMiddleOut extends Transition
{
  protected int mCurrentRow, mCurrentRow1;
  protected int mMiddleRow, mMiddleRow1;

  public TransitionDownUpMiddleOut(FieldSprite fields[][], int rows, int cols)
  {
    super(fields, rows, cols);
  }

  @Override
  public void start()
  {
    // set all the sprites invisible at the start
    setFieldsVisible(false);

    // init the rows
    init();
  }

  @Override
  public void stop()
  {
    // init the rows
    init();
  }

  /**
   * Reveals rows from the centre outward, one on each side per call. With 6 rows the calls reveal
   * 2/3, 1/4 and 0/5, then one call reveals nothing. Only then does it return false, since
   * mCurrentRow1 must pass mRows, not just reach it.
   */
  @Override
  public boolean update()
  {
    // check if the transition is finished
    if ((mCurrentRow < 0) && (mCurrentRow1 > mRows))
      return false;

    // create the showup alpha modifier
    ModifierAlpha showMod = new ModifierAlpha(20);
    showMod.start();

    if (mCurrentRow >= 0)
    {
      for (int i = 0; i < mCols; i++)
      {
        mFields[mCurrentRow][i].setVisible(true);
        mFields[mCurrentRow][i].notDone();
        mFields[mCurrentRow][i].addModifier(showMod);
      }
    }

    if (mCurrentRow1 < mRows)
    {
      for (int i = 0; i < mCols; i++)
      {
        mFields[mCurrentRow1][i].setVisible(true);
        mFields[mCurrentRow1][i].notDone();
        mFields[mCurrentRow1][i].addModifier(showMod);
      }
    }

    // adjust the row indices
    mCurrentRow--;
    mCurrentRow1++;

    return true;
  }

  /**
   * With 6 rows both starts equal 3, so the upper one steps back to 2. With 5 rows they start at 2
   * and 3, so the last revealing call shows row 0 alone.
   */
  private void init()
  {
    mCurrentRow = mRows / 2;
    mCurrentRow1 = mRows - mCurrentRow;

    if (mCurrentRow == mCurrentRow1)
      mCurrentRow--;
  }
}
