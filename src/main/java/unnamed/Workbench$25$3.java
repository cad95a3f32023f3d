/*
 * Puts "Result: " and the value's toString in this$0's status label, so value must be non-null.
 */
package unnamed;

class Workbench$25$3 extends Thread {
  final Object value;
  
  final Workbench$25 this$0;
  
  Workbench$25$3(final Workbench$25 this$0, final Object value) {
    this.this$0 = this$0;
    this.value = value;
  }
  
  public void run() {
    this.this$0.statusItem.setText("Result: " + this.value.toString());
  }
}
