/*
 * Sets the status text, reached through two enclosing objects, to the fixed message "Done.".
 */
package unnamed;

class Workbench$30$3$2
extends Thread
{
    final Workbench$30$3 outer;

    Workbench$30$3$2(Workbench$30$3 outerIn)
    {
        super();
        outer = outerIn;
    }

    public void run()
    {
        outer.outer.statusItem.setText("Done.");
    }
}
