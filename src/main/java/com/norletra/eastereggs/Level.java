/*
 * Holds one level's board shape and field-type setup, defaulting to a 5x5 board, 3 types and
 * number -1. Each constructor call takes the next value of a shared counter as the id, which setId
 * can replace.
 */
package com.norletra.eastereggs;

public class Level {
	/**
	 * Shared by all Level objects and never reset, so ids keep rising as more levels are created.
	 */
	private static int mNextId = 0;		// id can start from 1
	
	//level uniq id
	private int mId;
	private int mNumber;
	
	// board dimensions
	private int mRows;
	private int mCols;
	
	private int mTypesCount;
	
	private int[] mFieldsTypesCount;
	
	public Level()  {
		++mNextId;
		mId = mNextId;
		
		//defaults
		mRows = 5;
		mCols = 5;
		mTypesCount = 3;
		mNumber = -1;
	}

	public void setId(int id) {
		mId = id;
	}
	
	public int getId() {
		return mId;
	}
	
	public void setRows(int rows) {
		mRows = rows;
	}
	
	public int getRows() {
		return mRows;
	}
	
	public void setCols(int cols) {
		mCols = cols;
	}
	
	public int getCols() {
		return mCols;
	}
	
	public void setTypesCount(int typesCount) {
		mTypesCount = typesCount;
	}
	
	public int getTypesCount() {
		return mTypesCount;
	}
	
	public void setNumber(int number) {
		mNumber = number;
	}
	public int getNumber() {
		return mNumber;
	}
	
	/**
	 * An array whose length differs from the current types count is ignored, so set the types
	 * count first. A matching array is stored by reference, not copied.
	 */
	public void setFieldsTypesCount(int[] fieldsCount) {
		// proper types count?
		if(fieldsCount.length != mTypesCount)
			return;
		
		mFieldsTypesCount = fieldsCount;
	}
	
	public int[] getFieldsTypesCount() {
		return mFieldsTypesCount;
	}
}
