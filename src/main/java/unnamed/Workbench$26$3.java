/*
 * Handles a selection by looking up the script whose file name equals the first tree item's text.
 * It passes that script, with this$1's shell, to Workbench.access$400.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class Workbench$26$3 extends SelectionAdapter {
  final TreeItem[] treeItems;
  
  final Workbench$26 this$1;
  
  Workbench$26$3(final Workbench$26 this$1, final TreeItem[] treeItems) {
    this.this$1 = this$1;
    this.treeItems = treeItems;
  }
  
  public void widgetSelected(final SelectionEvent event) {
    // With no tree items, the selection does nothing.
    if (this.treeItems.length > 0) {
      final TreeItem ti = this.treeItems[0];
      final ScriptInfo i = ScriptManager.getInstance().getScriptByFileName(ti.getText());
      Workbench.access$400(this.this$1.mainShell, i);
    } 
  }
}
