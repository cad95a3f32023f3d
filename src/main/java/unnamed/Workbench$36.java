/*
 * Maps two key codes to the workbench's static redo and undo calls; every other key press falls
 * through the switch and is ignored.
 */
package unnamed;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

final class Workbench$36 extends KeyAdapter
{

	public void keyPressed(KeyEvent key)
	{
		switch(key.keyCode)
		{
			case 16777227:
				Workbench.redo();
				break;

			case 16777226:
				Workbench.undo();
				break;
		}
	}
}
