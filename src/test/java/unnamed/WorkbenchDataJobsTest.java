/*
 * Drives the workbench's own widgets through a shared fixture to create, edit, delete and reload
 * assets and positions, import time series, and check the trial and licence gate. The helpers at
 * the end find shells by visible title, buttons, tool items and menu items by text, and fire
 * selection events directly; a dialog opened by one selection is looked up and filled within the
 * same wb.run. Persistence is checked by restart, which instantiates the configuration again from
 * the fixture's workspace, and then by reading through fresh managers. Where a confirmation or a
 * native file chooser stands between a click and its effect, invoke calls the Workbench method
 * behind it by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.WorkbenchFixture.find;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.Test;

/**
 * The workbench's start and workspace, assets toolbar, positions toolbar, File > Import Data...,
 * trial and licence gate, through its own widgets.
 */
public class WorkbenchDataJobsTest {
  /**
   * JUnit 4 makes a new instance per test method, so this is set up for each test.
   */
  private final WorkbenchFixture wb = WorkbenchFixture.start();

  /** The window's tabs; no argument -> workspace dialog -> default config, trial starts; restart on it. */
  @Test
  public void firstRunWritesWorkspaceConfigAndRestartKeepsIt() throws Exception {
    // The tab titles are read on the UI thread, in their order in the folder.
    assertEquals(List.of("Assets", "Positions", "Scripting", "Output"), wb.call(() -> {
      List<String> tabs = new ArrayList<String>();
      for (TabItem item : ((TabFolder) wb.widget(ComponentManager.MAIN_TABS)).getItems())
        tabs.add(item.getText());
      return tabs;
    }));
    // A fresh temporary directory stands as the new workspace chosen in the dialog.
    File ws = Files.createTempDirectory("ws").toFile();
    Table assets = wb.widget(ComponentManager.ASSETS_TABLE);
    // Counted before any restart so the finally block can remove only the columns and rows the
    // restarts add.
    int columns = wb.call(() -> assets.getColumnCount());
    int rows = wb.call(() -> assets.getItemCount());
    Asset stock = null;
    try {
      int mark = wb.messageCount();
      startWithoutConfig(ws);
      // "Welcome" marks a first start in a workspace; the second start on the same workspace must
      // not show it.
      assertTrue(wb.waitForMessage("Welcome", mark, 10000));
      // The first start writes ws/config, whose files all point into ws and whose storage engine
      // is flat.
      ConfigurationManager cfg = new ConfigurationManager(ws + "/config");
      assertEquals(ws + "/assets.dat", cfg.get(ConfigurationManager.ASSETS_FN));
      assertEquals(ws + "/pos.dat", cfg.get(ConfigurationManager.POSITIONS_FN));
      assertEquals(ws + "/", cfg.get(ConfigurationManager.TS_DIR));
      assertEquals("flat", cfg.get(ConfigurationManager.STORAGE_ENGINE));
      // Recorded now and must be the same after the restart.
      String trialStart = cfg.get(ConfigurationManager.TRIAL_START);
      assertNotNull(trialStart);
      // a config that cannot be read is named, not met by a NullPointerException
      String missing = ws + "/missing";
      assertTrue(org.junit.Assert.assertThrows(IllegalArgumentException.class,
          () -> new ConfigurationManager(missing)).getMessage().endsWith(missing));

      // Added between the starts, so the second start must load it back from the workspace's
      // files.
      stock = new Asset("restart stock", Asset.EQUITY);
      Asset added = stock;
      wb.run(() -> Workbench.assetAdd(added));
      mark = wb.messageCount();
      startWithoutConfig(ws);
      assertEquals(trialStart, new ConfigurationManager(ws + "/config").get(ConfigurationManager.TRIAL_START));
      // A new AssetManager rather than the shared instance, so the name has to come from what was
      // stored.
      assertNotNull(new AssetManager().getByName("restart stock"));
      // Gives a late "Welcome" time to appear, then checks once without waiting.
      Thread.sleep(300);
      assertFalse(wb.waitForMessage("Welcome", mark, 0));
    } finally {
      // back to the fixture's workspace and table
      if (stock != null)
        AssetManager.getInstance().deleteAsset(stock);
      // Back to the fixture's own config so later tests see its workspace.
      ConfigurationManager.instantiate(wb.workspace() + "/config");
      wb.run(() -> {
        // Extra columns are removed from index columns on until the original count is back, and
        // rows from index rows to the end.
        while (assets.getColumnCount() > columns)
          assets.getColumn(columns).dispose();
        assets.remove(rows, assets.getItemCount() - 1);
      });
    }
  }

