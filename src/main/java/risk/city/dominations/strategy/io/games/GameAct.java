/*
 * The game's activity, opened by StartAct once the welcome tasks are done.
 */
package risk.city.dominations.strategy.io.games;

import com.common.game.MainGameAct;

public class GameAct extends MainGameAct {
}
