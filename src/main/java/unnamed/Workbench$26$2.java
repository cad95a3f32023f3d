/*
 * Runs the script named by the first selected tree item on a worker thread and reports in the
 * status label when it ends. The worker writes its return value into a one-element array. A second
 * thread joins the worker, then posts "Done." through syncExec, and posts "Result: ..." only when
 * the value is non-null.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;

class Workbench$26$2 extends SelectionAdapter {
  final TreeItem[] treeItems;
  
  final Label statusItem;
  
  final Composite parent;
  
  final Workbench$26 this$1;
  
  Workbench$26$2(final Workbench$26 this$1, final TreeItem[] treeItems, final Label statusItem, final Composite parent) {
    this.this$1 = this$1;
    this.treeItems = treeItems;
    this.statusItem = statusItem;
    this.parent = parent;
  }
  
  public void widgetSelected(final SelectionEvent event) {
    if (this.treeItems.length > 0) {
      final TreeItem ti = this.treeItems[0];
      final ScriptInfo i = ScriptManager.getInstance().getScriptByFileName(ti.getText());
      // A one-element array lets the worker hand back its result, because the inner classes can
      // capture only final locals.
      final Object[] result = new Object[1];
      final Thread t = new Workbench$26$2$1(this, result, i);
      if (i == null)
        return; 
      t.start();
      // The UI thread must not wait for t (the script may call syncExec), so another thread waits
      // for it and then posts the status.
      new Thread() {
        public void run() {
          try {
            t.join();
          } catch (InterruptedException e) {
            // If the waiting thread is interrupted, no status is posted at all.
            return;
          } 
          final Runnable done = new Workbench$26$2$2(Workbench$26$2.this);
          // Read only after join returns, so the worker's write to result[0] is visible here.
          final Object r = result[0];
          Workbench$26$2.this.parent.getDisplay().syncExec(done);
          if (r != null) {
            final Runnable doResult = new Workbench$26$2$3(Workbench$26$2.this, r);
            Workbench$26$2.this.parent.getDisplay().syncExec(doResult);
          } 
        }
      }.start();
    } 
  }
}
