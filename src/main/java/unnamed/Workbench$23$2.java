/*
 * Runnable that writes "Done." to the enclosing object's status label.
 */
package unnamed;

 class Workbench$23$2 extends Thread {  final Workbench$23 outer;
  
   Workbench$23$2(final Workbench$23 outer) {
    super();
    this.outer = outer;
  }
  
   @Override
   public void run() {
    outer.statusItem.setText("Done.");
  }
  
}
