/*
 * Runnable that writes "Result: " followed by the result's toString to the enclosing object's
 * status label.
 */
package unnamed;

 class Workbench$23$3 extends Thread {  final Object result;
   final Workbench$23 outer;
  
   Workbench$23$3(final Workbench$23 outer, final Object result) {
    super();
    this.outer = outer;
    this.result = result;
  }
  
   @Override
   public void run() {
    outer.statusItem.setText("Result: " + result.toString());
  }
  
}
