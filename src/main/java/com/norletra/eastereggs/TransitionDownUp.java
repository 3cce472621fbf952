package com.norletra.eastereggs;

public class TransitionDownUp extends Transition
{
  /**
   * Field initialisers run after the superclass constructor, so mRows is already set here.
   */
  protected int mCurrentRow = mRows - 1;

  public TransitionDownUp(FieldSprite fields[][], int rows, int cols)
  {
    super(fields, rows, cols);

    // set all fields invisible at start
    setFieldsVisible(false);
  }

  @Override
  public void start()
  {
    setFieldsVisible(false);

    // set the current row to the last one
    mCurrentRow = mRows - 1;
  }

  @Override
  public void stop()
  {
    // set the current row to the last one
    mCurrentRow = mRows - 1;
  }

  /**
   * Reveals one row per call, from bottom to top. With 3 rows the calls reveal rows 2, 1 and 0,
   * and the fourth returns false. All fields in a row share one started alpha modifier, so they
   * fade together.
   */
  @Override
  public boolean update()
  {
    // check if the transition is finished
    if (mCurrentRow < 0)
      return false;

    // create showup modifier
    ModifierAlpha showMod = new ModifierAlpha(20);
    showMod.start();

    for (int c = 0; c < mCols; c++)
    {
      mFields[mCurrentRow][c].setVisible(true);
      mFields[mCurrentRow][c].notDone();
      mFields[mCurrentRow][c].addModifier(showMod);
    }

    // decrement the current row and return true to indicate success
    mCurrentRow--;

    return true;
  }
}
