/*
 * Evaluates the given code as Ruby on its own thread. It then posts "Done." to the status label
 * through syncExec, and also posts "Result: " with the value's text when the value is non-null.
 */
package unnamed;

import org.eclipse.swt.widgets.Label;

class Workbench$27$1 extends Thread {
  final String code;
  
  final Label statusItem;
  
  final Workbench$27 this$1;
  
  Workbench$27$1(final Workbench$27 this$1, final String code, final Label statusItem) {
    this.this$1 = this$1;
    this.code = code;
    this.statusItem = statusItem;
  }
  
  public void run() {
    Object o = ScriptingManager.evaluateRuby(this.code);
    Runnable done = new Workbench$27$1$1(this);
    this.this$1.parent.getDisplay().syncExec(done);
    if (o != null) {
      Runnable doo = new Workbench$27$1$2(this, o);
      this.this$1.parent.getDisplay().syncExec(doo);
    } 
  }
}
