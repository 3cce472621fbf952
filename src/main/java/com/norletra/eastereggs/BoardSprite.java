/*
 * Holds a rows-by-cols grid of field sprites for a tap-to-clear block game. Tapping a block
 * removes its group of same-type orthogonal neighbours if the group has two or more blocks; the
 * blocks above then fall into the gaps, and fully empty columns are shifted left. A touch marks
 * the group by flood fill, turns it into particles, saves an undo copy and starts the falls; later
 * update calls wait for particles and falls to finish before compacting columns and clearing the
 * animating flag. Two int snapshots sit beside the sprites: the starting layout for reset, and the
 * board before the last removal for undo. A transition manager shares the sprite array and, while
 * active, blocks touches and replaces the normal update.
 */
package com.norletra.eastereggs;

import android.graphics.Color;
import android.graphics.Paint;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Renderer;

import java.util.Random;

public class BoardSprite
{
	private static final String TAG = "BoardSprite";

	//----------------------------------------
	private static final int DEF_RANDOMIZE_DEPTH = 5;

	//----------------------------------------
	private FieldSprite[][] mFields;
	/**
	 * Type snapshot of the starting layout, written by saveFields and read back by reset.
	 */
	private int[][] mFieldsOld;
	/**
	 * Type snapshot taken just before the last group removal; meaningful only while mUndoAvailable
	 * is true.
	 */
	private int[][] mFieldsUndo;
	private boolean mUndoAvailable;

	//----------------------------------------
	private int mFieldWidth;
	/**
	 * Set from mFieldWidth times the skin's icon factor, not from the available height.
	 */
	private int mFieldHeight;
	private int mFieldSpace;
	private int mRows;
	private int mCols;
	private int mOffsetX;
	private int mOffsetY;
	private int mWidth;
	private int mHeight;
	/**
	 * Planned block count per type, where index 0 holds the count for type 1; null when the board
	 * is built without a plan.
	 */
	private int[] mFieldsTypesCount;
	private Random mRandom;
	/**
	 * Set when moveFieldsDown starts any fall; cleared in updateFields once every field reports
	 * done.
	 */
	private boolean mIsMovingDown;
	/**
	 * True from a successful touch until columns have been shifted left; further touches are
	 * ignored while it is set.
	 */
	private boolean mIsAnimating;
	private Particles mParticles;
	private TransitionManager mTransitionManager;

	//========================================
	public BoardSprite(int rows, int cols, int width, int height,
						int[] fieldsPlan, int offsetX, int offsetY)
	{
		mRows = rows;
		mCols = cols;
		mWidth = width;
		mHeight = height;
		mFields = new FieldSprite[mRows][mCols];
		mFieldsUndo = new int[mRows][mCols];
		mFieldsOld = new int[mRows][mCols];
		disableUndo();
		mOffsetX = offsetX;
		mOffsetY = offsetY;
		mFieldWidth = 0;
		mFieldHeight = 0;
		mFieldSpace = (int)(Core.getScale() * 0.0f);
		mRandom = new Random();
		mIsMovingDown = false;
		mIsAnimating = false;

		//----------------------------------------
		// Load current skin
		BoardSkin.getInstance();

		//----------------------------------------
		calculateFieldSize();
		// Centres the grid by splitting the space left after whole fields, e.g. width 485 with 8
		// fields of 60 leaves 5, so the offset grows by 2.
		int extraX = mWidth   - mCols * mFieldWidth;
		int extraY = mHeight  - mRows * mFieldHeight;
		mOffsetX += extraX/2;
		mOffsetY += extraY/2;
		// The order matters: the skin is scaled to the computed field size before the fields are
		// created, and the fields must exist before types can be placed or shuffled.
		generateSkin();
		calculateFields();

		//----------------------------------------
		mFieldsTypesCount = fieldsPlan;
		randomizeFields(DEF_RANDOMIZE_DEPTH);
		// The shuffled layout becomes the reset snapshot.
		saveFields();
		//----------------------------------------
		mParticles = new Particles();
		//----------------------------------------
		mTransitionManager = new TransitionManager(mFields, mRows, mCols, 50);
	}

