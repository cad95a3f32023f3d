/*
 * Evaluates the script's code as Ruby and stores the value in slot 0 of a shared array, so any
 * code holding the same array can read it afterwards.
 */
package unnamed;

class Workbench$31$3$1
extends Thread
{
    final Object results[];
    final ScriptInfo info;
    final Workbench$31$3 outer;

    Workbench$31$3$1(Workbench$31$3 outerIn, Object resultsIn[], ScriptInfo infoIn)
    {
        super();
        outer = outerIn;
        results = resultsIn;
        info = infoIn;
    }

    public void run()
    {
    	// The array needs a length of at least 1, or this write throws
    	// ArrayIndexOutOfBoundsException.
    	results[0] = ScriptingManager.evaluateRuby(info.getCode());
    }
}
