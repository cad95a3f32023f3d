/*
 * Drives the workbench window through a shared fixture to check that an unlicensed copy refuses
 * gated work and carries on, and that a script simulation runs to a result. Each test sets up
 * assets, runs widget actions on the UI thread with wb.run or wb.call, and then polls either the
 * fixture's message log from a mark taken before the action or the status label. simulate finds a
 * script in the script tree, opens its context menu and fills the simulation dialog with fixed
 * dates and a given period. The simulation tests poll because the run finishes on another thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.WorkbenchFixture.find;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/** Through the workbench window: Run Analysis and the gated maths refuse, Run As Simulation. */
public class AnalysisSimulationTest {
	/**
	 * JUnit 4 makes a new instance for each test method, so this field is set up again for every
	 * test; all widget access below goes through it.
	 */
	private final WorkbenchFixture wb = WorkbenchFixture.start();

	@Test
	public void runAnalysisUnlicensedRefusesAndCarriesOn() {
		Asset und = new Asset("UND", Asset.EQUITY);
		AssetManager.getInstance().addAsset(und);
		Asset opt = new Asset("OPT", Asset.VANILLA_OPTION_EQUITY);
		opt.setFieldByName(Asset.UNDERLIER_GUID, und.getGuid());
		opt.setFieldByName(Asset.STRIKE_PRICE, 40.0);
		opt.setFieldByName(Asset.MATURITY, new FinDate(2011, 8, 3));
		opt.setFieldByName(Asset.OPTION_TYPE, Asset.OPT_TYP_PUT);
		opt.setFieldByName(Asset.EXERCISE_TYPE, Asset.EX_TYP_AMERICAN);
		opt.setFieldByName(Asset.VOL_MODEL, 4);
		opt.setFieldByName(Asset.VOL_MODEL_SOURCE, "0.2");
		AssetManager.getInstance().addAsset(opt);
		// Taken before the action so the wait below is judged against messages logged after this
		// point.
		int mark = wb.messageCount();
		wb.run(() -> {
			Table table = wb.widget(ComponentManager.ASSETS_TABLE);
			TableLayoutManager.getInstance().addAssetToTable(table, opt);
			// The option is added as the table's last row and selected there, so Run Analysis acts
			// on it.
			table.setSelection(table.getItemCount() - 1);
			Shell shell = wb.widget(ComponentManager.MAIN_SHELL);
			// The tool item is found by its text across every toolbar in the main shell, and its
			// selection listeners are fired directly instead of through a real click.
			for (ToolBar bar : find(shell, ToolBar.class))
				for (ToolItem item : bar.getItems())
					if (item.getText().equals("Run Analysis"))
						item.notifyListeners(SWT.Selection, new Event());
		});
		assertTrue(wb.waitForMessage("Register your copy!", mark, 5000));
		// The label is read inside wb.call because SWT widgets may only be touched on the UI
		// thread; "Done" shows the job ended normally after the refusal.
		String status = wb.call(() -> ((Label) wb.widget(ComponentManager.STATUS_LABEL)).getText());
		assertEquals("Done", status);
	}

	@Test
	public void gatedMathsRefuseUnlicensed() {
		int mark = wb.messageCount();
		FinRegression reg = new FinRegression();
		reg.addPoint(new double[] { 0.0 }, 0.0);
		reg.addPoint(new double[] { 1.0 }, 1.0);
		// Unlicensed, predictSVM gives exactly 0.0 (delta 0) and logs the registration message.
		assertEquals(0.0, reg.predictSVM(new double[] { 0.5 }), 0.0);
		assertTrue(wb.waitForMessage("Register your copy!", mark, 5000));

		mark = wb.messageCount();
		Portfolio p = new Portfolio();
		FinMatrix cov = new FinMatrix(new double[][] { { 0.04 } });
		FinMatrix ret = new FinMatrix(new double[][] { { 0.05 } });
		// When refused, markowitz hands back the very portfolio object it was given.
		assertSame(p, new ScriptingManager.ScriptInterop().markowitz(cov, 1.0, ret, p));
		assertTrue(wb.waitForMessage("Register your copy!", mark, 5000));
	}

