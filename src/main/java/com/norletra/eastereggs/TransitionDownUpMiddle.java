/*
 * Reveals a grid of field sprites row by row, from the top and bottom edges toward the middle, one
 * row from each end per update() call. Each newly shown row fades in through one alpha modifier
 * shared by its fields. The row cursors are set only in init(), through start() or stop(), so
 * start() must run before the first update().
 */
package com.norletra.eastereggs;

public class TransitionDownUpMiddle extends Transition
{
  protected int mCurrentRow, mCurrentRow1;
  protected int mMiddleRow, mMiddleRow1;

  public TransitionDownUpMiddle(FieldSprite fields[][], int rows, int cols)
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

  @Override
  public boolean update()
  {
    // check if the transition is finished
    if ((mCurrentRow > mMiddleRow) && (mCurrentRow1 < mMiddleRow1))
      return false;

    // create the showup alpha modifier
    ModifierAlpha showMod = new ModifierAlpha(20);
    showMod.start();

    if (mCurrentRow < mMiddleRow)
    {
      for (int i = 0; i < mCols; i++)
      {
        mFields[mCurrentRow][i].setVisible(true);
        mFields[mCurrentRow][i].notDone();
        mFields[mCurrentRow][i].addModifier(showMod);
      }
    }

    if (mCurrentRow1 >= mMiddleRow1)
    {
      for (int i = 0; i < mCols; i++)
      {
        mFields[mCurrentRow1][i].setVisible(true);
        mFields[mCurrentRow1][i].notDone();
        mFields[mCurrentRow1][i].addModifier(showMod);
      }
    }

    // adjust the row indices
    mCurrentRow++;
    mCurrentRow1--;

    return true;
  }

  private void init()
  {
    mCurrentRow = 0;
    mCurrentRow1 = mRows - 1;
    // With 5 rows, mMiddleRow goes from 2 to 3 and mMiddleRow1 is 3, so the top pass shows rows
    // 0-2 and the bottom pass shows rows 4-3.
    mMiddleRow = mRows / 2;
    mMiddleRow1 = mRows - mMiddleRow;

    if (mMiddleRow == mMiddleRow1)
      return;

    mMiddleRow++;
  }
}
