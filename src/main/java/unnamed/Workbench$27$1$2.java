/*
 * Writes "Result: " followed by the value's toString into the status label of this$2.
 */
package unnamed;

class Workbench$27$1$2 extends Thread {
  final Object value;
  
  final Workbench$27$1 this$2;
  
  Workbench$27$1$2(final Workbench$27$1 this$2, final Object value) {
    this.this$2 = this$2;
    this.value = value;
  }
  
  public void run() {
    this.this$2.statusItem.setText("Result: " + this.value.toString());
  }
}
