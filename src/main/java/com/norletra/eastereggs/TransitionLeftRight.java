package com.norletra.eastereggs;

public class TransitionLeftRight extends Transition
{
  protected int mCurrentCol = 0;

  public TransitionLeftRight(FieldSprite fields[][], int rows, int cols)
  {
    super(fields, rows, cols);

    // set all fields invisible at start
    setFieldsVisible(false);
  }

  @Override
  public void start()
  {
    setFieldsVisible(false);

    // set the current column to the first one
    mCurrentCol = 0;
  }

  @Override
  public void stop()
  {
    // set the current column to the first one
    mCurrentCol = 0;
  }
  
  /**
   * Reveals one column per call, from left to right. Unlike the row sweeps, it returns false on
   * the call that reveals the last column. With zero columns it returns false at once.
   */
  @Override
  public boolean update()
  {
    // check if the transition is finished
    if (mCurrentCol == mCols)
      return false;

    // create showup modifier
    ModifierAlpha showMod = new ModifierAlpha(20);
    showMod.start();

    for (int r = 0; r < mRows; r++)
    {
      mFields[r][mCurrentCol].setVisible(true);
      mFields[r][mCurrentCol].notDone();
      mFields[r][mCurrentCol].addModifier(showMod);
    }

    // increment the current column
    mCurrentCol++;

    return (mCurrentCol != mCols);
  }
}
