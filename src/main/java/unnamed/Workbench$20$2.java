/*
 * Runnable that writes "Done." to the enclosing object's status label.
 */
package unnamed;

 class Workbench$20$2 extends Thread {  final Workbench$20 outer;
  
   Workbench$20$2(final Workbench$20 outer) {
    super();
    this.outer = outer;
  }
  
   @Override
   public void run() {
    outer.statusItem.setText("Done.");
  }
  
}
