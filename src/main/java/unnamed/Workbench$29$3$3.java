/*
 * Writes "Result: " followed by the value's toString into the status label of this$2.
 */
package unnamed;

class Workbench$29$3$3 extends Thread {
  final Object value;
  
  final Workbench$29$3 this$2;
  
  Workbench$29$3$3(final Workbench$29$3 this$2, final Object value) {
    this.this$2 = this$2;
    this.value = value;
  }
  
  public void run() {
    this.this$2.statusItem.setText("Result: " + this.value.toString());
  }
}
