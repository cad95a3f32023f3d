/*
 * Writes "Result: " followed by the held value's toString to the status label, so 42 shows as
 * "Result: 42".
 */
package unnamed;

class Workbench$37$1$2
extends Thread
{
    final Object result;
    final Workbench$37$1 outer;

    Workbench$37$1$2(Workbench$37$1 outerIn, Object resultIn)
    {
        super();
        outer = outerIn;
        result = resultIn;
    }

    public void run()
    {
        outer.statusItem.setText((new StringBuilder("Result: ")).append(result.toString()).toString());
    }
}
