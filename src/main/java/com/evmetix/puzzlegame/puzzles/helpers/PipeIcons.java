/*
 * Builds, once in a static block, a table from pipe type names to drawable resource ids.
 * resolveDrawable uses such a table to turn a numeric pipe type from 1 to 7 into a drawable, with
 * source and receiver sharing one drawable.
 */
package com.evmetix.puzzlegame.puzzles.helpers;

import com.puzor.pdom.colbox.R;

import java.util.HashMap;
import java.util.Map;

public class PipeIcons {
    private static Map<String, Integer> drawablesByType;

    static {
        // Double-brace initialisation creates an anonymous HashMap subclass and fills it in its
        // instance initialiser.
        drawablesByType = new HashMap<String, Integer>() {
            {
                put("direct", R.drawable.straight_pipe);
                put("three_way", R.drawable.triple_pipe);
                put("angle", R.drawable.turn_pipe);
                put("source", R.drawable.adapter);
                put("receiver", R.drawable.adapter);
                put("angle_fill", R.drawable.turn_pipe_achromatic);
                put("direct_fill", R.drawable.straight_pipe_achromatic);
            }
        };
    }

    /**
     * Returns the shared map itself rather than a copy, so any change a caller makes is seen by
     * every later caller.
     */
    public static Map<String, Integer> getPipeDrawables(){
        return drawablesByType;
    }

    /**
     * Looks the type up in the map passed in, so a caller can supply its own table; for example,
     * type 4 yields whatever that map holds under angle. Types outside 1 to 7 return 0, and a map
     * missing the needed key throws NullPointerException when the null Integer is unboxed.
     */
    public static int resolveDrawable(int type, Map<String, Integer> pipeTypes) {
        int pipeDrawable = 0;
        switch (type) {
            case 1:
                pipeDrawable = pipeTypes.get("source");
                break;
            case 2:
                pipeDrawable = pipeTypes.get("receiver");
                break;
            case 3:
                pipeDrawable = pipeTypes.get("direct");
                break;
            case 4:
                pipeDrawable = pipeTypes.get("angle");
                break;
            case 5:
                pipeDrawable = pipeTypes.get("three_way");
                break;
            case 6:
                pipeDrawable = pipeTypes.get("angle_fill");
                break;
            case 7:
                pipeDrawable = pipeTypes.get("direct_fill");
                break;
        }
        return pipeDrawable;
    }
}
