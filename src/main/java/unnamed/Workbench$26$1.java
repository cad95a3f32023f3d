/*
 * Handles a selection by finding the script whose file name is the first tree item's text. It
 * passes that script to Workbench.access$300 and then clears the undo buffers.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class Workbench$26$1 extends SelectionAdapter {
  final TreeItem[] treeItems;
  
  final Workbench$26 this$1;
  
  Workbench$26$1(final Workbench$26 this$1, final TreeItem[] treeItems) {
    this.this$1 = this$1;
    this.treeItems = treeItems;
  }
  
  public void widgetSelected(final SelectionEvent event) {
    if (this.treeItems.length > 0) {
      final TreeItem ti = this.treeItems[0];
      final ScriptInfo i = ScriptManager.getInstance().getScriptByFileName(ti.getText());
      // A name with no matching script does nothing, and the undo buffers are left as they were.
      if (i != null) {
        Workbench.access$300(i);
        Workbench.clearUndoBuffers();
      } 
    } 
  }
}
