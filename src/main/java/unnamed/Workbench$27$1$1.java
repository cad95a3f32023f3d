/*
 * Sets the status label of this$2 to "Done." when run.
 */
package unnamed;

class Workbench$27$1$1 extends Thread {
  final Workbench$27$1 this$2;
  
  Workbench$27$1$1(final Workbench$27$1 this$2) {
    this.this$2 = this$2;
  }
  
  public void run() {
    this.this$2.statusItem.setText("Done.");
  }
}
