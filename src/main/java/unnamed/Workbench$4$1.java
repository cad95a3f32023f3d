/*
 * Calls Workbench.chooseAssetDialog with the enclosing object's und field when run.
 */
package unnamed;

class Workbench$4$1
extends Thread
{
    final Workbench$4 outer;

    Workbench$4$1(Workbench$4 outerIn)
    {
        super();
        outer = outerIn;
    }

    public void run()
    {
        Workbench.chooseAssetDialog(outer.und);
    }
}
