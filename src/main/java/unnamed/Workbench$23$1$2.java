/*
 * Runnable that writes "Result: " plus the result's toString to the status label reached through
 * outer.outer.
 */
package unnamed;

 class Workbench$23$1$2 extends Thread {  final Object result;
   final Workbench$23$1 outer;
  
   Workbench$23$1$2(final Workbench$23$1 outer, final Object result) {
    super();
    this.outer = outer;
    this.result = result;
  }
  
   @Override
   public void run() {
    outer.outer.statusItem.setText("Result: " + result.toString());
  }
  
}
