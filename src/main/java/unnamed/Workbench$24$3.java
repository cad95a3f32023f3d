/*
 * Handles a selection event by looking up the script whose file name equals the first tree item's
 * text. It then passes that script, with the shell of this$0, to Workbench.access$400.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class Workbench$24$3 extends SelectionAdapter {
  final TreeItem[] treeItems;
  
  final Workbench$24 this$0;
  
  Workbench$24$3(final Workbench$24 $this, final TreeItem[] treeItems) {
    this.this$0 = $this;
    this.treeItems = treeItems;
  }
  
  public void widgetSelected(final SelectionEvent event) {
    // With no tree items, the selection does nothing.
    if (this.treeItems.length > 0) {
      final TreeItem ti = this.treeItems[0];
      final ScriptInfo i = ScriptManager.getInstance().getScriptByFileName(ti.getText());
      Workbench.access$400(this.this$0.mainShell, i);
    } 
  }
}
