/*
 * Tests the workbench's scripting jobs on the one shared window that WorkbenchFixture starts.
 * Actions are fired as SWT events on the UI thread: menu, toolbar and tree-menu items get
 * Selection events. Results are then polled from the status label, the Output browser, the
 * workspace files and the fixture's list of closed message boxes. Ruby is also run directly
 * through ScriptingManager.evaluateRuby, returning several values joined by ';' for one split.
 * Before each action a test clears the status or notes messageCount(), so the later wait matches
 * only what that action produced.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.internal.C;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The scripting jobs of the workbench, run on the window Workbench builds. */
public class WorkbenchScriptsTest {
	/**
	 * start() hands every test the same workbench, so the editor, script tree, portfolio and
	 * workspace files carry over between tests and each test resets what it reads.
	 */
	private final WorkbenchFixture wb = WorkbenchFixture.start();

	/**
	 * One script through File > Run Script, one with an error through the editor toolbar's Run,
	 * one through the script tree's Run.
	 */
	@Test
	public void runScriptsThreeWays() throws Exception {
		StyledText editor = wb.widget(ComponentManager.EDITOR);
		// Widgets may only be touched on the UI thread; the editor script ends with 6 * 7, so
		// "Result: 42" can only come from this run.
		wb.run(() -> {
			Workbench.installScript("f.puts 'from the tree'\n'ab' * 2", "run.rb", "run");
			editor.setText("f.clear\nf.puts 'a < b'\nf.putsHTML '<i>raw</i>'\n"
					+ "f.putTable [['h1', 'h2'], [1, 2]]\n"
					+ "f.addToReport(f.makeDataRow(['Fair Value', 9.5]), Java::Unnamed::Asset.new('REPORTED', 1))\n"
					+ "f.showReport\n6 * 7");
		});
		// Blanking the status first means waitStatus cannot match a "Result:" line left by an
		// earlier run.
		setStatus("");
		click("&File", "Run Script (Ctrl-T)");
		assertEquals("Result: 42", waitStatus("Result:"));
		// REPORTED is the asset added last, so once it shows the earlier lines are in Output too;
		// puts escapes '<' while putsHTML passes markup through unchanged.
		String html = waitOutput("REPORTED");
		assertTrue(html, html.contains("<p>a &lt; b</p><i>raw</i>"));
		assertTrue(html, html.contains("<th>h1</th><th>h2</th></tr><tr bgcolor=\"#CCCCCC\"><td>1</td><td>2</td>"));
		assertTrue(html, html.contains("<td>Fair Value</td></tr><tr style=\"background-color: white\"><td>REPORTED</td><td>Equity</td><td>9.5</td>"));

		wb.run(() -> editor.setText("f.clear\nraise 'boom'"));
		setStatus("");
		wb.run(() -> {
			// The editor's Run is the ToolItem labelled Run in any ToolBar among the editor's
			// siblings.
			for (Control c : editor.getParent().getChildren())
				if (c instanceof ToolBar)
					for (ToolItem item : ((ToolBar) c).getItems())
						if (item.getText().equals("Run"))
							item.notifyListeners(SWT.Selection, new Event());
		});
		// A failing script ends with "Done." instead of a "Result:" line, and its error goes to
		// Output in red.
		assertEquals("Done.", waitStatus("Done."));
		html = waitOutput("boom");
		assertTrue(html, html.contains("<p style=\"color: red\"><b>Error</b>: ") && html.contains("boom"));

		setStatus("");
		treeMenu("run.rb", "Run");
		assertEquals("Result: abab", waitStatus("Result:"));
		assertTrue(waitOutput("from the tree").contains("<p>from the tree</p>"));
	}

