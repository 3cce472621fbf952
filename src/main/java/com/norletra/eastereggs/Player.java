/*
 * Holds a player's level, move count, remaining block count and egg count, starting at level 1
 * with the rest at zero; the setters store values as given, without checks.
 */
package com.norletra.eastereggs;

public class Player
{
    private int mLevel;
    private int mMoves;
    private int mRemainedBlocks;
    private int mEggs;

    public Player()
    {
        mLevel = 1;
        mMoves = 0;
        mRemainedBlocks = 0;
        mEggs = 0;
    }

    public void setCurrentLevel(int level)
    {
        mLevel = level;
    }

    public int getLevel()
    {
        return mLevel;
    }

    public void setMoves(int moves)
    {
        mMoves = moves;
    }

    public int getMoves()
    {
        return mMoves;
    }

    /**
     * A negative delta lowers the move count; the result is not clamped.
     */
    public void updateMoves(int delta)
    {
        mMoves += delta;
    }

    public void setRemainedBlocks(int count)
    {
        mRemainedBlocks = count;
    }

    /**
     * Returns the count stored by setRemainedBlocks.
     */
    public int getRemainedFields()
    {
        return mRemainedBlocks;
    }

    public void setEggs(int eggs)
    {
        mEggs = eggs;
    }

    public int getEggs()
    {
        return mEggs;
    }
}
