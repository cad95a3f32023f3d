/*
 * Selection listener that runs the script named by the first captured tree item on a worker
 * thread, which writes its result into a one-slot array. A second thread joins the worker and then
 * uses syncExec to set "Done." and, for a non-null result, the result text. Nothing runs when the
 * array is empty or no script matches.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;

 class Workbench$24$2 extends SelectionAdapter {  final TreeItem[] treeItems;
   final Label statusItem;
   final Composite parent;
   final Workbench$24 outer;
  
   Workbench$24$2(final Workbench$24 outer, final TreeItem[] treeItems, final Label statusItem, final Composite parent) {
    super();
    this.outer = outer;
    this.treeItems = treeItems;
    this.statusItem = statusItem;
    this.parent = parent;
  }
  
   public void widgetSelected(SelectionEvent event) {
    if (treeItems.length > 0) {
     TreeItem treeItem = treeItems[0];
     ScriptInfo info = ScriptManager.getInstance().getScriptByFileName(treeItem.getText());
     final Object objs[] = new Object[1];
     final Thread t1 = new Workbench$24$2$1(this, objs, info);
  
     if (info == null) {
      return;
     }
  
     t1.start();
     // The UI thread must not wait for t1 (the script may call syncExec), so another thread waits
     // for it and then posts the status.
     new Thread() {
      public void run() {
       try {
        t1.join();
       } catch (InterruptedException e) {
        // An interrupted wait returns at once, leaving the status label unchanged.
        return;
       }
  
       final Thread t2 = new Workbench$24$2$2(Workbench$24$2.this);
  
       // Reading objs[0] only after join guarantees this thread sees the worker's write.
       final Object result = objs[0];
       parent.getDisplay().syncExec(t2);
  
       if (result != null) {
        final Thread t3 = new Workbench$24$2$3(Workbench$24$2.this, result);
  
        parent.getDisplay().syncExec(t3);
       }  
      }
     }.start();
    }
  
  }
  
}
