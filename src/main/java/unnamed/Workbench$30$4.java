/*
 * Handles a selection by opening the script whose file name is the text of the first tree item,
 * using the array captured at construction rather than anything in the event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class Workbench$30$4 extends SelectionAdapter
{
	final TreeItem treeItems[];
    final Workbench$30 outer;

	Workbench$30$4(Workbench$30 outerIn, TreeItem[] treeItemsIn)
	{
		super();
        outer = outerIn;
		treeItems = treeItemsIn;
	}

	public void widgetSelected(SelectionEvent event)
	{
		// An empty array makes the selection do nothing, and any items after the first are
		// ignored.
		if(treeItems.length > 0)
		{
			TreeItem item = treeItems[0];
			// The script info found by file name goes to Workbench.access$700 together with the
			// enclosing object's mainShell, with no null check here.
			ScriptInfo sI = ScriptManager.getInstance().getScriptByFileName(item.getText());
			Workbench.access$700(outer.mainShell, sI);
		}
	}
}
