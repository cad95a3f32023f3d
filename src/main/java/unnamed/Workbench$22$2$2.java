/*
 * Runnable that writes "Done." to the status label reached through outer.outer.
 */
package unnamed;

 class Workbench$22$2$2 extends Thread {  final Workbench$22$2 outer;
  
   Workbench$22$2$2(final Workbench$22$2 outer) {
    super();
    this.outer = outer;
  }
  
   @Override
   public void run() {
    outer.outer.statusItem.setText("Done.");
  }
  
}
