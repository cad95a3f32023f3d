/*
 * Writes "Result: " followed by the held value's toString into the enclosing object's status text;
 * a null value would throw NullPointerException at toString.
 */
package unnamed;

class Workbench$30$3
extends Thread
{
    final Object result;
    final Workbench$30 outer;

    Workbench$30$3(Workbench$30 outerIn, Object resultIn)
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
