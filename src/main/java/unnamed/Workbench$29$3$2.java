/*
 * Sets the status label of this$2 to "Done." when run.
 */
package unnamed;

class Workbench$29$3$2 extends Thread {
  final Workbench$29$3 this$2;
  
  Workbench$29$3$2(final Workbench$29$3 this$2) {
    this.this$2 = this$2;
  }
  
  public void run() {
    this.this$2.statusItem.setText("Done.");
  }
}
