/*
 * Runnable that writes "Done." to the enclosing object's status label.
 */
package unnamed;

 class Workbench$22$2 extends Thread {  final Workbench$22 outer;
  
   Workbench$22$2(final Workbench$22 outer) {
    super();
    this.outer = outer;
  }
  
   @Override
   public void run() {
    outer.statusItem.setText("Done.");
  }
  
}
