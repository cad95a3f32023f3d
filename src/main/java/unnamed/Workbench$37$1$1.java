/*
 * Sets the enclosing object's status label text to the fixed message "Done.".
 */
package unnamed;

class Workbench$37$1$1
extends Thread
{
    final Workbench$37$1 outer;

    Workbench$37$1$1(Workbench$37$1 outerIn)
    {
        super();
        outer = outerIn;
    }

    public void run()
    {
        outer.statusItem.setText("Done.");
    }
}
