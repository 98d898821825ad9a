/*
 * Attribution (UATT) config: once the game reaches its first scene, UattManager polls the game
 * server's stand-in and the game receives the server's answer.
 */
package remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.game.GameActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import attribution.UattFacade;
import server.GameServer;
import server.Received;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    @BeforeClass
    public static void startServer() {
        GameServer.start();
    }

    @Test
    public void gameReceivesTheServersAttribution() throws Exception {
        // Set before AppRun.launch, so the attribution switch is already on when the game reaches
        // its first scene.
        UattFacade.setSupportUatt(true);
        AppRun.launch();
        assertTrue(AppRun.waitUntil(() -> AppRun.top() instanceof GameActivity, 20000));
        // The first wait only covers reaching the game. This longer one covers the poll and the
        // server's reply, which is recognised by the text organic in the value UattFacade holds.
        assertTrue(AppRun.waitUntil(() -> UattFacade.getUatt().contains("organic"), 60000));
        Received request = GameServer.received("/UattServ/getUatt").get(0);
        // The request carries its parameters as a JSON string under encodeData, so that string is
        // parsed a second time. A total_request_num of 1 shows the answer came from the first
        // poll.
        JsonObject asked = com.google.gson.JsonParser.parseString(request.json().get("encodeData").getAsString()).getAsJsonObject();
        assertEquals(1, asked.get("total_request_num").getAsInt());
        // The message lists everything the game heard, so a failure shows it. A line counts only
        // if it starts with uattCallBack and contains the same value UattFacade holds.
        assertTrue(String.valueOf(GameActivity.received), AppRun.waitUntil(() -> GameActivity.received.stream()
                .anyMatch(line -> line.startsWith("uattCallBack") && line.contains(UattFacade.getUatt())), 5000));
    }
}