  /** New Asset (Equity, Rate, Option), Edit Asset, Delete Assets; stored and reloaded. */
  @Test
  public void assetsToolbarCreatesEditsDeletesAndStores() throws Exception {
    Table table = wb.widget(ComponentManager.ASSETS_TABLE);
    // The type index picks the entry in the Create Asset list: 1 opens the Equity form, 2 the Rate
    // form, 0 the vanilla option form.
    newAsset(1, "New Security: Equity", "Stock", s -> {
      texts(s).get(1).setText("STK");
      combos(s).get(0).select(0);
    });
    // a Rate without a tenor: its last stored field is empty
    newAsset(2, "New Security: Rate", "Rate", s -> combos(s).get(0).select(0));
    newAsset(0, "New Security: Equity Option (Vanilla)", "Call", s -> {
      button(s, "Call").setSelection(true);
      button(s, "European").setSelection(true);
      texts(s).get(1).setText("100");
      combos(s).get(0).select(1);
      // select() alone fires no SWT event, so the combo's selection listener is notified
      // explicitly.
      select(combos(s).get(0));
      texts(s).get(2).setText("0.25");
      combos(s).get(1).select(0);
      // Select... opens the Choose Asset dialog, where Stock is picked as the underlier.
      select(button(s, "Select..."));
      chooseAsset("Stock");
    });
    Asset option = AssetManager.getInstance().getByName("Call");
    // The strike is stored as the Double 100.0, not as the text typed.
    assertEquals(100.0, option.getFieldByName(Asset.STRIKE_PRICE));
    // Column 7 of the option's row shows its underlier's name.
    assertEquals("Stock", wb.call(() -> row(table, "Call").getText(7)));

    // Edit Asset: the form shows the stored option; only the strike changes
    wb.run(() -> {
      table.setSelection(row(table, "Call"));
      select(toolItem(table, "Edit Asset"));
      Shell s = shell("Edit Security: Equity Option (Vanilla)");
      assertEquals("100.0", texts(s).get(1).getText());
      texts(s).get(1).setText("110");
      // The edit form also confirms with its Create button.
      select(button(s, "Create"));
    });
    // The same object is found under the name, so the edit changed the asset in place; only one
    // row is named Call.
    assertEquals(option, AssetManager.getInstance().getByName("Call"));
    assertEquals(110.0, option.getFieldByName(Asset.STRIKE_PRICE));
    assertEquals("European", option.getFieldByName(Asset.EXERCISE_TYPE));
    assertEquals(AssetManager.getInstance().getByName("Stock"), option.getUnderlier());
    assertEquals(1, wb.call(() -> count(table, "Call")).intValue());

    // Edit Asset renames the Rate
    wb.run(() -> {
      table.setSelection(row(table, "Rate"));
      select(toolItem(table, "Edit Asset"));
      Shell s = shell("Edit Security: Rate");
      texts(s).get(0).setText("Renamed Rate");
      select(button(s, "Create"));
    });
    assertNotNull(AssetManager.getInstance().getByName("Renamed Rate"));
    // The Rate is deleted through its confirmation, then its row must be gone.
    confirmedToolItem(table, "Renamed Rate", "Delete Assets", "deleteAssets");
    assertNull(wb.call(() -> row(table, "Renamed Rate")));

    // a restart reads assets_fn again
    restart();
    AssetManager reloaded = new AssetManager();
    assertNull(reloaded.getByName("Renamed Rate"));
    assertEquals("STK", reloaded.getByName("Stock").getFieldByName(Asset.TICKER));
    Asset call = reloaded.getByName("Call");
    // The guid survives the reload, and the underlier guid is compared through toString.
    assertEquals(option.getGuid(), call.getGuid());
    assertEquals(110.0, call.getFieldByName(Asset.STRIKE_PRICE));
    assertEquals(option.getFieldByName(Asset.UNDERLIER_GUID).toString(),
        call.getFieldByName(Asset.UNDERLIER_GUID).toString());
  }

