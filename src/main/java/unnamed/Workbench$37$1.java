/*
 * Evaluates a Ruby code string, then sets the status label to "Done." and, for a non-null value,
 * to "Result: ..." through syncExec.
 */
package unnamed;

import org.eclipse.swt.widgets.Label;

class Workbench$37$1
extends Thread
{
    final String code;
    final Label statusItem;
    final Workbench$37 outer;

    Workbench$37$1(Workbench$37 outerIn, String codeIn, Label statusLabel)
    {
        super();
        outer = outerIn;
        code = codeIn;
        statusItem = statusLabel;
    }

    public void run()
    {
        Object result = ScriptingManager.evaluateRuby(code);
        Runnable t1 = new Workbench$37$1$1(this);
		// Updates go through the display of the enclosing object's parent rather than the label's
		// own, and each syncExec waits for its update before continuing.
		outer.parent.getDisplay().syncExec(t1);
		// A null result leaves "Done." showing.
		if(result != null)
		{
			t1 = new Workbench$37$1$2(this, result);
			outer.parent.getDisplay().syncExec(t1);
		}
    }
}
