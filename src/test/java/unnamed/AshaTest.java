package unnamed;

import static org.junit.Assert.assertNotNull;
import static unnamed.Play.*;

import javax.microedition.lcdui.Command;

import org.junit.Test;

/**
 * On the Nokia Asha 501 stand-in a BACK command takes the place of the drawn back button.
 */
public class AshaTest {
    @Test
    public void job09BackCommandLeavesPlay() throws Exception {
        start("--device", "asha501/device.xml");
        final Command back = (Command) get("backCommand");
        assertNotNull(back);
        startLevel(1);
        display().commandAction(back, game);
        await("the title", () -> GameCanvas.gameState == 0);
    }
}