	//----------------------------------------
	public BoardSprite(int rows, int cols, int width, int height)
	{
		mRows = rows;
		mCols = cols;
		mWidth = width;
		mHeight = height;
		mFields = new FieldSprite[mRows][mCols];
		mFieldsUndo = new int[mRows][mCols];
		mFieldsOld = new int[mRows][mCols];
		disableUndo();
		mOffsetX = 0;
		mOffsetY = 0;
		mFieldWidth = 0;
		mFieldHeight = 0;
		mFieldSpace = (int)(Core.getScale() * 0.0f);
		// Without a plan every field keeps type 0 from its constructor; newBoard needs a plan,
		// because initFieldsTypes reads this array.
		mFieldsTypesCount = null;
		mRandom = new Random();
		mIsMovingDown = false;
		mIsAnimating = false;

		//----------------------------------------
		// Load current skin
		BoardSkin.getInstance();

		//----------------------------------------
		calculateFieldSize();
		generateSkin();
		calculateFields();
		saveFields();
		//----------------------------------------
		mParticles = new Particles();
		//----------------------------------------
		mTransitionManager = new TransitionManager(mFields, mRows, mCols, 50);
	}

	//----------------------------------------
	public void randomize(int rand, int start, int range)
	{
		// Sets rand random cells to random types in [start, start+range), e.g. start 1 and range 3
		// give types 1 to 3. A cell may be hit more than once, and the reset snapshot is not
		// updated.
		for(int i=0; i<rand; ++i)
		{
			mFields[mRandom.nextInt(mRows)][mRandom.nextInt(mCols)].setFieldType(mRandom.nextInt(range) + start );
		}
	}

	//----------------------------------------
	public void reset()
	{
		// Returns to the layout saved at construction or by the last newBoard; the undo copy is
		// dropped because it describes a different board.
		disableUndo();
		restoreFields();
	}

	//----------------------------------------
	public void newBoard()
	{
		Debug.inf(TAG, "New board");
		disableUndo();
		// Reshuffles from the plan and makes the result the new reset point.
		randomizeFields(DEF_RANDOMIZE_DEPTH);
		saveFields();
	}

	//========================================
	// Fields management
	//========================================

	//----------------------------------------
	public void update()
	{
		// While a transition runs, only the sprites are stepped; group handling and particles
		// pause until it ends.
		if(mTransitionManager.isActive())
		{
			mTransitionManager.update();
			callUpdateFields();
		}
		else
		{
			updateFields();
			mParticles.update();
		}
	}

	//----------------------------------------
	public void render()
	{
		renderFields();
		mParticles.render();
	}

	//----------------------------------------
	public void renderBkgOnly()
	{
		renderBkg();
	}

	//----------------------------------------
	public boolean touch(float x, float y)
	{
		// Returns true only when a group was removed and the board started animating.
		if( mTransitionManager.isActive() )
			return false;

		if( isAnimating() == false)
		{
			mIsAnimating = proceedFields(x, y);
			return isAnimating();
		}
		return false;
	}

	//----------------------------------------
	public void setFieldsVisible(boolean visible)
	{
		for(int i=0; i<mRows; ++i)
			for(int j=0;j<mCols;++j)
				mFields[i][j].setVisible(visible);
	}

	//----------------------------------------
	public void startFieldsTransition()
	{
		// Setup transition manager
		mTransitionManager.next();
		// Restart animations
		mTransitionManager.restart();
	}

