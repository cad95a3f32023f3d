/*
 * Replaces the enclosing object's status text with "Result: " plus the held value's toString; a
 * null value would throw NullPointerException.
 */
package unnamed;

class Workbench$32$3$3
extends Thread
{
    final Object result;
    final Workbench$32$3 outer;

    Workbench$32$3$3(Workbench$32$3 outerIn, Object resultIn)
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
