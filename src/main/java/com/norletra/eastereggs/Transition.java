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

  public Transition(FieldSprite fields[][], int rows, int cols)
  {
    mFields = fields;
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
    for (int r = 0; r < mRows; r++)
    {
      for (int c = 0; c < mCols; c++)
      {
        if (!mFields[r][c].isDone())
          return true;
      }
    }

    // all fields are done, disable their transition animation
    for (int c = 0; c < mCols; c++)
    {
      for (int r = 0; r < mRows; r++)
      {
        mFields[r][c].disableTransition();
      }
    }

    return false;
  }

  /**
   * Also marks each field not done and reactivates its transition, so isActive stays true until
   * every field finishes again.
   */
  protected void setFieldsVisible(boolean visible)
  {
    for (int r = 0; r < mRows; r++)
    {
      for (int c = 0; c < mCols; c++)
      {
        mFields[r][c].setVisible(visible);
        mFields[r][c].notDone();
        mFields[r][c].activateTransition();
      }
    }
  }
}
