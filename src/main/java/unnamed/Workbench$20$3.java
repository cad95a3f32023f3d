/*
 * Runnable that writes "Result: " followed by the result's toString to the enclosing object's
 * status label.
 */
package unnamed;

 class Workbench$20$3 extends Thread {  final Object result;
   final Workbench$20 outer;
  
   Workbench$20$3(final Workbench$20 outer, final Object result) {
    super();
    this.outer = outer;
    this.result = result;
  }
  
   @Override
   public void run() {
    outer.statusItem.setText("Result: " + result.toString());
  }
  
}
