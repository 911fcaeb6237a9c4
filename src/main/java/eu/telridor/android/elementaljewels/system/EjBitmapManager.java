/*
 * Supplies BitmapManagerBase with the drawable resource ids for every image the game draws, as
 * eleven separate arrays passed in a single constructor call.
 */
package eu.telridor.android.elementaljewels.system;

import eu.telridor.jewels.base.BitmapManagerBase;
import eu.telridor.laboratorysaga.R;

/**
 * Gems are colour + 7 * kind (plain, circle, horizontal, vertical); tiles are indexed by tile value.
 */
public class EjBitmapManager extends BitmapManagerBase {

    public EjBitmapManager() {
        // All eleven arguments are plain int arrays, so the base class can tell them apart only by
        // position, and swapping two of them would give one group the images of another. The gem
        // array holds 28 ids in four runs of seven colours, ordered plain, circle, horizontal,
        // vertical. So colour 3 of the horizontal kind is 3 + 7 * 2 = 17, which is gem3horizontal.
        // The tile array has 20 entries, board0 to board19. The prompts go down, up, left, right.
        // The animation array has four sparkle frames followed by four flame frames.
        super(new int[] {
                R.drawable.gem0b, R.drawable.gem1b, R.drawable.gem2b, R.drawable.gem3b,
                R.drawable.gem4b, R.drawable.gem5b, R.drawable.gem6b,
                R.drawable.gem0circle, R.drawable.gem1circle, R.drawable.gem2circle, R.drawable.gem3circle,
                R.drawable.gem4circle, R.drawable.gem5circle, R.drawable.gem6circle,
                R.drawable.gem0horizontal, R.drawable.gem1horizontal, R.drawable.gem2horizontal, R.drawable.gem3horizontal,
                R.drawable.gem4horizontal, R.drawable.gem5horizontal, R.drawable.gem6horizontal,
                R.drawable.gem0vertical, R.drawable.gem1vertical, R.drawable.gem2vertical, R.drawable.gem3vertical,
                R.drawable.gem4vertical, R.drawable.gem5vertical, R.drawable.gem6vertical },
            new int[] {
                R.drawable.board0, R.drawable.board1, R.drawable.board2, R.drawable.board3, R.drawable.board4,
                R.drawable.board5, R.drawable.board6, R.drawable.board7, R.drawable.board8, R.drawable.board9,
                R.drawable.board10, R.drawable.board11, R.drawable.board12, R.drawable.board13, R.drawable.board14,
                R.drawable.board15, R.drawable.board16, R.drawable.board17, R.drawable.board18, R.drawable.board19 },
            new int[] { R.drawable.gem_drop_down },
            new int[] { R.drawable.bomb_color },
            new int[] { R.drawable.sparkle },
            new int[] { R.drawable.gem_prompt_down, R.drawable.gem_prompt_up,
                R.drawable.gem_prompt_left, R.drawable.gem_prompt_right },
            new int[] { R.drawable.anim_sp_1, R.drawable.anim_sp_2, R.drawable.anim_sp_3, R.drawable.anim_sp_4,
                R.drawable.flame0, R.drawable.flame1, R.drawable.flame2, R.drawable.flame3 },
            new int[] { R.drawable.gem_selected },
            new int[] { R.drawable.clock_icon },
            new int[] { R.drawable.field_icon, R.drawable.cage },
            new int[] { R.drawable.breakable0, R.drawable.breakable1 });
    }
}
