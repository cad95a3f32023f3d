/*
 * Runnable that writes "Result: " followed by the result's toString to the status label of the
 * given Workbench$24$2.
 */
package unnamed;

 class Workbench$24$1$2 extends Thread {  final Object result;
   final Workbench$24$2 outer;
  
   Workbench$24$1$2(final Workbench$24$2 outer, final Object result) {
    super();
    this.outer = outer;
    this.result = result;
  }
  
   @Override
   public void run() {
    outer.statusItem.setText("Result: " + result.toString());
  }
  
}
