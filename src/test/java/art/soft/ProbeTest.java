package art.soft;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;
import unnamed.*;

public class ProbeTest {
	@Test
	public void probe() throws Exception {
		Emulator e = new Emulator();
		e.play(0);
		Level l = e.game.physics;
		for (int i = 0; i < 400; i++) {
			e.press(Canvas.RIGHT);
			e.ticks(1);
			Pawn p = l.getCurrentPawn();
			System.out.println(i + " body " + p.body.posX + "," + p.body.posY + " h=" + p.body.getHealth() + " cam " + l.cameraX + "," + l.cameraY + " g=" + p.body.grounded);
		}
	}
}