  /** A Rate stored with an empty last field (no tenor) loads again at the next start. */
  @Test
  public void assetWithEmptyLastFieldLoadsAgain() throws Exception {
    newAsset(2, "New Security: Rate", "Rate no tenor", s -> combos(s).get(0).select(0));
    restart();
    // The stored empty maturity comes back as the empty string.
    assertEquals("", new AssetManager().getByName("Rate no tenor").getFieldByName(Asset.MATURITY));
  }

  /** New Position (with a cost) and Close Positions; stored in positions_fn, reloaded. */
  @Test
  public void positionsToolbarOpensClosesAndStores() throws Exception {
    Table table = wb.widget(ComponentManager.POSITIONS_TABLE);
    addAsset("Pos A");
    addAsset("Pos B");
    // Quantity 100 at cost 25; the second position has an empty cost.
    newPosition("Pos A", "100", "25");
    newPosition("Pos B", "10", "");
    // Column 1 shows the quantity as a double, "100.0".
    assertEquals("100.0", wb.call(() -> row(table, "Pos A").getText(1)));
    String stored = Util.readFile(ConfigurationManager.getInstance().get(ConfigurationManager.POSITIONS_FN));
    // The stored line holds the name, 2500.0 (100 × 25), the cost 25.0 and today's date, the part
    // of FinDate's string before the first space.
    assertTrue(stored, stored.contains("Pos A,2500.0,25.0," + FinDate.getInstance().toString().split(" ")[0]));

    confirmedToolItem(table, "Pos B", "Close Positions", "deletePositions");
    assertNull(wb.call(() -> row(table, "Pos B")));
    // a position whose asset is deleted is left out at the next start; the others load
    addAsset("Deleted Asset");
    // A position whose asset is deleted right after, so the restart must cope with a missing
    // asset.
    newPosition("Deleted Asset", "1", "");
    confirmedToolItem(wb.widget(ComponentManager.ASSETS_TABLE), "Deleted Asset", "Delete Assets", "deleteAssets");

    restart();
    List<String> names = new ArrayList<String>();
    for (Holding h : StorageEngineManager.getInstance().getAllPositions())
      names.add(h.getAsset().getName());
    assertTrue(names.contains("Pos A"));
    // Pos B was closed, so it is not among the positions read after the restart.
    assertFalse(names.contains("Pos B"));
  }

  /** File > Import Data...: asset, CSV, field map, Import; the series under ts_dir, reloaded. */
  @Test
  public void importDataStoresSeriesThatComeBack() throws Exception {
    Asset a = addAsset("Imported");
    File csv = new File(wb.workspace(), "prices.csv");
    // ISO dates in the file; the stored series below uses year/month/day and writes values as
    // doubles, so 11 becomes 11.0.
    Util.saveFile(csv.getPath(), "Date,Price\n2026-01-05,10.5\n2026-01-06,10.75\n2026-01-07,11\n");
    wb.run(() -> {
      Shell main = wb.widget(ComponentManager.MAIN_SHELL);
      // Menu texts carry their & mnemonic marks, so they are matched with them.
      select(menuItem(main, "&File", "&Import Data..."));
      Shell wizard = shell("Data Import Wizard");
      select(button(wizard, "Select..."));
      chooseAsset("Imported");
    });
    // "Select data file" opens a native file chooser, then hands the parsed file to the field map
    Shell wizard = wb.call(() -> shell("Data Import Wizard"));
    wb.run(() -> {
      // Calls the step behind the native file chooser directly with the parsed CSV and the asset;
      // the field map dialog is then the wizard's last child shell.
      invoke("setupFieldMapDialog", wizard, CSVParser.parseCSVFile(csv.getPath()), a);
      Shell map = wizard.getShells()[wizard.getShells().length - 1];
      // The map's combos come up set from the CSV headers.
      assertEquals("Date", combos(map).get(0).getText());
      assertEquals("Price", combos(map).get(1).getText());
      select(button(map, "Import"));
      wizard.close();
    });
    // Each imported series is written as TS.<guid>.<field>.csv under TS_DIR.
    File stored = new File(ConfigurationManager.getInstance().get(ConfigurationManager.TS_DIR),
        "TS." + a.getGuid() + ".Price.csv");
    assertEquals("2026/1/5,10.5\n2026/1/6,10.75\n2026/1/7,11.0\n", Util.readFile(stored.getPath()));

    // after a restart the series is read from ts_dir, also by a script's asset("name")
    restart();
    // The cached series is dropped from the manager's map so the next read has to come from
    // ts_dir.
    TimeSeriesManager.getInstance().series.remove(TimeSeriesManager.getInstance().getMapKey(a.getGuid(), "Price"));
    Asset fromScript = new ScriptingManager.ScriptInterop().asset("Imported");
    // As of Jan 7 the point is the last one before it, Jan 6's 10.75.
    assertEquals(10.75, fromScript.getTimeSeriesPoint("Price", new FinDate(2026, 1, 7)).getValue(), 0);
  }

