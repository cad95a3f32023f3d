/*
 * Evaluates a Ruby code string, then posts updates to the status label's display through syncExec:
 * "Done." first, then "Result: ..." when a value came back.
 */
package unnamed;

import org.eclipse.swt.widgets.Label;

class Workbench$36$1
extends Thread
{
    final String code;
    final Label statusItem;
    final Workbench$36 outer;

    Workbench$36$1(Workbench$36 outerIn, String codeIn, Label statusLabel)
    {
        super();
        outer = outerIn;
        code = codeIn;
        statusItem = statusLabel;
    }

    public void run()
    {
        Object result = ScriptingManager.evaluateRuby(code);
        Runnable uT = new Workbench$36$1$1(this);
		// syncExec waits until the display thread has run the update, so "Done." is set before any
		// result text replaces it.
		statusItem.getDisplay().syncExec(uT);
		// A null result leaves "Done." as the final status.
		if(result != null)
		{
			uT = new Workbench$36$1$2(this, result);
			statusItem.getDisplay().syncExec(uT);
		}
    }
}
