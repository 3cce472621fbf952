/*
 * A scene that spawns egg effect nodes on request. Type TYPE_1 adds a broken egg: two shell pieces
 * chosen by the egg type plus the piece with id 11, each a Particle with a random velocity. Types
 * TYPE_2 and TYPE_3 add one shrinking or growing Particle3 instead. The last requested type is
 * kept for getType().
 */
package com.norletra.eastereggs;

import com.norletra.core.scene.Scene;

import java.util.Random;

public class Particles extends Scene
{
    private static final int DEF_MAX_SPEED_X = 2;
    private static final int DEF_MAX_SPEED_Y = 5;

    public static final int TYPE_1 = 0;
    public static final int TYPE_2 = 1;
    public static final int TYPE_3 = 2;

    private static Random mRandom = new Random();

    private int mType;

    public void addParticles(float x, float y, int eggType, int type, boolean isInverted)
    {
        // The type is stored even when it matches no case, and then no node is added.
        mType = type;

        switch(type) {
            case TYPE_1: {
                addBrokenEggEffect(x, y, eggType);
                break;
            }
            case TYPE_2:
            case TYPE_3: {
                addNode(new Particle3(x, y, eggType, isInverted));
                break;
            }
            default:
            {
                break;
            }
        }
    }

    public int getType()
    {
        return mType;
    }

    private void addBrokenEggEffect(float x, float y, int eggType)
    {
        // Each egg type breaks into its two shell halves
        switch(eggType) {
            case 1: {
                addBrokenEgg(x, y, 100);
                addBrokenEgg(x, y, 101);
                break;
            }
            case 2: {
                addBrokenEgg(x, y, 200);
                addBrokenEgg(x, y, 201);
                break;
            }
            case 3: {
                addBrokenEgg(x, y, 300);
                addBrokenEgg(x, y, 301);
                break;
            }
            case 4: {
                addBrokenEgg(x, y, 400);
                addBrokenEgg(x, y, 401);
                break;
            }
            case 5: {
                addBrokenEgg(x, y, 500);
                addBrokenEgg(x, y, 501);
                break;
            }
            case 6: {
                addBrokenEgg(x, y, 600);
                addBrokenEgg(x, y, 601);
                break;
            }
        }

        // This piece is added for every egg type, including those that matched no case above.
        addBrokenEgg(x, y, 11);
    }

    /**
     * Returns a nonzero value between -max and max, with each sign equally likely: for max 2 the
     * results are -2, -1, 1 or 2. Random.nextInt throws when max is not positive.
     */
    private int getRandom(int max)
    {
        if (mRandom.nextBoolean()) {
            return mRandom.nextInt(max) + 1;
        } else {
            return -(mRandom.nextInt(max) + 1);
        }
    }

    private void addBrokenEgg(float x, float y, int eggType)
    {
        float sX = getRandom(DEF_MAX_SPEED_X);
        // The vertical speed is always between -5 and -1, so every piece starts moving toward
        // smaller y, while the horizontal speed can go either way.
        float sY = -(mRandom.nextInt(DEF_MAX_SPEED_Y) + 1);

        addNode(new Particle(x, y, sX, sY, eggType));
    }
}
