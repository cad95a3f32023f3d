/*
 * Hands the two lists it was built with to Workbench.showResultsDialog when run, with no checks or
 * conversion of its own.
 */
package unnamed;

import java.util.List;

class Workbench$31$1$1
extends Thread
{
    final List as;
    final List datas;
    final Workbench$31$1 outer;

    Workbench$31$1$1(Workbench$31$1 outerIn, List asIn, List datasIn)
    {
        super();
        outer = outerIn;
        as = asIn;
        datas = datasIn;
    }

    public void run()
    {
        Workbench.showResultsDialog(as, datas);
    }
}
