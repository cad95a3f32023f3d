/*
 * Thread body that evaluates the given Ruby code through ScriptingManager and writes "Done." to
 * the status label only after evaluation returns.
 */
package unnamed;

import org.eclipse.swt.widgets.Label;

 class Workbench$19$1 extends Thread {  final String code;
   final Label statusItem;
   final Workbench$19 outer;
  
   Workbench$19$1(final Workbench$19 outer, final String code, final Label statusItem) {
    super();
    this.outer = outer;
    this.code = code;
    this.statusItem = statusItem;
  }
  
   @Override
   public void run() {
    ScriptingManager.evaluateRuby(code);
    statusItem.setText("Done.");
  }
  
}
