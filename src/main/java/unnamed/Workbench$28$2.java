/*
 * Sets this$0's status label to "Done." when run.
 */
package unnamed;

class Workbench$28$2 extends Thread {
  final Workbench$28 this$0;
  
  Workbench$28$2(final Workbench$28 this$0) {
    this.this$0 = this$0;
  }
  
  public void run() {
    this.this$0.statusItem.setText("Done.");
  }
}