  /** Import Data... with a Rate column: an empty Rate cell is skipped, the other rows imported. */
  @Test
  public void importRateSkipsEmptyCell() throws Exception {
    Asset a = addAsset("Rate import");
    File csv = new File(wb.workspace(), "rates.csv");
    // The Rate column comes first and the second data row has no rate.
    Util.saveFile(csv.getPath(), "Rate,Date\n1.5,2026-01-05\n,2026-01-06\n1.75,2026-01-07\n");
    wb.run(() -> {
      Shell main = wb.widget(ComponentManager.MAIN_SHELL);
      select(menuItem(main, "&File", "&Import Data..."));
      Shell wizard = shell("Data Import Wizard");
      invoke("setupFieldMapDialog", wizard, CSVParser.parseCSVFile(csv.getPath()), a);
      Shell map = wizard.getShells()[wizard.getShells().length - 1];
      combos(map).get(0).select(1);
      // Import runs in try so the wizard is closed even if it throws.
      try {
        select(button(map, "Import"));
      } finally {
        wizard.close();
      }
    });
    File stored = new File(ConfigurationManager.getInstance().get(ConfigurationManager.TS_DIR),
        "TS." + a.getGuid() + ".Rate.csv");
    // Only Jan 5 and Jan 7 are stored; the Jan 6 row with the empty cell is skipped.
    assertEquals("2026/1/5,1.5\n2026/1/7,1.75\n", Util.readFile(stored.getPath()));
  }

  /** Create in the Equity form with no country chosen adds no asset (and throws nothing). */
  @Test
  public void equityWithoutCountryIsNotCreated() {
    wb.run(() -> {
      select(toolItem(wb.widget(ComponentManager.ASSETS_TABLE), "New Asset"));
      Shell types = shell("Create Asset");
      // Index 1 in the type list opens the Equity form, as in newAsset.
      find(types, org.eclipse.swt.widgets.List.class).get(0).select(1);
      select(button(types, "Add"));
      Shell s = shell("New Security: Equity");
      texts(s).get(0).setText("No Country");
      try {
        // The form is closed in finally so it is not left open for later tests whatever Create
        // does.
        select(button(s, "Create"));
      } finally {
        s.close();
      }
    });
    assertNull(AssetManager.getInstance().getByName("No Country"));
  }

  /** A headerless CSV whose first column holds the dates, imported by a script. */
  @Test
  public void scriptImportTakesDatesFromTheFirstColumn() {
    Asset a = addAsset("Headerless");
    // The CSV text is passed directly, without a header row; the first column holds the dates and
    // the values go under Price.
    new ScriptingManager.ScriptInterop().importDataCSV("2026-02-02,5\n2026-02-03,6\n", a);
    TimeSeries ts = StorageEngineManager.getInstance().getTimeSeries(a.getGuid(), "Price");
    // Two points, the second holding 6.
    assertEquals(2, ts.getPoints().size());
    assertEquals(6.0, ts.getPoints().get(1).getValue(), 0);
  }

