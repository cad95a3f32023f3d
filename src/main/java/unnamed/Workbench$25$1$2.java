/*
 * Writes "Result: " followed by the value's toString into the status label reached through
 * this$1.this$0.
 */
package unnamed;

class Workbench$25$1$2 extends Thread {
  final Object value;
  
  final Workbench$25$1 this$1;
  
  Workbench$25$1$2(final Workbench$25$1 this$1, final Object value) {
    this.this$1 = this$1;
    this.value = value;
  }
  
  public void run() {
    this.this$1.this$0.statusItem.setText("Result: " + this.value.toString());
  }
}
