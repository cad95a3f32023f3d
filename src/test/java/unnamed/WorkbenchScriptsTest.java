package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.internal.C;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/** The scripting jobs of the workbench (issue 7), run on the window Workbench builds. */
public class WorkbenchScriptsTest {
	private final WorkbenchFixture wb = WorkbenchFixture.start();

	@Test
	public void runScriptFromMenuShowsOutputAndValue() throws Exception {
		StyledText editor = wb.widget(ComponentManager.EDITOR);
		Label status = wb.widget(ComponentManager.STATUS_LABEL);
		wb.run(() -> {
			editor.setText("f.clear\nf.puts 'hello <b>'\nf.putsHTML '<i>raw</i>'\nf.putTable [['h1','h2'],[1,2]]\n6*7");
			status.setText("");
		});
		wb.run(() -> menuItem("&File", "Run Script (Ctrl-T)").notifyListeners(SWT.Selection, new Event()));
		assertEquals("Result: 42", waitStatus("Result:"));
		String html = waitOutput("</table>");
		System.out.println(html);
	}

	/** W5: open an external script, edit it through the Edit menu, refused save, tree Open and Delete. */
	@Test
	public void scriptsOpenEditSaveRefusedTreeOpenDelete() throws Exception {
		String code = "def sq(x)\n  x*x\nend\n";
		File ext = new File(wb.workspace(), "i7ext/i7edit.rb");
		ext.getParentFile().mkdirs();
		Files.writeString(ext.toPath(), code);
		StyledText editor = wb.widget(ComponentManager.EDITOR);

		answerFileChooser(ext);
		wb.runAsync(() -> menuItem("&File", "Open External Script").notifyListeners(SWT.Selection, new Event()));
		for (int i = 0; i < 100 && !code.equals(wb.call(editor::getText)); i++)
			Thread.sleep(100);
		assertEquals(code, wb.call(editor::getText));
		assertEquals(code, Files.readString(new File(wb.workspace(), "i7edit.rb").toPath()));
		assertTrue(wb.call(() -> editor.getStyleRangeAtOffset(0).fontStyle == SWT.BOLD)); // "def"

		click("&Edit", "Select All (Ctrl-A)");
		assertEquals(code, wb.call(editor::getSelectionText));
		wb.run(() -> editor.setSelection(4, 6));
		click("&Edit", "Copy (Ctrl-C)");
		wb.run(() -> editor.setSelection(0));
		click("&Edit", "Paste (Ctrl-V)");
		assertEquals("sq" + code, wb.call(editor::getText));
		click("&Edit", "Undo (Ctrl-Z)");
		assertEquals(code, wb.call(editor::getText));
		click("&Edit", "Redo (Ctrl-R)");
		assertEquals("sq" + code, wb.call(editor::getText));

		int mark = wb.messageCount();
		click("&File", "Save Script");
		assertTrue(wb.waitForMessage("Register your copy!", mark, 5000));
		assertEquals(code, Files.readString(new File(wb.workspace(), "i7edit.rb").toPath()));

		click("&File", "New Script");
		assertEquals("", wb.call(editor::getText));
		treeMenu("i7edit.rb", "Open");
		assertEquals(code, wb.call(editor::getText));
		treeMenu("i7edit.rb", "Delete");
		assertNull(ScriptManager.getInstance().getScriptByFileName("i7edit.rb"));
		assertNull(wb.call(() -> treeItem("i7edit.rb")));
	}

	private void click(String menu, String item) {
		wb.run(() -> menuItem(menu, item).notifyListeners(SWT.Selection, new Event()));
	}

	/** Selects the script in the tree and picks an entry of the tree's context menu. */
	private void treeMenu(String script, String entry) {
		wb.run(() -> {
			Tree tree = wb.widget(ComponentManager.SCRIPT_TREE);
			tree.setSelection(treeItem(script));
			tree.getMenu().notifyListeners(SWT.Show, new Event());
			for (MenuItem i : tree.getMenu().getItems())
				if (i.getText().equals(entry))
					i.notifyListeners(SWT.Selection, new Event());
		});
	}

	private TreeItem treeItem(String script) {
		for (TreeItem folder : ((Tree) wb.widget(ComponentManager.SCRIPT_TREE)).getItems())
			for (TreeItem item : folder.getItems())
				if (item.getText().equals(script))
					return item;
		return null;
	}

	/** Answers the next GTK file chooser with this file, as if picked and opened. */
	private void answerFileChooser(File file) {
		byte[] uri = ("file://" + file.getAbsolutePath() + "\0").getBytes(StandardCharsets.UTF_8);
		Display display = wb.display();
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			long list = GTK.gtk_window_list_toplevels();
			for (int i = 0; i < OS.g_list_length(list); i++) {
				long w = OS.g_list_nth_data(list, i);
				long name = OS.G_OBJECT_TYPE_NAME(w);
				byte[] b = new byte[C.strlen(name)];
				C.memmove(b, name, b.length);
				if (new String(b, StandardCharsets.US_ASCII).equals("GtkFileChooserDialog")) {
					GTK3.gtk_file_chooser_set_uri(w, uri);
					// GTK_RESPONSE_ACCEPT, once the chooser has selected the file
					display.timerExec(500, () -> OS.g_signal_emit_by_name(w, "response\0".getBytes(StandardCharsets.US_ASCII), -3));
					return;
				}
			}
			display.timerExec(100, poll[0]);
		};
		wb.run(() -> display.timerExec(100, poll[0]));
	}

	private MenuItem menuItem(String menu, String item) {
		for (MenuItem m : ((Shell) wb.widget(ComponentManager.MAIN_SHELL)).getMenuBar().getItems())
			if (m.getText().equals(menu))
				for (MenuItem i : m.getMenu().getItems())
					if (i.getText().equals(item))
						return i;
		throw new AssertionError("no menu item " + item);
	}

	private String waitStatus(String prefix) throws InterruptedException {
		Label status = wb.widget(ComponentManager.STATUS_LABEL);
		String s = "";
		for (int i = 0; i < 600 && !(s = wb.call(status::getText)).startsWith(prefix); i++)
			Thread.sleep(100);
		return s;
	}

	private String waitOutput(String part) throws InterruptedException {
		Browser out = wb.widget(ComponentManager.OUTPUT);
		String s = "";
		for (int i = 0; i < 100 && !(s = wb.call(out::getText)).contains(part); i++)
			Thread.sleep(100);
		return s;
	}
}
