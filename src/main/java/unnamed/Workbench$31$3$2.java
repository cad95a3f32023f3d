/*
 * Sets the enclosing object's status text to the fixed message "Done.".
 */
package unnamed;

class Workbench$31$3$2
extends Thread
{
    final Workbench$31$3 outer;

    Workbench$31$3$2(Workbench$31$3 outerIn)
    {
        super();
        outer = outerIn;
    }

    public void run()
    {
        outer.statusItem.setText("Done.");
    }
}
