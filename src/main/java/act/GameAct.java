/*
 * The game scene of merge mode (loaded as <package>.GameAct), with the hooks it gets while the
 * start scene is still current.
 */
package act;

import android.os.Bundle;

public interface GameAct extends ActTemplate {
    void preInit();

    void preOnCreateBeforeSuper(Bundle savedInstanceState);

    void preOnCreate(Bundle savedInstanceState);
}
