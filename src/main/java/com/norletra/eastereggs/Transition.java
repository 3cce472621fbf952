package com.norletra.eastereggs;

/**
 * Base for grid reveal effects over mFields, indexed [row][col]. Each update reveals the next step
 * and returns false once nothing is left.
 */
public class Transition
{
  protected FieldSprite[][] mFields;
  protected int mRows;
  protected int mCols;

  public Transition(FieldSprite f[][], int rows, int cols)
  {
    mFields = f;
    mRows = rows;
    mCols = cols;
  }

  // public methods to be overriden by the child classes
  public void start()
  {
  }

  public void stop()
  {
  }

  public boolean update()
  {
    return false;
  }

  /**
   * stop resets the subclass counters; start then hides the fields and initialises again.
   */
  public void restart()
  {
    // execute the standard procedures from the base
    stop();
    start();
  }

  /**
   * Returns true while any field is not done. Once all are done it also disables every field's
   * transition, so this call is what ends the effect. An empty grid returns false at once.
   */
  public boolean isActive()
  {
    // iterate the fields and check if there are active sprites
    for (int c = 0; c < mRows; c++)
    {
      for (int r = 0; r < mCols; r++)
      {
        if (!mFields[c][r].isDone())
          return true;
      }
    }

    // all fields are done, disable their transition animation
    for (int r = 0; r < mCols; r++)
    {
      for (int c = 0; c < mRows; c++)
      {
        mFields[c][r].disableTransition();
      }
    }

    return false;
  }

  /**
   * Also marks each field not done and reactivates its transition, so isActive stays true until
   * every field finishes again.
   */
  protected void setFieldsVisible(boolean condition)
  {
    for (int c = 0; c < mRows; c++)
    {
      for (int r = 0; r < mCols; r++)
      {
        mFields[c][r].setVisible(condition);
        mFields[c][r].notDone();
        mFields[c][r].activateTransition();
      }
    }
  }
}