	//----------------------------------------
	public int getRows() { return mRows; }
	public int getCols() { return mCols; }
	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }

	//----------------------------------------
	public int getRemainedBlocks()
	{
		// Counts non-empty fields, where type 0 marks an empty cell.
		int counter = 0;
		for(int i=0; i<mRows; ++i)
		{
			for(int j=0; j<mCols; ++j)
			{
				if( mFields[i][j].getFieldType() == 0 )
					continue;
				++counter;
			}
		}
		return counter;
	}

	//----------------------------------------
	public int getFieldsCount()
	{
		return mRows * mCols;
	}

	//----------------------------------------
	public boolean isMovePossible()
	{
		// Do not check while board is in animation
		// (block moving down, to left)
		if( isAnimating() == true )
			return true;

		// A move exists when any block has an orthogonal neighbour of the same type, because
		// removal needs a group of at least two.
		for(int i=0; i<mRows; ++i)
		{
			for(int j=0; j<mCols; ++j)
			{
				int type = mFields[i][j].getFieldType();
				if( type == 0 )
					continue;
				if( checkMove(i, j, type) == true )
				{
					return true;
				}
			}
		}

		return false;
	}

	//----------------------------------------
	private boolean isAnimating()
	{
		return mIsAnimating;
	}

	//----------------------------------------
	private boolean checkMove(int row, int col, int type)
	{
		// Check field above
		if( row > 0 )
		{
			// Each neighbour is read only after its bounds check, so edge and corner cells compare
			// just the neighbours that exist.
			if( mFields[row -1][col].getFieldType() == type )
			{
				return true;
			}
		}

		// Check field right
		if( col + 1 < mCols )
		{
			if( mFields[row][col +1].getFieldType() == type )
			{
				return true;
			}
		}

		// Check field bottom
		if( row + 1 < mRows )
		{
			if( mFields[row +1][col].getFieldType() == type )
			{
				return true;
			}
		}

		// Check field left
		if( col > 0 )
		{
			if( mFields[row][col -1].getFieldType() == type )
			{
				return true;
			}
		}

		return false;
	}

	//----------------------------------------
	public boolean areParticlesActive()
	{
		// After a move, particles stay active until their list is empty.
		return mParticles.getSize() != 0;
	}

	//========================================
	// Private
	//========================================

	//----------------------------------------
	private void saveFields()
	{
		// Copies types only; statuses and coordinates are not part of the snapshot.
		for(int i=0; i<mRows; ++i)
		{
			for(int j=0; j<mCols; ++j)
			{
				mFieldsOld[i][j] = mFields[i][j].getFieldType();
			}
		}
	}

	//----------------------------------------
	private void restoreFields()
	{
		for(int i=0; i<mRows; ++i)
		{
			for(int j=0; j<mCols; ++j)
			{
				mFields[i][j].setFieldType( mFieldsOld[i][j] );
			}
		}
	}

	//----------------------------------------
	private void saveFieldsToUndo()
	{
		// Runs before the group is cleared, so the copy holds the board as it was before the move;
		// only one level is kept.
		for(int i=0; i<mRows; ++i)
		{
			for(int j=0; j<mCols; ++j)
			{
				mFieldsUndo[i][j] = mFields[i][j].getFieldType();
			}
		}
		enableUndo();
	}

	//----------------------------------------
	private void enableUndo()
	{
		mUndoAvailable = true;
	}

	//----------------------------------------
	private void disableUndo()
	{
		mUndoAvailable = false;
	}

	//----------------------------------------
	public boolean isUndoAvailable()
	{
		return mUndoAvailable;
	}

	//----------------------------------------
	public void undo()
	{
		// Restores types from the undo copy without checking the flag itself, and one undo uses up
		// the saved copy.
		for(int i=0; i<mRows; ++i)
		{
			for(int j=0; j<mCols; ++j)
			{
				mFields[i][j].setFieldType( mFieldsUndo[i][j] );
			}
		}
		mUndoAvailable = false;
	}

	//----------------------------------------
	private void callUpdateFields()
	{
		// Steps every sprite without touching the board logic; this is the path used while a
		// transition is active.
		for(int i=0; i<mRows; ++i)
		{
			for(int j=0; j<mCols; ++j)
			{
				FieldSprite field = mFields[i][j];
				field.update();
			}
		}
	}

	//----------------------------------------
	private void updateFields()
	{
		// There is nothing to finish unless a move is in progress, and the falls wait until the
		// particle nodes report done.
		if( (mIsAnimating == false) || (mParticles.areNodesDone() == false) )
		{
			return;
		}

		boolean isDone = true;
		// Update fields
		for(int i=0; i<mRows; ++i)
		{
			for(int j=0; j<mCols; ++j)
			{
				FieldSprite field = mFields[i][j];
				field.update();
				if( field.isDone() == false )
					isDone = false;
			}
		}
		// Once every field has landed, the fall phase ends. If no block fell, mIsMovingDown was
		// already false and the board goes straight to the side shift.
		if(isDone == true)
			mIsMovingDown = false;

		// Column compaction runs only after the falls, so a column is judged empty from the final
		// positions.
		if(mIsMovingDown == false)
		{
			Debug.inf(TAG, "Moving to side!");

			// Fetch all spaces to side
			moveFieldsToSide();

			// Board is not animating anymore
			mIsAnimating = false;
		}
	}

	//----------------------------------------
	private void renderFields()
	{
		for(int i=0; i<mRows; ++i)
		{
			for(int j=0; j<mCols; ++j)
			{
				FieldSprite field = mFields[i][j];
				renderField(field);
			}
		}
	}

	//----------------------------------------
	private void renderField(FieldSprite field)
	{
		field.render();
	}

	//----------------------------------------
	private void renderBkg()
	{
		boolean color = false;
		FieldSprite field =  null;
		// With an even number of columns the color has to be flipped per row to get a checkerboard
		int rowOffset = (mCols % 2 == 0) ? (1) : (0);
		int colOffset = rowOffset;

		for(int i=0; i<mRows; ++i)
		{
			// Trace with 4 columns: color starts false, row 0 flips it to true and cells at
			// columns 1 and 3 are drawn, ending on true; row 1 flips it to false, so columns 0 and
			// 2 are drawn. With an odd column count, each row already ends flipped.
			color ^= colOffset == 1;
			for(int j=0; j<mCols; ++j)
			{
				field =  mFields[i][j];
				color = !color;

				// Only every other cell gets a faint white rectangle; the others show what lies
				// beneath.
				if( color == true )
				{
					Renderer.setStyle(Paint.Style.FILL);
					Renderer.setColor(Color.WHITE);
					Renderer.setAlpha(20);
					Renderer.drawRect
					(
						field.getCoordsX(),
						field.getCoordsY(),
						field.getCoordsX() + mFieldWidth,
						field.getCoordsY() + mFieldHeight
					);
				}
			}
		}
	}

	//----------------------------------------
	private void calculateFieldSize()
	{
	    // Example: width 480, 8 columns and zero spacing give a fieldWidth of 60; with a skin
	    // factor of 1.0 the height is also 60.
	    int w = mWidth - (mCols - 1) * mFieldSpace;
	    mFieldWidth =  w / mCols;
	    int h = mHeight - (mRows - 1) * mFieldSpace;
	    mFieldHeight =  h / mRows;

	    // Honour ratio in skin
	    mFieldHeight = (int)(mFieldWidth * BoardSkin.getInstance().getFieldIconFactor());

	    Debug.inf(TAG, "mFieldWidth: "  + mFieldWidth);
	    Debug.inf(TAG, "mFieldHeight: " + mFieldHeight);
	}

	//----------------------------------------
	private void generateSkin()
	{
		Debug.inf(TAG, "Generating skin");
		// Scales the skin icons to the field size, so it must run after calculateFieldSize.
		BoardSkin.getInstance().scale(mFieldWidth, mFieldHeight);
	}

	//----------------------------------------
	private void calculateFields()
	{
		Debug.inf(TAG, "fieldWidth: " + mFieldWidth + ", " + "fieldHeight: " + mFieldHeight);

	    // Fields are laid out row by row from the offset, and x returns to mOffsetX at the start
	    // of each row.
	    int x = mOffsetX;
	    int y = mOffsetY;

	    FieldSprite field = null;
	    for(int i=0; i<mRows; ++i)
	    {
	        for(int j=0; j<mCols; ++j)
	        {
	        	field = new FieldSprite(x, y);
	        	field.setCoordsXY(x, y);
	        	mFields[i][j] = field;
	            x += mFieldWidth + mFieldSpace;
	        }
	        y += mFieldHeight + mFieldSpace;
	        x = mOffsetX;
	    }
	}

	//----------------------------------------
	private void randomizeFields(int rand)
	{
		// Types are first laid out in plan order, then shuffled by rand passes that swap every
		// cell with a random cell. Swaps keep the count of each type from the plan.
		initFieldsTypes();

		for(int k=0; k<rand; ++k)
		{
		    for(int i=0; i<mRows; ++i)
		    {
		        for(int j=0; j<mCols; ++j)
		        {
		            int type = mFields[i][j].getFieldType();
		            int x = mRandom.nextInt(mRows);
		            int y = mRandom.nextInt(mCols);
		            mFields[i][j].setFieldType( mFields[x][y].getFieldType() );
		            mFields[x][y].setFieldType( type );
		        }
		    }
		}
	}

	//----------------------------------------
	private void initFieldsTypes()
	{
	    int row = 0;
	    int col = 0;
	    int done = 0;
	    int level = 1;
	    for(row=0; row<mRows; ++row)
	    {
	        for(col=0; col<mCols; ++col)
	        {
	            // Example: a plan starting {3, 2} over 5 cells gives types 1,1,1,2,2. The plan
	            // needs an entry for every type reached while filling all rows*cols cells.
	            mFields[row][col].setFieldType(level);
	            ++done;

	            // Switch to the next field type once the planned
	            // number of blocks of the current type is placed
	            if( done >= mFieldsTypesCount[level-1] )
	            {
	                ++level;
	                done = 0;
	            }
	        }
	    }
	}

	//========================================
	// Fields proceeding (find and destroy)
	//========================================
	private boolean proceedFields(float x, float y)
	{
	    // After the search loops, i and j hold the tapped cell if one was found; the first field
	    // whose hit test contains the point wins.
	    int i = 0;
	    int j = 0;
	    boolean found = false;
	    FieldSprite field = null;

	    for(i=0; i<mRows; ++i)
	    {
	        for(j=0; j<mCols; ++j)
	        {
	            field = mFields[i][j];
	            if( field.isCollisionPoint(x, y) )
	            {
	                found = true;
	                break;
	            }
	        }
	        if(found == true)
	        {
	            break;
	        }
	    }

	    boolean proceeded = false;
	    if( found == true )
	    {
	    	// Tapping an empty cell does nothing. The tapped field is marked first so the flood
	    	// fill does not visit it again.
	    	if( field.getFieldType() != 0 )
	    	{
	            field.setStatus(1);
	            proceedFoundField(i, j, field.getFieldType());
	            proceeded = proceedProcessingFields();
	            // A group of one leaves only the tapped field marked, so clearing its status alone
	            // restores the board.
	            if( !proceeded )
	            {
	                field.setStatus(0);
	            }
	            else
	            {
	            	// Falls start here; the column shift waits for updateFields.
	            	moveFieldsDown();
	            }
	    	}
	    }
	    return proceeded;
	}

	//----------------------------------------
	private void proceedFoundField(int i, int j, int fieldType)
	{
		// Recursive flood fill over the up, right, down and left neighbours. The status check
		// stops cycles, and recursion depth grows with the group size.
		FieldSprite field = null;
	    if( i > 0 )
	    {
	        field = mFields[i -1][j];
	        if( field.getStatus() != 1 )
	        {
	            if( field.getFieldType() == fieldType )
	            {
	                field.setStatus(1);
	                proceedFoundField(i -1, j, fieldType);
	            }
	        }
	    }


	    if( j + 1 < mCols )
	    {
	        field = mFields[i][j +1];
	        if( field.getStatus() != 1 )
	        {
	            if( field.getFieldType() == fieldType )
	            {
	                field.setStatus(1);
	                proceedFoundField(i, j +1, fieldType);
	            }
	        }
	    }


	    if( i + 1 < mRows )
	    {
	        field = mFields[i +1][j];
	        if( field.getStatus() != 1 )
	        {
	            if( field.getFieldType() == fieldType )
	            {
	                field.setStatus(1);
	                proceedFoundField(i +1, j, fieldType);
	            }
	        }
	    }


	    if( j > 0 )
	    {
	        field = mFields[i][j -1];
	        if( field.getStatus() != 1 )
	        {
	            if( field.getFieldType() == fieldType )
	            {
	                field.setStatus(1);
	                proceedFoundField(i, j -1, fieldType);
	            }
	        }
	    }
	}

	//----------------------------------------
	private boolean proceedProcessingFields()
	{
	    boolean proceeded = false;
	    int collected = 0;
	    FieldSprite field = null;
	    for(int i=0; i<mRows; ++i)
	    {
	        for(int j=0; j<mCols; ++j)
	        {
	            field = mFields[i][j];
	            if( field.getStatus() == 1 )
	            {
	                ++collected;
	            }
	        }
	    }

	    // Groups of one are rejected, which matches checkMove's rule that a move needs two
	    // adjacent blocks of the same type.
	    if( collected > 1 )
	    {
	    	// Undo possibility
	    	saveFieldsToUndo();

	    	{
	    		// Randomize effect type
	    		int effect = Core.getRandom().nextInt(3);
				// One effect, 0 to 2, and one shine direction are drawn per removal and shared by
				// every block in the group.
				boolean shineLeft = Core.getRandom().nextBoolean();
		        for(int i=0; i<mRows; ++i)
		        {
		            for(int j=0; j<mCols; ++j)
		            {
		                field = mFields[i][j];
		                if( field.getStatus() == 1 )
		                {
		                	switch(effect)
		                	{
		                		// Base particles
		                		case 0:
		                		{
				                	// Effect 0 centres the small icon in the field, e.g. a field
				                	// width of 60 and a small icon width of 20 place it 20 pixels
				                	// in.
				                	mParticles.addParticles
				                	(
								        field.getCoords().x + (field.getWidth() - BoardSkin.getInstance().getFieldIconSmallWidth())/2,
								        field.getCoords().y + (field.getHeight()- BoardSkin.getInstance().getFieldIconSmallHeight())/2,
				                		field.getFieldType(),
				                		effect,
				                		shineLeft
				                	);
				                	break;
		                		}
		                		case 1:
		                		case 2:
		                		{
				                	mParticles.addParticles
				                	(
								        field.getCoords().x,
								        field.getCoords().y,
				                		field.getFieldType(),
				                		effect,
				                		shineLeft
				                	);
				                	break;
		                		}
		                		default:
		                		{
		                			Debug.err(TAG, "Unsupported type!");
		                		}
		                	}
		                    // Clearing status and type here leaves the cells empty before
		                    // moveFieldsDown runs.
		                    field.setStatus(0);
		                    field.setFieldType(0);
		                }
		            }
		        }
				proceeded = true;
	    	}
		}
		else
		{
			Debug.inf(TAG, "Not enough the same fields: " + collected);
		}
	    return proceeded;
	}

	//----------------------------------------
	private void moveFieldsDown()
	{
	    int j = 0;
	    int i = 0;
	    int r = 0;
	    FieldSprite field = null;
	    FieldSprite source = null;
	    // Each column is scanned bottom-up. An empty cell takes the nearest block above it and
	    // that source becomes empty, so cells higher up pull from further up. Example column, top
	    // to bottom: [A,0,B,0] ends as [0,0,A,B]. The top row is skipped because nothing lies
	    // above it.
	    for(j=0; j<mCols; ++j)
	    {
	        for(i=mRows-1; i>0; --i)
	        {
	            field = mFields[i][j];
	            if( field.getFieldType() == 0 )
	            {
	                for(r=i-1; r>=0; --r)
	                {
	                	source = mFields[r][j];
	                    if( source.getFieldType() != 0 )
	                    {
	                    	Debug.inf(TAG, "col: " + j + ", row: " + i + ", r: " + r);

	                    	field.setFieldType(source.getFieldType());

	                    	Debug.inf(TAG, "srcX: " + source.getCoordsX() + ", srcY: " + source.getCoordsY());
	                    	Debug.inf(TAG, "desX: " + field.getCoordsX()  + ", desY: " + field.getCoordsY());

	                    	// The landing cell takes the type at once but is drawn from the source
	                    	// position and slides back to its own coordinates.
	                    	field.setDestCoords(field.getCoordsX(), field.getCoordsY());
	                    	field.setCoordsXY(source.getCoordsX(), source.getCoordsY());
	                    	field.calcSteps();

		                    source.setFieldType(0);

		                    mIsMovingDown = true;
	                        break;
	                    }
	                }
	            }
	        }
	    }
	}

	//----------------------------------------
	private void moveFieldsToSide()
	{
	    // Repeats passes until one moves nothing: each fully empty column except the last takes
	    // the blocks of the column to its right. Example [empty, empty, X]: pass one moves X into
	    // column 1, pass two moves it into column 0, and pass three finds nothing to move. These
	    // moves change types instantly, with no slide.
	    int i = 0;
	    int j = 0;
	    boolean found = true;
	    boolean moved = true;
	    while(moved == true)
	    {
	    	moved = false;
		    for(i=0; i<mCols-1;++i)
		    {
		        found = true;
		        for(j=0; j<mRows; ++j)
		        {
		            if( mFields[j][i].getFieldType() != 0 )
		            {
		                found = false;
		                break;
		            }
		        }
		        if( found == true )
		        {
		            if( moveFieldsToLeft(i) == true )
		            {
		            	// Check once more time all fields with moved ones
		            	moved = true;
		            }
		        }
		    }
	    }
	}

	//----------------------------------------
	private boolean moveFieldsToLeft(int col)
	{
	    // Called only when col is fully empty, so copying never overwrites a block; returns
	    // whether any block moved.
	    FieldSprite field = null;
	    boolean moved = false;
	    for(int i=0; i<mRows; ++i)
	    {
	    	field = mFields[i][col +1];
	        if( field.getFieldType() != 0 )
	        {
	            // Move fields to left side
	            mFields[i][col].setFieldType( field.getFieldType() );
	            field.setFieldType(0);
	            moved = true;
	        }
	    }
	    return moved;
	}
}