	@Test
	public void runAsSimulationRecordsPnlAndShowsResults() throws InterruptedException {
		Asset eq = new Asset("SIM", Asset.EQUITY);
		AssetManager.getInstance().addAsset(eq);
		// The price as of a date is the last point before it: Jan 10 opens at 100, Jan 11 closes at 110.
		for (int d = 1; d <= 20; d++)
			eq.addTimeSeriesPoint("Price", new FinDate(2010, 1, d), 10 * d + 10);
		// Committed before the script is installed and run.
		eq.commitPoints("Price");
		// With no holdings the script adds a 1000.0 holding in SIM, otherwise it closes SIM, so
		// successive evaluated dates open and then close the position.
		String code = "p = f.getSimulationPortfolio\n" + "a = f.asset(\"SIM\")\n"
				+ "if p.getHoldings.length == 0 then p.addHolding(a, 1000.0) else p.close(a) end\n";
		// Installed so the script tree lists sim.rb, which simulate looks up by its text.
		wb.run(() -> Workbench.installScript(code, "sim.rb", "sim"));
		Label label = wb.widget(ComponentManager.STATUS_LABEL);
		String status = wb.call(() -> {
			// Cleared first so a "Result: " left from an earlier run cannot end the poll below
			// early.
			label.setText("");
			simulate("sim.rb", "1");
			return label.getText();
		});
		// the simulation runs on its own thread, and shows its result when it ends
		assertEquals("", status);
		// Polls at most 300 times, 100 ms apart, so up to about 30 s.
		for (int i = 0; i < 300 && !status.startsWith("Result: "); i++) {
			Thread.sleep(100);
			status = wb.call(label::getText);
		}
		// The number after the "Result: " prefix is the P/L, expected to be 100.0 within 1e-6.
		assertEquals(100.0, Double.parseDouble(status.substring("Result: ".length())), 1e-6);
		// the Output tab's browser loads its page asynchronously
		String out = "";
		// At most 100 polls of 50 ms, about 5 s.
		for (int i = 0; i < 100 && !out.contains("Final P/L"); i++) {
			Thread.sleep(50);
			out = wb.call(() -> ((Browser) wb.widget(ComponentManager.OUTPUT)).getText());
		}
		assertTrue(out, out.contains("Final P/L") && out.contains("Final Holdings"));
	}

	/** Run As Simulation every 0 days evaluates no date, and the run still ends with its result. */
	@Test
	public void runAsSimulationWithPeriodZeroEnds() throws InterruptedException {
		// A script that only evaluates to 1 is enough, since with period 0 it is never run on a
		// date.
		wb.run(() -> Workbench.installScript("1\n", "zero.rb", "sim"));
		Label label = wb.widget(ComponentManager.STATUS_LABEL);
		wb.run(() -> {
			label.setText("");
			simulate("zero.rb", "0");
		});
		String status = "";
		for (int i = 0; i < 300 && !status.startsWith("Result: "); i++) {
			Thread.sleep(100);
			status = wb.call(label::getText);
		}
		// The whole label is compared, so the result must read exactly 0.0.
		assertEquals("Result: 0.0", status);
	}

	/** Tree Run As Simulation on the named script, from Jan 10 to Jan 12, 2010, every period days. */
	private void simulate(String script, String period) {
		Tree tree = wb.widget(ComponentManager.SCRIPT_TREE);
		// Script items sit one level under folder items; if several match, the last one found is
		// selected.
		for (TreeItem folder : tree.getItems())
			for (TreeItem item : folder.getItems())
				if (item.getText().equals(script))
					tree.setSelection(item);
		Menu menu = tree.getMenu();
		// Sent SWT.Show first, as when the menu opens, so any listener that fills the menu on show
		// has run before its items are searched.
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems())
			if (item.getText().equals("Run As Simulation"))
				item.notifyListeners(SWT.Selection, new Event());
		Shell main = wb.widget(ComponentManager.MAIN_SHELL);
		// The dialog just opened is taken as the last child shell of the main shell.
		Shell dialog = main.getShells()[main.getShells().length - 1];
		List<DateTime> cals = find(dialog, DateTime.class);
		// SWT DateTime months run from 0, so 0 is January: the run covers Jan 10 to Jan 12, 2010.
		cals.get(0).setDate(2010, 0, 10);
		cals.get(1).setDate(2010, 0, 12);
		find(dialog, Text.class).get(0).setText(period);
		for (Button b : find(dialog, Button.class))
			if (b.getText().equals("Simulate"))
				b.notifyListeners(SWT.Selection, new Event());
		// Closed after Simulate so no dialog is left open for later tests.
		dialog.close();
	}
}
