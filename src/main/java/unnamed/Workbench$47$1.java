/*
 * Clears slot 0 of the enclosing object's stayAlive array on any event, whatever the event
 * carries.
 */
package unnamed;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class Workbench$47$1
    implements Listener
{
    final Workbench$47 outer;

    Workbench$47$1(Workbench$47 outerIn)
    {
        outer = outerIn;
    }

    public void handleEvent(Event event)
    {
        // The shared array lets other code holding it see the cleared flag.
        outer.stayAlive[0] = false;
    }
}