	/** The script API for data and maths, each value against one worked out by hand. */
	@Test
	public void scriptApiValues() {
		// The script builds one Ruby array, maps each element to a string and joins them with ';',
		// so v[i] below is element i.
		Object out = ScriptingManager.evaluateRuby(String.join("\n",
				"def v(*xs) xs.map { |x| x.to_java(:double) } end",
				"a = f.makeEquity('SA', 'US', 'SA US')",
				"b = f.makeEquity('SB', 'XX', 'SB XX')",
				"r = f.makeRate('SR', 'US', 'SR US', true, 2.0)",
				"f.importDataCSV(\"Date,Price\\n2010-01-04,5\\n2010-01-05,4\\n2010-01-06,1\\n2010-01-07,2\\n2010-01-08,3\\n\", a)",
				"d = f.getDate('2010-01-09')",
				"ret = f.getReturns(f.asset('SA'), 'Price', d, 2)",
				"reg = f.makeRegression([[1], [2], [3]], [2, 4, 6])",
				"p = f.makePortfolio",
				"p.addHolding(a, 1.0)",
				"p.addCovariance(a, a, 0.04)",
				"x, y, u, w = %w(x y u v).map { |n| f.makeSymbolic(n) }",
				"[f.asset('SR').getFieldByName('MATURITY'), b.nil?, f.assets.include?(a), ret.to_a.join(' '),",
				" f.variance(ret), f.getRealizedVolatility(a, 'Price', d, 3),",
				" f.covariance([1, 2, 3].to_java(:double), [2, 4, 7].to_java(:double)),",
				" f.correlation([1, 2, 3].to_java(:double), [2, 4, 7].to_java(:double)),",
				" f.uniGaussianCDF(3, 1, 2), f.uniGaussianPDF(3, 1, 2), f.makeMatrix([[1, 2], [3, 4]]).get(1, 0),",
				" f.bigDecimal(0.5), f.symbolic('Expand[(x+1)^2]'), x.sum(y).multiply(u.sum(w)).expand,",
				" reg.predictLinearRegression([4.0].to_java(:double)),",
				" reg.predictRidgeRegression([4.0].to_java(:double), f.makeMatrix([[1]])),",
				" f.getPositions.getHoldings.length, p.getVaR(0.95),",
				" (reg.addPoint([4.0].to_java(:double), 20.0); reg.predictLinearRegression([4.0].to_java(:double)))].map(&:to_s).join(';')"));
		String[] v = out.toString().split(";");
		assertEquals("2.0", v[0]); // makeRate's maturity, found by asset
		assertEquals("true", v[1]); // makeEquity refuses an unknown country
		assertEquals("true", v[2]);
		assertEquals("1.0 0.5", v[3]); // 1 -> 2 -> 3
		// Population variance of returns 1.0 and 0.5: mean 0.75, squared deviations 0.0625 each,
		// averaged to 0.0625.
		assertEquals(0.0625, Double.parseDouble(v[4]), 1e-12);
		// population sd of ln 2, ln 1.5 is ln(4/3)/2, times sqrt(1 / ((2/365) / 2)): two daily intervals
		assertEquals(Math.log(4 / 3.0) / 2 * Math.sqrt(365), Double.parseDouble(v[5]), 1e-9);
		// x deviations -1, 0, 1 and y deviations -7/3, -1/3, 8/3 give products summing to 5,
		// divided by n = 3.
		assertEquals(5 / 3.0, Double.parseDouble(v[6]), 1e-12);
		// Population variances are 2/3 for x and (49 + 1 + 64) / 9 / 3 = 114/27 for y.
		assertEquals((5 / 3.0) / Math.sqrt(2 / 3.0 * 114 / 27.0), Double.parseDouble(v[7]), 1e-12);
		assertEquals(0.841345, Double.parseDouble(v[8]), 1e-6); // Phi(1)
		// Normal density at 3 with mean 1 and sd 2: z = 1, so exp(-1/2) / (2 sqrt(2 pi)).
		assertEquals(Math.exp(-0.5) / (2 * Math.sqrt(2 * Math.PI)), Double.parseDouble(v[9]), 1e-12);
		// get(1, 0) is zero-based: second row, first column, which is 3.
		assertEquals("3.0", v[10]);
		assertEquals("0.5", v[11]);
		assertEquals("1+2*x+x^2", v[12]);
		assertEquals("((x*u)+(x*v)+(y*u)+(y*v))", v[13]);
		assertEquals(8.0, Double.parseDouble(v[14]), 1e-9); // y = 2x
		assertEquals(4 * 28 / 15.0, Double.parseDouble(v[15]), 1e-9); // 4 * 28 / (14 + 1)
		// Compared with the live portfolio rather than a fixed count, since earlier tests may have
		// changed it.
		assertEquals(PortfolioManager.getInstance().getPortfolio().getHoldings().length, Integer.parseInt(v[16]));
		// weight 1, variance 0.04: z(0.95) * 0.2 - 0.04
		assertEquals(1.6448536 * 0.2 - 0.04, Double.parseDouble(v[17]), 1e-6);
		// No intercept: X'X = 1 + 4 + 9 + 16 = 30 and X'y = 2 + 8 + 18 + 80 = 108, giving slope
		// 3.6 and 14.4 at x = 4.
		assertEquals(4 * 108 / 30.0, Double.parseDouble(v[18]), 1e-9); // refitted after a fourth point (4, 20)
	}

