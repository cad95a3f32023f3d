/*
 * Selection listener that looks up the script whose file name equals the text of the first tree
 * item, which was captured when the listener was built, and hands it to Workbench.access$200. It
 * does nothing when the array is empty or no script matches.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

 class Workbench$18$1 extends SelectionAdapter {  final TreeItem[] treeItems;
   final Workbench$18 outer;
  
   Workbench$18$1(final Workbench$18 outer, final TreeItem[] treeItems) {
    super();
    this.outer = outer;
    this.treeItems = treeItems;
  }
  
   public void widgetSelected(SelectionEvent e) {
    if (treeItems.length > 0) {
     TreeItem treeItem = treeItems[0];
     ScriptInfo info = ScriptManager.getInstance().getScriptByFileName(treeItem.getText());
     if (info != null) {
      Workbench.access$200(info);
     }
    }
  
  }
  
}