  /** The trial's start and end on the config, and a gated price refusing unlicensed. */
  @Test
  public void trialStartsOnFreshConfigEndsAfter30DaysAndGatesRefuse() throws Exception {
    // The shared instance is replaced below and put back in finally, so the trial checks cannot
    // leak into other tests.
    ConfigurationManager running = ConfigurationManager.getInstance();
    File dir = Files.createTempDirectory("trial").toFile();
    try {
      // A config with no trial start: the licence check fails, the trial is started, and the start
      // is written to the file, as a new ConfigurationManager reading it shows.
      Util.saveFile(dir + "/fresh", "storage_engine,flat\n");
      ConfigurationManager.instance = new ConfigurationManager(dir + "/fresh");
      assertFalse(LicenseManager.validate());
      assertTrue(LicenseManager.validateTimeTrial());
      assertNotNull(new ConfigurationManager(dir + "/fresh").get(ConfigurationManager.TRIAL_START));

      // A start 30 days back has used up the trial, and the stored start is left as it was.
      String old = LocalDate.now().minusDays(30).toString();
      Util.saveFile(dir + "/expired", "storage_engine,flat\nold_date," + old + "\n");
      ConfigurationManager.instance = new ConfigurationManager(dir + "/expired");
      assertFalse(LicenseManager.validate());
      assertFalse(LicenseManager.validateTimeTrial());
      assertEquals(old, new ConfigurationManager(dir + "/expired").get(ConfigurationManager.TRIAL_START));
    } finally {
      ConfigurationManager.instance = running;
    }

    // an option's model price is licence-gated; its underlier guid is read as the workbench stores it
    Asset stock = addAsset("Gated Stock");
    // Two prices before Mar 4, for the two model points asked for below.
    stock.addTimeSeriesPoint("Price", new FinDate(2026, 3, 2), 50);
    stock.addTimeSeriesPoint("Price", new FinDate(2026, 3, 3), 51);
    Asset option = new Asset("Gated Call", Asset.VANILLA_OPTION_EQUITY);
    option.setFieldByName(Asset.UNDERLIER_GUID, stock.getGuid());
    int mark = wb.messageCount();
    TimeSeriesPoint[] model = option.getLastMarkToModelPoints(new FinDate(2026, 3, 4), 2);
    assertEquals(2, model.length);
    // Refused, the call still returns an array of the asked length, its first entry null.
    assertNull(model[0]);
    assertTrue(wb.waitForMessage("Register your copy!", mark, 5000));
  }

  // --- driving the widgets -------------------------------------------------------------------

  private interface Form {
    /**
     * Fills the type-specific part of a form after the common name field.
     */
    void fill(Shell s);
  }

  /** Toolbar New Asset, type at index in the type list, then the type's form and Create. */
  private void newAsset(int type, String title, String name, Form form) {
    // The mark lets the check after Create look, without waiting, for an "Error" message logged
    // since then.
    int mark = wb.messageCount();
    wb.run(() -> {
      Table table = wb.widget(ComponentManager.ASSETS_TABLE);
      select(toolItem(table, "New Asset"));
      Shell types = shell("Create Asset");
      find(types, org.eclipse.swt.widgets.List.class).get(0).select(type);
      select(button(types, "Add"));
      Shell s = shell(title);
      texts(s).get(0).setText(name);
      form.fill(s);
      select(button(s, "Create"));
    });
    assertFalse(wb.waitForMessage("Error", mark, 0));
    // The new asset's row must be in the table once Create is done.
    assertNotNull(wb.call(() -> row(wb.widget(ComponentManager.ASSETS_TABLE), name)));
  }

  private void newPosition(String name, String quantity, String cost) {
    wb.run(() -> {
      Table table = wb.widget(ComponentManager.POSITIONS_TABLE);
      select(toolItem(table, "New Position"));
      Shell s = shell("Add position");
      select(button(s, "Select..."));
      chooseAsset(name);
      // In the Add position form the first text is the quantity and the second the cost.
      texts(s).get(0).setText(quantity);
      texts(s).get(1).setText(cost);
      select(button(s, "Submit"));
    });
  }

  /**
   * Selects the row and its tool item, which asks "<text>?" first (the fixture answers it by
   * closing it); then does what the item's listener does on OK: the Workbench method named.
   */
  private void confirmedToolItem(Table table, String name, String text, String onOk) {
    int mark = wb.messageCount();
    wb.run(() -> {
      // The row is selected before the tool item and again before invoke, since the Workbench
      // method is called with no arguments and works from the table's selection.
      table.setSelection(row(table, name));
      select(toolItem(table, text));
    });
    // The question's text is the item's text followed by "?".
    assertTrue(wb.waitForMessage(text + "?", mark, 5000));
    wb.run(() -> {
      table.setSelection(row(table, name));
      invoke(onOk);
    });
  }

