/*
 * Runnable that writes "Result: " plus the result's toString to the status label reached through
 * outer.outer.
 */
package unnamed;

 class Workbench$22$3$3 extends Thread {  final Object result;
   final Workbench$22$3 outer;
  
   Workbench$22$3$3(final Workbench$22$3 outer, final Object result) {
    super();
    this.outer = outer;
    this.result = result;
  }
  
   @Override
   public void run() {
    outer.outer.statusItem.setText("Result: " + result.toString());
  }
  
}
