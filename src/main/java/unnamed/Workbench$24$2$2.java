/*
 * Runnable that writes "Done." to the enclosing listener's status label.
 */
package unnamed;

 class Workbench$24$2$2 extends Thread {  final Workbench$24$2 outer;
  
   Workbench$24$2$2(final Workbench$24$2 outer) {
    super();
    this.outer = outer;
  }
  
   @Override
   public void run() {
    outer.statusItem.setText("Done.");
  }
  
}