  private Asset addAsset(String name) {
    Asset a = new Asset(name, Asset.EQUITY);
    // Added through Workbench.assetAdd on the UI thread, so the asset goes through the workbench's
    // own path.
    wb.run(() -> Workbench.assetAdd(a));
    return a;
  }

  private static void chooseAsset(String name) {
    Shell s = shell("Choose Asset");
    // The asset is picked by name in the chooser's list before Select.
    find(s, org.eclipse.swt.widgets.List.class).get(0).setSelection(new String[] { name });
    select(button(s, "Select"));
  }

  /** What a start with the config argument does: config, then storage read again. */
  private void restart() {
    ConfigurationManager.instantiate(wb.workspace() + "/config");
  }

  /** The no-argument start's late configuration, its workspace dialog answered with ws. */
  private void startWithoutConfig(File ws) throws Exception {
    // Run asynchronously so this thread stays free to poll for the workspace dialog it opens, for
    // up to 10 s.
    wb.runAsync(Workbench::runLateConfig);
    String title = "Please choose a workspace directory.";
    long end = System.currentTimeMillis() + 10000;
    while (wb.call(() -> findShell(title)) == null && System.currentTimeMillis() < end)
      Thread.sleep(50);
    wb.run(() -> {
      Shell s = shell(title);
      texts(s).get(0).setText(ws.getPath());
      select(button(s, "OK"));
    });
    // runLateConfig is done once the UI thread is free again
    wb.run(() -> {});
    // A short pause between the two empty runs, giving work queued by runLateConfig time to be
    // handled.
    Thread.sleep(200);
    wb.run(() -> {});
  }

  /**
   * Calls the first declared Workbench method with that name as a static method, ignoring
   * overloads; reflection errors become IllegalStateException and an unknown name
   * IllegalArgumentException.
   */
  private static void invoke(String method, Object... args) {
    try {
      for (Method m : Workbench.class.getDeclaredMethods()) {
        if (m.getName().equals(method)) {
          m.setAccessible(true);
          m.invoke(null, args);
          return;
        }
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    throw new IllegalArgumentException(method);
  }

  private static void select(Widget w) {
    w.notifyListeners(SWT.Selection, new Event());
  }

  private static Shell findShell(String title) {
    // Only visible shells count; the first whose title matches is returned, else null.
    for (Shell s : Display.getCurrent().getShells())
      if (s.getText().equals(title) && s.isVisible())
        return s;
    return null;
  }

  private static Shell shell(String title) {
    Shell s = findShell(title);
    // Turns a missing shell into a test failure naming the title.
    if (s == null)
      throw new AssertionError("no shell " + title);
    return s;
  }

  private static List<Text> texts(Shell s) {
    return find(s, Text.class);
  }

  private static List<Combo> combos(Shell s) {
    return find(s, Combo.class);
  }

  private static Button button(Composite root, String text) {
    // The first button with exactly this text wins.
    for (Button b : find(root, Button.class))
      if (b.getText().equals(text))
        return b;
    throw new AssertionError("no button " + text);
  }

  private static ToolItem toolItem(Table table, String text) {
    // The toolbars are searched under the table's grandparent, which holds the table's toolbar as
    // well as the table.
    for (ToolBar bar : find(table.getParent().getParent(), ToolBar.class))
      for (ToolItem item : bar.getItems())
        if (item.getText().equals(text))
          return item;
    throw new AssertionError("no tool item " + text);
  }

  private static MenuItem menuItem(Shell shell, String menu, String text) {
    // Walks the menu bar by top-level text, then that menu's items by text.
    for (MenuItem top : shell.getMenuBar().getItems())
      if (top.getText().equals(menu))
        for (MenuItem item : top.getMenu().getItems())
          if (item.getText().equals(text))
            return item;
    throw new AssertionError("no menu item " + text);
  }

  private static TableItem row(Table table, String name) {
    // Matches on column 0, the name; null when no row has it.
    for (TableItem item : table.getItems())
      if (item.getText(0).equals(name))
        return item;
    return null;
  }

  /**
   * Returned as Integer so wb.call can hand it back; 1 means the name appears on exactly one row.
   */
  private static Integer count(Table table, String name) {
    int n = 0;
    for (TableItem item : table.getItems())
      if (item.getText(0).equals(name))
        n++;
    return n;
  }
}
