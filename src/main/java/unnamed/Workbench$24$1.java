/*
 * Selection listener that looks up the script named by the first captured tree item. If one
 * matches, it passes the script to Workbench.access$300 and then clears the undo buffers. An empty
 * array or an unknown name leaves both untouched.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

 class Workbench$24$1 extends SelectionAdapter {  final TreeItem[] treeItems;
   final Workbench$24 outer;
  
   Workbench$24$1(final Workbench$24 outer, final TreeItem[] treeItems) {
    super();
    this.outer = outer;
    this.treeItems = treeItems;
  }
  
   public void widgetSelected(SelectionEvent event) {
    if (treeItems.length > 0) {
     TreeItem treeItem = treeItems[0];
     ScriptInfo info = ScriptManager.getInstance().getScriptByFileName(treeItem.getText());
     if (info != null) {
      Workbench.access$300(info);
      Workbench.clearUndoBuffers();
     }
    }
  
  }
  
}