	/** Each graph's show() writes a JPEG into tmp_dir and shows it in Output; popup() opens it. */
	@Test
	public void chartsShowAndPopUp() throws Exception {
		Object out = ScriptingManager.evaluateRuby(String.join("\n",
				"t = f.makeTimeSeriesGraph('ts')",
				"t.addSeries('A', [f.getDate('2010-01-04'), f.getDate('2010-01-05')].to_java, [1.0, 2.0].to_java(:double))",
				"b = f.makeBarGraph('bars')",
				"b.addPoint('s', 'x', 1.0)",
				"h = f.makeHistogram('hist', [1.0, 2.0, 2.5, 4.0].to_java(:double), 2)",
				"l = f.makeLineGraph('line')",
				"l.addSeries('l', [0.0, 1.0].to_java(:double), [1.0, 3.0].to_java(:double))",
				"[t.show, b.show, h.show, l.show, h.popup].join(';')"));
		String[] files = out.toString().split(";");
		// Index 3 is the last show() call, so its image appearing means Output is complete; index
		// 4 is the popup's file.
		String html = waitOutput(files[3]);
		assertTrue(html, html.startsWith("<HTML><HEAD><BASE href=\"file://" + wb.workspace().getPath() + "/\" />"));
		for (String file : files) {
			assertEquals(wb.workspace(), new File(file).getParentFile());
			byte[] jpeg = Files.readAllBytes(Path.of(file));
			// Every JPEG starts with the bytes FF D8.
			assertTrue(file, (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
		}
		for (int i = 0; i < 4; i++)
			assertTrue(html, html.contains("<p><img src=\"file://" + files[i] + "\" /></p>"));
		// The popup is found as a shell holding a composite whose only child is a Label with an
		// image; closing it leaves no extra shell on the shared display.
		assertTrue(wb.call(() -> {
			for (Shell shell : wb.display().getShells())
				for (Control c : shell.getChildren())
					if (c instanceof Composite && ((Composite) c).getChildren().length == 1
							&& ((Composite) c).getChildren()[0] instanceof Label
							&& ((Label) ((Composite) c).getChildren()[0]).getImage() != null) {
						shell.close();
						return true;
					}
			return false;
		}));
	}

	/** Install and readURL on a file: URL and on a server on 127.0.0.1; unnamed.Tim prints a page. */
	@Test
	public void installReadUrlAndTim() throws Exception {
		String code = "f.puts 'installed'\n";
		File lib = writeInWorkspace("lib/hello.rb", code);
		// Port 0 lets the system pick a free port, read back for the URL below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page", x -> {
			byte[] body = "served text".getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		String page = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
		try {
			int mark = wb.messageCount();
			// Installing a missing file is expected to give nil and show an "Error" message box,
			// which the fixture records and closes.
			Object out = ScriptingManager.evaluateRuby(String.join("\n",
					"[f.install('" + lib.toURI() + "'), f.ingest('hello.rb'), f.readURL('" + page + "'),",
					" f.install('" + new File(wb.workspace(), "lib/missing.rb").toURI() + "').nil?].join(';')"));
			assertEquals("hello.rb;" + code + ";served text;true", out.toString());
			assertTrue(wb.waitForMessage("Error", mark, 5000)); // "Error reading URL."
			StyledText editor = wb.widget(ComponentManager.EDITOR);
			assertEquals(code, wb.call(editor::getText));
			// The installed script is filed under a tree folder named after the directory it came
			// from.
			assertEquals("lib", wb.call(() -> treeItem("hello.rb").getParentItem().getText()));
			assertEquals(code, Files.readString(new File(wb.workspace(), "hello.rb").toPath()));
			// installed again after a change, the stored script holds the new code
			Files.writeString(lib.toPath(), "f.puts 'again'\n");
			assertEquals("f.puts 'again'\n", ScriptingManager.evaluateRuby("f.install('" + lib.toURI() + "'); f.ingest('hello.rb')").toString());

			// Tim.main prints to System.out, so the stream is swapped and restored in finally even
			// if it throws.
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			PrintStream stdout = System.out;
			System.setOut(new PrintStream(printed, true));
			try {
				Tim.main(new String[] { page });
			} finally {
				System.setOut(stdout);
			}
			assertEquals("served text" + System.lineSeparator(), printed.toString());
		} finally {
			server.stop(0);
		}
	}

	/** Open an external script, edit it through the Edit menu, refused save, tree Open and Delete. */
	@Test
	public void scriptsOpenEditSaveRefusedTreeOpenDelete() throws Exception {
		String code = "def sq(x)\n  x*x\nend\n";
		File ext = writeInWorkspace("ext/edit.rb", code);
		StyledText editor = wb.widget(ComponentManager.EDITOR);

		// The chooser must be watched for before the menu opens it; runAsync is used because the
		// handler runs the dialog's own loop, and a synchronous call would not return until it
		// closed.
		answerFileChooser(ext);
		wb.runAsync(() -> menuItem("&File", "Open External Script").notifyListeners(SWT.Selection, new Event()));
		// Polls for up to 100 x 100 ms = 10 s.
		for (int i = 0; i < 100 && !code.equals(wb.call(editor::getText)); i++)
			Thread.sleep(100);
		assertEquals(code, wb.call(editor::getText));
		assertEquals(code, Files.readString(new File(wb.workspace(), "edit.rb").toPath()));
		assertTrue(wb.call(() -> editor.getStyleRangeAtOffset(0).fontStyle == SWT.BOLD)); // "def"

		click("&Edit", "Select All (Ctrl-A)");
		assertEquals(code, wb.call(editor::getSelectionText));
		// Offsets 4 to 6 select "sq" in "def sq(x)"; pasting it at offset 0 gives "sq" + code.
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
		// With no licence, saving shows "Register your copy!" and the file on disk keeps its old
		// code.
		click("&File", "Save Script");
		assertTrue(wb.waitForMessage("Register your copy!", mark, 5000));
		assertEquals(code, Files.readString(new File(wb.workspace(), "edit.rb").toPath()));

		click("&File", "New Script");
		assertEquals("", wb.call(editor::getText));
		treeMenu("edit.rb", "Open");
		assertEquals(code, wb.call(editor::getText));
		// an empty script installs and opens
		wb.run(() -> Workbench.installScript("", "empty.rb", "blank"));
		// Opening edit.rb first puts non-empty text in the editor, so the empty result proves
		// empty.rb was opened.
		treeMenu("edit.rb", "Open");
		treeMenu("empty.rb", "Open");
		assertEquals("", wb.call(editor::getText));
		// the same file name in another folder is the same file: one entry, not two
		wb.run(() -> Workbench.installScript("1", "empty.rb", "other"));
		// Splitting with limit -1 keeps trailing empty parts, so the part count minus 1 counts
		// occurrences: "x empty.rb y" gives 2 parts, 1 entry.
		assertEquals(1, Files.readString(new File(wb.workspace(), "scripts.dat").toPath()).split("empty.rb", -1).length - 1);
		treeMenu("edit.rb", "Delete");
		assertNull(ScriptManager.getInstance().getScriptByFileName("edit.rb"));
		assertNull(wb.call(() -> treeItem("edit.rb")));
	}

	private File writeInWorkspace(String path, String text) throws Exception {
		File file = new File(wb.workspace(), path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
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

	/**
	 * Only two levels are searched, folders at the top and scripts under them; null when no script
	 * matches, which the Delete check relies on.
	 */
	private TreeItem treeItem(String script) {
		for (TreeItem folder : ((Tree) wb.widget(ComponentManager.SCRIPT_TREE)).getItems())
			for (TreeItem item : folder.getItems())
				if (item.getText().equals(script))
					return item;
		return null;
	}

	/** Answers the next GTK file chooser with this file, as if picked and opened. */
	private void answerFileChooser(File file) {
		// NUL-terminated because the bytes go straight to a native GTK call.
		byte[] uri = ("file://" + file.getAbsolutePath() + "\0").getBytes(StandardCharsets.UTF_8);
		Display display = wb.display();
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			// Runs on the UI thread every 100 ms and reads each toplevel window's GObject type
			// name as a C string, looking for a file chooser dialog.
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
			// Reschedules itself until a chooser appears.
			display.timerExec(100, poll[0]);
		};
		// SWT accepts timerExec only on the UI thread, so the first poll is scheduled from there.
		wb.run(() -> display.timerExec(100, poll[0]));
	}

	/**
	 * Labels must match exactly, including the '&' mnemonic and any accelerator text; an unknown
	 * item fails the test with AssertionError.
	 */
	private MenuItem menuItem(String menu, String item) {
		for (MenuItem m : ((Shell) wb.widget(ComponentManager.MAIN_SHELL)).getMenuBar().getItems())
			if (m.getText().equals(menu))
				for (MenuItem i : m.getMenu().getItems())
					if (i.getText().equals(item))
						return i;
		throw new AssertionError("no menu item " + item);
	}

	private void setStatus(String text) {
		Label status = wb.widget(ComponentManager.STATUS_LABEL);
		wb.run(() -> status.setText(text));
	}

	private String waitStatus(String prefix) throws InterruptedException {
		Label status = wb.widget(ComponentManager.STATUS_LABEL);
		return waitFor(status::getText, s -> s.startsWith(prefix));
	}

	private String waitOutput(String part) throws InterruptedException {
		Browser out = wb.widget(ComponentManager.OUTPUT);
		return waitFor(out::getText, s -> s.contains(part));
	}

	/** Reads on the UI thread until the text is done, for up to 30 s; returns the last text read. */
	private String waitFor(Callable<String> read, Predicate<String> done) throws InterruptedException {
		// s starts empty and the loop reads up to 300 times, 100 ms apart (30 s); the last text is
		// returned even if not done, so the caller's assertion shows what was read.
		String s = "";
		for (int i = 0; i < 300 && !done.test(s = wb.call(read)); i++)
			Thread.sleep(100);
		return s;
	}
}
