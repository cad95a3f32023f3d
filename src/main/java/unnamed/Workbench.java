/*
 * Builds and runs an SWT desktop workbench. The main window has tabs for assets, positions, a
 * script editor and HTML output, plus dialogs that create and edit assets, add positions, import
 * time-series data and simulate scripts. Widgets are shared through ComponentManager bindings such
 * as "MainShell", "ScriptTree", "Editor", "StatusLabel", "AssetsTable" and "PositionsTable", so
 * code that reads a key must run after the code that registers it. main reads configuration and
 * license state; loadAndSplashScreen shows a splash, builds the window inside asyncExec and pumps
 * events until stayAlive turns false. Script runs and simulations evaluate on worker threads and
 * post status text back through Display.syncExec, while listeners attached in buildScriptsGroup
 * feed the static undo and redo stacks and the editor's styling.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Caret;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class Workbench {
  /**
   * Number of splash progress steps. loadAndSplashScreen uses it as the bar's maximum and fills
   * one step per 300 ms sleep, so the bar takes about 5 × 300 = 1500 ms.
   */
  private static int NUM_STARTUP_STEPS = 5;
  
  /**
   * Characters the highlighters mark in red with one style range each, but only when they appear
   * outside strings and comments.
   */
  final static String PUNCTUATION = ".,;:";
  
  /**
   * Editor text shown when LicenseManager.validate() returns false while the scripting tab is
   * built.
   */
  final static String DEFAULT_CODE = "# Run this to download the standard libraries, tools and tutorials you need\n" +
      "# to get started!\n" +
      "finatica.install(\"http://www.vendor.example/finatica/stdlib/GraphUtils\")\n" +
      "finatica.install(\"http://www.vendor.example/finatica/stdlib/DataUtils\")\n" +
      "finatica.install(\"http://www.vendor.example/finatica/Tutorials/IntroToAssetDatabase\")\n" +
      "finatica.install(\"http://www.vendor.example/finatica/Tutorials/Backtesting\")\n" +
      "finatica.install(\"http://www.vendor.example/finatica/Tutorials/PredictionsAndStatistics\")\n" +
      "finatica.install(\"http://www.vendor.example/finatica/Tutorials/Reporting\")\n" +
      "finatica.install(\"http://www.vendor.example/finatica/Tutorials/RiskAndPortfolioOptimization\")\n" +
      "finatica.install(\"http://www.vendor.example/finatica/Utilities/YahooFinance\")\n" +
      "finatica.install(\"http://www.vendor.example/finatica/Utilities/YahooFinanceRates\")\n" +
      "\n" +
      "finatica.install(\"http://www.vendor.example/finatica/Utilities/ImportVendorFundamentals\")\n" +
      "finatica.install(\"http://www.vendor.example/finatica/Utilities/ImportVendorMacro\")\n" +
      "\n" +
      "# You may also want to download some sample strategies from Free Finance, for example:\n" +
      "finatica.install(\"http://www.vendor.example/freefinance/PairsTradingStrategy\")\n" +
      "finatica.install(\"http://www.vendor.example/freefinance/ffCointegration\")\n" +
      "finatica.install(\"http://www.vendor.example/freefinance/FundamentalML1\")\n";

  /**
   * Code for handling lists of undo/redo strings.
   */
  private static final int MAX_STACK_SIZE = 25;
  /**
   * Undo history with the newest entry at index 0. Each entry is an Object[] holding the inserted
   * String and its Integer start offset. The list is created in buildScriptsGroup, so undo, redo,
   * clearUndoBuffers and installScript throw NullPointerException if they run before that. The
   * recording listener drops the oldest entry, at the end, once MAX_STACK_SIZE (25) entries are
   * held.
   */
  private static List undoStack = null;
  /**
   * Entries moved here by undo, in the same Object[] form and newest-first order as undoStack.
   */
  private static List redoStack = null;
  /**
   * The script editor, also registered as "Editor". It is assigned in buildScriptsGroup and used
   * by the Edit menu commands, undo, redo and installScript.
   */
  private static StyledText styledText = null;
  
  /**
   * Shows the Choose Asset dialog; stores the user's selection in assetOut[0] and closes the window.
   * @param assetOut one-element array that receives the chosen asset
   */
  protected static void chooseAssetDialog(final Asset [] assetOut) {
    final List<Asset> assets = AssetManager.getInstance().getAllAssets();
    Shell shell = (Shell)ComponentManager.getInstance().get("MainShell");
    final Shell dialog = new Shell(shell);
    dialog.setText("Choose Asset");
    GridLayout layout = new GridLayout(4, false);
    dialog.setLayout(layout);
    Label label = new Label(dialog, SWT.NONE);
    label.setText("Filter:");
    final Text filterTxt = new Text(dialog, SWT.BORDER);
    GridData txtLayout = new GridData(GridData.FILL_HORIZONTAL);
    txtLayout.horizontalSpan = 3;
    filterTxt.setLayoutData(txtLayout);
    final org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(dialog, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
    GridData listLayout = new GridData(SWT.FILL, SWT.FILL, true, true);
    listLayout.horizontalSpan = 4;
    list.setLayoutData(listLayout);
    // The filter reruns only on DefaultSelection, which a single-line Text sends when Enter is
    // pressed, not on every keystroke.
    filterTxt.addListener(SWT.DefaultSelection, new Listener() {
      public void handleEvent(Event arg0) {
        list.removeAll();
        // Splits on single spaces, and every non-empty word must occur in the name, ignoring case.
        // For the filter "us bond", "US Treasury Bond" stays and "US Equity" is dropped. A filter
        // of only spaces splits into no words, so every asset is listed.
        String [] words = filterTxt.getText().split(" ");
        if (filterTxt.getText().equals("")) {
          for (Asset asset : assets) {
            list.add(asset.getName());
          }
        } else {
          for (Asset asset : assets) {
            boolean excluded = false;
            for (String word : words) {
              if (!word.equals("") && (false==asset.getName().toLowerCase().contains(word.toLowerCase())) ) {
                excluded = true;
              }
            }
            if (!excluded) {
              list.add(asset.getName());
            }
          }
        }
      }
    });
    // Before any filter is applied, the list shows all assets in the order AssetManager returns
    // them.
    for (int i = 0; i < assets.size(); i++) {
      list.add(assets.get(i).getName());
    }
    Button selectBut = new Button(dialog, SWT.PUSH);
    selectBut.setText("Select");
    selectBut.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event arg0) {
        // The list allows several selections, but only the first selected name is used. With
        // duplicate names the first asset with that name wins, and if no name matches, assetOut[0]
        // becomes null.
        if (list.getSelectionIndices().length > 0) {
          String [] selection = list.getSelection();
          Asset sel = null;
          for (Asset asset : assets) {
            if (selection[0].toString().equals(asset.getName())) {
              sel = asset;
              break;
            }
          }
          assetOut[0] = sel;
          try {
            dialog.close();
          } catch (Exception e) { }
        }
      }
    });
    dialog.pack();
    dialog.setSize(300, 500);
    // The dialog is modeless: open returns at once, and assetOut[0] is filled only later, when
    // Select is pressed. Callers therefore read the holder inside their own button handlers, not
    // right after this call.
    dialog.open();
  }

  /**
   * Overload for a new asset: with old null, a row is appended instead of updated.
   */
  public static void assetAdd(Asset a) { assetAdd(a, null, null); }
  /**
   * Registers the asset with AssetManager first, then updates the table. A null old appends a row;
   * otherwise name is passed to updateAssetInTable, and it should be the asset's previous name so
   * a renamed asset's row can still be found.
   */
  public static void assetAdd(Asset a, Asset old, String name) {
    AssetManager.getInstance().addAsset(a);
    Table table = (Table)ComponentManager.getInstance().get("AssetsTable");
    if (old == null) {
      TableLayoutManager.getInstance().addAssetToTable(table, a);
    } else {
      TableLayoutManager.getInstance().updateAssetInTable(table, a, name);
    }    
  }
  
  /**
   * Builds a create-or-edit form for one security kind. Options, equities and rates each get their
   * own field block and Create button; any other kind gets only the header and the name field.
   * With a non-null asset the fields start from its stored values and Create writes back into that
   * same object; with null a new Asset is built. The dialog is modeless and closes itself after a
   * successful Create.
   */
  protected static void newSecurityDialog(final int kind, final Asset asset) {
    final int columns = 2;
    Shell shell = (Shell)ComponentManager.getInstance().get("MainShell");
    final Shell dialog = new Shell(shell);
    GridLayout layout = new GridLayout(columns, false);
    dialog.setLayout(layout);
    String sOrigName = null;
    if (asset != null) { sOrigName = asset.getName(); }
    // The name at open time is kept so updateAssetInTable can still locate the row after the Name
    // field renames the asset.
    final String origName = sOrigName;
    
    boolean isOption = false;
    boolean isEquity = false;
    boolean isBond = false;
    
    /* Security type codes: 6 = option, 1 = equity, 7 = bond. */
    switch (kind) {
      case Asset.VANILLA_OPTION_EQUITY:
        isOption = true;
        break;
      case Asset.EQUITY:
        isEquity = true;
        break;
      case Asset.RATE:
        isBond = true;
        break;
    }
    String txt1 = "New";
    if (asset != null) { txt1 = "Edit"; }
    dialog.setText(txt1+" Security: " + Asset.secTypeToString(kind));
    
    Label label = new Label(dialog, SWT.NONE);
    label.setText("Please fill out the following fields.");
    GridData dummy = new GridData();
    dummy.horizontalSpan = columns;
    label.setLayoutData(dummy);
    
    Label nameLabel = new Label(dialog, SWT.NONE);
    nameLabel.setText("Name:");
    final Text nameTxt = new Text(dialog, SWT.BORDER);
    if (asset != null) {
      nameTxt.setText(asset.getName());
    }
    nameTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    /**
     * Hook up the maps of volatility model constants to combo-box values.
     */
    int[] a_volOptions = { VolatilityModel.SAMPLE_REALIZED_VOL, VolatilityModel.ASSUMPTION };
    // Index i of the volatility combo maps to volOptions[i]. Only sample realized vol and the
    // assumption model are offered, in that order.
    String[] a_volModelNames = new String[a_volOptions.length];
    for (int i = 0; i < a_volModelNames.length; i++) {
      a_volModelNames[i] = VolatilityModel.getModelNameFromType(a_volOptions[i]);
    }
    final int[] volOptions = a_volOptions;
    final String [] volModelNames = a_volModelNames;

    if (isBond) {
      Label tickLabel = new Label(dialog, SWT.NONE);
      tickLabel.setText("Ticker:");
      final Text tickTxt = new Text(dialog, SWT.BORDER);
      if (asset != null) {
        tickTxt.setText(asset.getFieldByNameAsString("TICKER"));
      }
      
      Label countryLabel = new Label(dialog, SWT.NONE);
      countryLabel.setText("Country:");
      final Combo countryCombo = new Combo(dialog, SWT.READ_ONLY);
      countryCombo.setItems(Country.getAllCountries());
      Composite sub = null;
      if (asset != null) {
        String country = asset.getFieldByNameAsString("COUNTRY");
        if (country != null) {
          for (int i = 0; i < Country.getAllCountries().length; i++) {
            if (country.equals(Country.getAllCountries()[i])) {
              countryCombo.select(i);
              break;
            }
          }
        }
      }
      
      Label dummyLbl = new Label(dialog, SWT.NONE);
      final Button rFreeBut = new Button(dialog, SWT.CHECK);
      rFreeBut.setText("Risk free rate?");
      if (asset != null) {
        // RISK_FREE_RATE is cast and unboxed as a Boolean, so an edited rate asset must hold a
        // non-null Boolean there or the dialog throws while opening.
        if ((Boolean)asset.getFieldByName("RISK_FREE_RATE")) {
          rFreeBut.setSelection(true);
        }
      }
      
      Label tenorLbl = new Label(dialog, SWT.NONE);
      tenorLbl.setText("Tenor (years):");
      final Text yrsText = new Text(dialog, SWT.BORDER);
      if (asset != null) {
        // A rate asset stores its maturity as plain text (the tenor in years), whereas options
        // store a FinDate under the same field name.
        yrsText.setText(asset.getFieldByNameAsString("MATURITY"));
      }

      final Button createBut = new Button(dialog, SWT.NONE);
      createBut.setText("Create");
      createBut.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent arg0) {
          if (countryCombo.getSelectionIndex() < 0) { return; }
          Asset target = null;
          if (asset == null) {
            // A new rate asset takes its name at construction; an edit renames through the NAME
            // field of the same object.
            target = new Asset(nameTxt.getText(), Asset.RATE);
          } else {
            target = asset;
            target.setFieldByName("NAME", nameTxt.getText());
          }
          target.setFieldByName("TICKER", tickTxt.getText());
          // A country must be selected. With none, Create does nothing.
          int index = countryCombo.getSelectionIndex();
          target.setFieldByName("COUNTRY", Country.getAllCountries()[index]);
          target.setFieldByName("RISK_FREE_RATE", rFreeBut.getSelection());
          target.setFieldByName("MATURITY", yrsText.getText());
          // addAsset is called for edits too, after all fields are set. The table update then uses
          // the original name.
          AssetManager.getInstance().addAsset(target);
          Table table = (Table)ComponentManager.getInstance().get("AssetsTable");
          if (asset == null) {
            TableLayoutManager.getInstance().addAssetToTable(table, target);
          } else {
            TableLayoutManager.getInstance().updateAssetInTable(table, target, origName);
          }
          try {
        	  dialog.close();
          } catch (Exception e) { }
        }
      });
    }
    
    if (isEquity) {
      Label tickLabel = new Label(dialog, SWT.NONE);
      tickLabel.setText("Ticker:");
      final Text tickTxt = new Text(dialog, SWT.BORDER);
      if (asset != null) {
        tickTxt.setText(asset.getFieldByNameAsString("TICKER"));
      }
      
      Label countryLabel = new Label(dialog, SWT.NONE);
      countryLabel.setText("Country:");
      final Combo countryCombo = new Combo(dialog, SWT.READ_ONLY);
      countryCombo.setItems(Country.getAllCountries());
      // Created right after the country combo, so in the two-column grid Create takes the first
      // cell of the next row.
      Button createBut = new Button(dialog, SWT.NONE);
      Composite sub = null;
      if (asset != null) {
        String country = asset.getFieldByNameAsString("COUNTRY");
        if (country != null) {
          for (int i = 0; i < Country.getAllCountries().length; i++) {
            if (country.equals(Country.getAllCountries()[i])) {
              countryCombo.select(i);
              break;
            }
          }
        }
      }
      createBut.setText("Create");
      createBut.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent arg0) {
          if (countryCombo.getSelectionIndex() < 0) { return; }
          Asset target = null;
          if (asset == null) {
            target = new Asset(nameTxt.getText(), Asset.EQUITY);
          } else {
            target = asset;
            target.setFieldByName("NAME", nameTxt.getText());
          }
          target.setFieldByName("TICKER", tickTxt.getText());
          // A country must be selected. With none, Create does nothing.
          int index = countryCombo.getSelectionIndex();
          target.setFieldByName("COUNTRY", Country.getAllCountries()[index]);
          // Same path as the rate block, without the risk-free flag and tenor fields.
          AssetManager.getInstance().addAsset(target);
          Table table = (Table)ComponentManager.getInstance().get("AssetsTable");
          if (asset == null) {
            TableLayoutManager.getInstance().addAssetToTable(table, target);
          } else {
            TableLayoutManager.getInstance().updateAssetInTable(table, target, origName);
          }
          try {
        	  dialog.close();
          } catch (Exception e) { }
        }
      });
    }
    
    if (isOption) {
      Label putCall = new Label(dialog, SWT.NONE);
      putCall.setText("Put/Call:");
      // Both radios share one FillLayout composite, so they form a single radio group; neither
      // starts selected.
      Composite sub = new Composite(dialog, SWT.NONE);
      sub.setLayout(new FillLayout());
      final Button call = new Button(sub, SWT.RADIO);
      call.setText("Call");
      final Button put = new Button(sub, SWT.RADIO);
      put.setText("Put");
      sub.pack();
      
      Label kLabel = new Label(dialog, SWT.NONE);
      kLabel.setText("Strike Price:");
      final Text kTxt = new Text(dialog, SWT.BORDER);
      kTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      GridData expGD = new GridData(SWT.LEFT, SWT.TOP, false, false);
      Label volLabel = new Label(dialog, SWT.NONE);
      volLabel.setText("Volatility:");
      GridData ivgData = new GridData(GridData.FILL_HORIZONTAL);
      Composite ivgComp = new Composite(dialog, SWT.NONE);
      GridLayout ivgLayout = new GridLayout(1, false);
      ivgComp.setLayout(ivgLayout);
      ivgComp.setLayoutData(ivgData);
      final Combo comboVol = new Combo(ivgComp, SWT.READ_ONLY);
      comboVol.setItems(volModelNames);
      comboVol.setSize(500, 200);
      
      GridData ivg2Data = new GridData(GridData.FILL_HORIZONTAL);
      final Composite ivgComp2 = new Composite(ivgComp, SWT.NONE);
      GridLayout gridLayout = new GridLayout(2, false);
      ivgComp2.setLayout(gridLayout);
      ivgComp2.setLayoutData(ivg2Data);
      
      // The caption label and the value text stay hidden until a volatility model is chosen. The
      // combo listener sets the caption and repacks ivgComp2 so the shown widgets get a size.
      final Label volChoiceLabel = new Label(ivgComp2, SWT.NONE);
      volChoiceLabel.setSize(500, volChoiceLabel.getSize().y);
      
      volChoiceLabel.setText("");
      volChoiceLabel.setVisible(false);
      final Text volTxt = new Text(ivgComp2, SWT.BORDER);
      GridData gdVolTxt = new GridData(GridData.FILL_HORIZONTAL);
      gdVolTxt.widthHint = 100;
      volTxt.setVisible(false);
      volTxt.setLayoutData(gdVolTxt);
      comboVol.addListener(SWT.Selection, new Listener() {
        public void handleEvent(Event arg0) {
          int index = comboVol.getSelectionIndex();
          // The combo index maps back to the model constant through volOptions. Each branch
          // changes only the caption: "B/S Volatility:" for the assumption model, "Periods:" for
          // sample realized vol.
          int kind = volOptions[index];
          if (kind == VolatilityModel.ASSUMPTION) {
            volTxt.setVisible(true);
            volChoiceLabel.setText("B/S Volatility:");
            volChoiceLabel.setVisible(true);
          } else if (kind == VolatilityModel.CUSTOM) {
            volTxt.setVisible(true);
            volChoiceLabel.setText("Source:");
            volChoiceLabel.setVisible(true);
          } else if (kind == VolatilityModel.SAMPLE_REALIZED_VOL) {
            volTxt.setVisible(true);
            volChoiceLabel.setText("Periods:");
            volChoiceLabel.setVisible(true);
          } else {
            volChoiceLabel.setVisible(false);
            volTxt.setVisible(false);
          }
          ivgComp2.pack();
        }
      });
      
      Label dateLabel = new Label(dialog, SWT.NONE);
      dateLabel.setText("Expiry:");
      dateLabel.setLayoutData(expGD);
      final DateTime expiryCal = new DateTime(dialog, SWT.BORDER | SWT.CALENDAR);
      expiryCal.setSize(100, 100);
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
      gd.heightHint = 200;
      gd.widthHint = 200;
      expiryCal.setLayoutData(gd);
      
      Label exerciseLabel = new Label(dialog, SWT.NONE);
      exerciseLabel.setText("Exercise Style:");
      Composite sub3 = new Composite(dialog, SWT.NONE);
      sub3.setLayout(new FillLayout());
      final Button amBut = new Button(sub3, SWT.RADIO);
      amBut.setText("American");
      final Button euBut = new Button(sub3, SWT.RADIO);
      euBut.setText("European");
      sub3.pack();
      
      Label countryLabel = new Label(dialog, SWT.NONE);
      countryLabel.setText("Country:");
      final Combo countryCombo = new Combo(dialog, SWT.READ_ONLY);
      countryCombo.setItems(Country.getAllCountries());
      countryCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
      Label undLabel = new Label(dialog, SWT.NONE);
      undLabel.setText("Underlier:");
      // One-element holder that chooseAssetDialog fills when its Select button is pressed. The
      // Create handler reads it at click time.
      final Asset [] underlier = new Asset[1];
      Button selectBut = new Button(dialog, SWT.PUSH);
      selectBut.setText("Select...");
      selectBut.addListener(SWT.Selection, new Listener() {
        public void handleEvent(Event arg0) {
          chooseAssetDialog(underlier);
        }
      });
      // Editing starts from the option's stored fields.
      if (asset != null) {
        call.setSelection("Call".equals(asset.getFieldByName("OPTION_TYPE")));
        put.setSelection("Put".equals(asset.getFieldByName("OPTION_TYPE")));
        kTxt.setText(asset.getFieldByNameAsString("STRIKE_PX"));
        for (int i = 0; i < volOptions.length; i++) {
          // VOL_MODEL holds the int constant, so it is compared through its string form.
          // notifyListeners then runs the combo listener, so the matching caption and text box
          // appear as if the user had picked the model.
          if (String.valueOf(volOptions[i]).equals(asset.getFieldByNameAsString("VOL_MODEL"))) {
            comboVol.select(i);
            comboVol.notifyListeners(SWT.Selection, new Event());
          }
        }
        if (asset.getFieldByName("VOL_MODEL_SOURCE") != null) {
          volTxt.setText(asset.getFieldByNameAsString("VOL_MODEL_SOURCE"));
        }
        if (asset.getFieldByName("MATURITY") instanceof FinDate) {
          FinDate maturity = (FinDate)asset.getFieldByName("MATURITY");
          // DateTime months run from 0 to 11, while FinDate months are taken here as 1 to 12. A
          // stored month 12 therefore shows as calendar month 11, and Create adds the 1 back.
          expiryCal.setDate(maturity.getYear(), maturity.getMonth()-1, maturity.getDay());
        }
        amBut.setSelection("American".equals(asset.getFieldByName("EXERCISE_TYPE")));
        euBut.setSelection("European".equals(asset.getFieldByName("EXERCISE_TYPE")));
        // indexOf returns -1 for a missing or unknown country, and Combo.select ignores an
        // out-of-range index, so the combo stays empty.
        countryCombo.select(java.util.Arrays.asList(Country.getAllCountries()).indexOf(asset.getFieldByName("COUNTRY")));
        // The underlier is preloaded so Create works without choosing it again.
        underlier[0] = asset.getUnderlier();
      }
      
      final Button createBut = new Button(dialog, SWT.BORDER);
      createBut.setText("Create");
      GridData gd2 = new GridData(SWT.CENTER, SWT.CENTER, false, false);
      createBut.setLayoutData(gd2);
      // The span is set after setLayoutData but still applies, because the layout reads the
      // GridData when the dialog is packed.
      gd2.horizontalSpan = 2;
      createBut.addListener(SWT.Selection, new Listener() {
        public void handleEvent(Event arg0) {
          boolean ok = true;
          String problem = "";
          
          try {
            // All steps run inside one try block. A missing underlier (NullPointerException), a
            // non-numeric strike (NumberFormatException), or no country or volatility selection
            // (index -1) jumps to the catch and shows the error box, whose detail text stays
            // empty. When editing, fields set before the failing step stay changed on the asset.
            Asset newOption = (asset == null) ? new Asset(nameTxt.getText(), Asset.VANILLA_OPTION_EQUITY) : asset;
            newOption.setFieldByName("NAME", nameTxt.getText());
            FinDate expiry = new FinDate(expiryCal.getYear(), expiryCal.getMonth()+1, expiryCal.getDay());
            
            // Exercise style and option type change only when a radio is selected. With neither
            // chosen, a new option gets no such field and an edited option keeps its old value.
            if (amBut.getSelection()) {
              newOption.setFieldByName("EXERCISE_TYPE", "American");
            } else if (euBut.getSelection()) {
              newOption.setFieldByName("EXERCISE_TYPE", "European");
            }
            if (call.getSelection()) {
              newOption.setFieldByName("OPTION_TYPE", "Call");                
            } else if (put.getSelection()) {
              newOption.setFieldByName("OPTION_TYPE", "Put");
            }

            newOption.setFieldByName("UNDERLIER_GUID", underlier[0].getGuid());
            newOption.setFieldByName("UNDERLIER_NAME", underlier[0].getName());
            newOption.setFieldByName("STRIKE_PX", Double.parseDouble(kTxt.getText()));
            int countryIndex = countryCombo.getSelectionIndex();
            int volInd = comboVol.getSelectionIndex();
            newOption.setFieldByName("VOL_MODEL", volOptions[volInd]);
            newOption.setFieldByName("COUNTRY", Country.getAllCountries()[countryIndex]);
            newOption.setFieldByName("MATURITY", expiry);

            // An empty text leaves any earlier VOL_MODEL_SOURCE on an edited option as it was.
            if (!volTxt.getText().equals(""))
              newOption.setFieldByName("VOL_MODEL_SOURCE", volTxt.getText());

            if (ok) {
              AssetManager.getInstance().addAsset(newOption);
              Table table = (Table)ComponentManager.getInstance().get("AssetsTable");
              if (asset == null) {
                TableLayoutManager.getInstance().addAssetToTable(table, newOption);
              } else {
                TableLayoutManager.getInstance().updateAssetInTable(table, newOption, origName);
              }
              try {
            	  dialog.close();
              } catch (Exception e) { }
            }
          } catch (Exception e) {
            ok = false;
          }
          if (!ok) {
            MessageBox mb = new MessageBox(dialog, SWT.OK);
            mb.setText("Error");
            mb.setMessage("There is a problem with the data you entered.\n" + problem);
            mb.open();
          }
        }
      });
    }
    
    dialog.pack();
    dialog.open();    
  }
  
  /**
   * Removes the holdings whose asset names match column 0 of the selected PositionsTable rows,
   * then passes the table to removeAssetFromTable. Column 1 of each compared row is parsed as a
   * double first, so a non-numeric value throws NumberFormatException before any holding is
   * deleted. Matches are gathered in one loop and deleted in a second, so the holdings collection
   * does not change while it is being iterated.
   */
  private static void deletePositions() {
    Table table = (Table)ComponentManager.getInstance().get("PositionsTable");
    TableItem [] items = table.getSelection();
    List positions_to_delete = new ArrayList();
    for (Holding hold : PortfolioManager.getInstance().getPortfolio().getHoldings()) {
      for (TableItem item : items) {
        Double.parseDouble(item.getText(1));
        if (item.getText(0).equals(hold.getAsset().getName())) {
          positions_to_delete.add(hold);
          break;
        }
      }
    }
    for (Object a : positions_to_delete) {
      Holding h = (Holding)a;
      PortfolioManager.getInstance().deletePosition(h);
    }
    TableLayoutManager.getInstance().removeAssetFromTable(table);
  }
  
  /**
   * Same two-pass scheme as deletePositions. Here the asset name comes from the column given by
   * getAssetNameIdx, and each asset is added once even if several selected rows match it.
   */
  private static void deleteAssets() {
    Table table = (Table)ComponentManager.getInstance().get("AssetsTable");
    TableItem [] items = table.getSelection();
    List assets_to_delete = new ArrayList();
    for (Asset a : AssetManager.getInstance().getAllAssets()) {
      for (TableItem item : items) {
        if (item.getText(TableLayoutManager.getInstance().getAssetNameIdx()).equals(a.getName())) {
          assets_to_delete.add(a);
          break;
        }
      }
    }
    for (Object a : assets_to_delete) {
      Asset a1 = (Asset)a;
      AssetManager.getInstance().deleteAsset(a1);
    }
    TableLayoutManager.getInstance().removeAssetFromTable(table);
  }
  
  /**
   * Modeless form. The asset comes from chooseAssetDialog into underlier[0], and Submit records
   * the position with addToFund and adds a table row with addPositionToTable.
   */
  static void addNewPositionDialog() {
    Shell shell = (Shell)ComponentManager.getInstance().get("MainShell");
    final Shell dialog = new Shell(shell);

    dialog.setLayout(new GridLayout(2, false));
    dialog.setText("Add position");
    
    Label assetTxt = new Label(dialog, SWT.NONE);
    assetTxt.setText("Asset:");
    final Asset [] underlier = new Asset[1];
    Button selectBut = new Button(dialog, SWT.PUSH);
    selectBut.setText("Select...");
    selectBut.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event arg0) {
        chooseAssetDialog(underlier);
      }
    });
    
    Label positionTxt = new Label(dialog, SWT.NONE);
    positionTxt.setText("Position:");
    final Text position = new Text(dialog, SWT.BORDER);

    Label costTxt = new Label(dialog, SWT.NONE);
    costTxt.setText("Average Cost:");
    final Text cost = new Text(dialog, SWT.BORDER);
    
    Button submitBut = new Button(dialog, SWT.NONE);
    submitBut.setText("Submit");
    final Table table = (Table)ComponentManager.getInstance().get("PositionsTable");
    Portfolio port = PortfolioManager.getInstance().getPortfolio();
    submitBut.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent arg0) {
        try {
          // Without a chosen asset, Submit only closes the dialog. A non-numeric position or cost
          // prints a stack trace, and the dialog still closes without adding anything.
          if (underlier[0] != null) {
            double dposition = Double.parseDouble(position.getText());
            // An empty cost uses the two-argument addToFund; otherwise the parsed cost is passed
            // as the average cost. Position "100" with cost "" calls addToFund(asset, 100.0).
            if (cost.getText().equals("")) {
              PortfolioManager.getInstance().addToFund(underlier[0], dposition);
            } else {
              double dcost = Double.parseDouble(cost.getText());
              PortfolioManager.getInstance().addToFund(underlier[0], dposition, dcost);
            }
            TableLayoutManager.getInstance().addPositionToTable(table, underlier[0], dposition);
          }
        } catch (Exception e) { e.printStackTrace(); }
        dialog.close();
      }
    });   
    dialog.pack();
    dialog.open();
  }
  
  /**
   * Lists the supported kinds by their secTypeToString names. Add opens newSecurityDialog for the
   * first selected kind with no asset, then closes this picker; Cancel only closes it.
   */
  static void addNewSecurityDialog() {
    Shell shell = (Shell)ComponentManager.getInstance().get("MainShell");
    final Shell dialog = new Shell(shell);
    
    GridLayout layout = new GridLayout(1, false);
    dialog.setLayout(layout);
    dialog.setText("Create Asset");
    
    Label label = new Label(dialog, SWT.NONE);
    label.setText("Please select the type of the asset you want to add:");
    
    final org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(dialog, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
    final GridData listLayout = new GridData(SWT.FILL, SWT.FILL, true, true);
    listLayout.heightHint = 200;
    final boolean [] isClosed = new boolean[1];
    isClosed[0] = false;
    /* Option, equity, bond. */
    final int[] secTypes = {
      Asset.VANILLA_OPTION_EQUITY,
      Asset.EQUITY,
      Asset.RATE,
    };
    /* Add more here. */
    for (int i = 0; i < secTypes.length; i++) {
      list.add(Asset.secTypeToString(secTypes[i]));
    }

    list.setLayoutData(listLayout);
    list.setBounds(0, 0, 200, 100);
    
    Composite sub = new Composite(dialog, SWT.NONE);
    sub.setLayout(new FillLayout());
    Button addBut = new Button(sub, SWT.PUSH);
    addBut.setText("Add");
    addBut.addListener(SWT.Selection, new Listener() {
      @Override
      public void handleEvent(Event arg0) {
        int[] indices = list.getSelectionIndices();
        if (indices.length > 0) {
          // secTypes and the list share indices, so the selection index picks the kind directly.
          // With nothing selected, Add does nothing.
          newSecurityDialog(secTypes[indices[0]], null);
          try {
        	  dialog.close();
        	  isClosed[0] = true;
          } catch (Exception e) { }
        }
      }
    });
    
    Button cancelBut = new Button(sub, SWT.PUSH);
    cancelBut.setText("Cancel");
    cancelBut.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event arg0) {
    	  try {
    		  dialog.close();
    	  } catch (Exception e) { }
      }
    });
    
    {
      GridData data = new GridData(SWT.TRAIL, SWT.CENTER, true, true);
      sub.setLayoutData(data);
    }
    
    sub.pack();
    
    dialog.pack();
    dialog.open();
  }
  
  /**
   * Maps the columns of parsed rows to series types and imports them into und's time series.
   * data[0] sets the column count dim and, while the header box is checked, seeds the initial
   * types and custom series names; an empty data array throws at data[0]. Each column gets a group
   * with an Import check, a type combo and a custom-name field that is visible only for Custom.
   */
  private static void setupFieldMapDialog(Shell shell, final String [][] data, final Asset und) {
    final Shell dialog = new Shell(shell);
    final int dim = data[0].length;
    GridLayout layout = new GridLayout(3, false);
    dialog.setLayout(layout);

    final String [] typeNames = {
        "Price",
        "Rate",
        "Date",
        "Time",
        "Custom"
    };
    
    final Button headerRow = new Button(dialog, SWT.CHECK);
    headerRow.setText("First row is header row");
    // A header row is assumed by default, so row 0 is skipped on import and its texts seed the
    // type guesses below.
    headerRow.setSelection(true);
    GridData data1 = new GridData(SWT.FILL, SWT.FILL, false, false);
    data1.horizontalSpan = 3;
    headerRow.setLayoutData(data1);
    
    final Button [] useChecks = new Button[dim];
    final Combo [] typeCombos = new Combo[dim];
    final Text [] customTypes = new Text[dim];
    
    headerRow.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // Custom names come from the header, so unchecking the box clears them. Checking it again
        // does not restore them until a column is switched to Custom again.
        if (!headerRow.getSelection()) {
          for (int i = 0; i < dim; i++) {
            customTypes[i].setText("");
          }
        }
      }
    });
    
    final String [] hrow = data[0];
    
    for (int i = 0; i < dim; i++) {
      final Group group = new Group(dialog, SWT.NONE);
      GridLayout layout1 = new GridLayout(1, false);
      group.setLayout(layout1);
      Label colLabel = new Label(group, SWT.NONE);
      colLabel.setText("Column " + (i+1));
      Button useBut = new Button(group, SWT.CHECK);
      useBut.setText("Import?");
      useBut.setSelection(true);
      useChecks[i] = useBut;
      final Combo typeCombo = new Combo(group, SWT.READ_ONLY);
      typeCombo.setItems(typeNames);
      typeCombos[i] = typeCombo;
      final Text customTxt = new Text(group, SWT.BORDER);
      customTxt.setVisible(false);
      customTypes[i] = customTxt;
      
      final int idx = i;
      // Guesses the type from the header text, ignoring case: "price" or "adj close" becomes
      // Price, "date" becomes Date, and anything else becomes Custom, named after the header text.
      // Rate and Time are never guessed.
      if (hrow[i].toLowerCase().equals("price") ||
          hrow[i].toLowerCase().equals("adj close")) {
        typeCombo.select(0);
      } else if (hrow[i].toLowerCase().equals("date")) {
        typeCombo.select(2);
      } else {
        typeCombo.select(4);
        customTxt.setText(hrow[i]);
        customTxt.setVisible(true);
      }
      typeCombo.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          // Switching a column to Custom refills its name from the header only while the header
          // box is checked.
          if (typeNames[typeCombo.getSelectionIndex()].equals("Custom")) {
            customTxt.setVisible(true);
            if (headerRow.getSelection()) {
              customTxt.setText(hrow[idx]);              
            }
          } else {
            customTxt.setVisible(false);
          }
        }
      });
    }
    
    Button importBut = new Button(dialog, SWT.PUSH);
    importBut.setText("Import");
    importBut.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // With the header box checked, import starts at row 1.
        int startRow = 0;
        if (headerRow.getSelection()) {
          startRow++;
        }
        List importedSeries = new ArrayList();
        for (int i = startRow; i < data.length; i++) {
          FinDate myDate = null;
          // A row shorter than dim ends the whole import, so the rows after it are not read
          // either.
          if (data[i].length < dim) { break; }
          // The row's date comes from the first Date column whose text FinDate.smartDate parses. A
          // row with no parsable date is skipped.
          for (int j = 0; j < dim; j++) {
            if (typeNames[typeCombos[j].getSelectionIndex()].toLowerCase().equals("date")) {
              myDate = FinDate.smartDate(data[i][j]);
              if (myDate != null) {
                break;
              }
            }
          }
          if (myDate != null) {
            for (int j = 0; j < dim; j++) {
              if (useChecks[j].getSelection()) {
                // Price and Rate columns feed the fixed series "Price" and "Rate". Time and Custom
                // columns feed the series named by the custom text; for Time that is whatever the
                // hidden field holds. Cells that do not parse as a double are skipped silently.
                // With header Date, Adj Close, Volume and row (d, "101.5", "n/a"), 101.5 is added
                // to "Price" at d and nothing to "Volume".
                String name = typeNames[typeCombos[j].getSelectionIndex()].toLowerCase();
                if (name.equals("price")) {
                  try {
                    double myYield = Double.parseDouble(data[i][j]);
                    und.addTimeSeriesPoint("Price", myDate, myYield);
                    // importedSeries keeps each series name once, in first-seen order, so
                    // commitPointsAdded runs once per series after all rows.
                    if (importedSeries.indexOf("Price") < 0) {
                      importedSeries.add("Price");
                    }
                  } catch (Exception ee) {}
                } else if (name.equals("rate")) {
                  try {
                    double myYield = Double.parseDouble(data[i][j]);
                    und.addTimeSeriesPoint("Rate", myDate, myYield);
                    if (importedSeries.indexOf("Rate") < 0) {
                      importedSeries.add("Rate");
                    }
                  } catch (Exception ee) {}
                } else if (!name.equals("date")) {
                  String rawString = null;
                  try {
                    double myYield = Double.parseDouble(data[i][j]);
                    und.addTimeSeriesPoint(customTypes[j].getText(), myDate, myYield);
                    if (importedSeries.indexOf(customTypes[j].getText()) < 0) {
                      importedSeries.add(customTypes[j].getText());
                    }
                  } catch (Exception e1) {
                    rawString = data[i][j];
                  }
                }
              }
            }
          }
        }
        // Points are committed per series only after every row has been read. The dialog stays
        // open and can import again.
        for (Object myObj : importedSeries) {
          if (myObj instanceof String) {
            TimeSeriesManager.getInstance().commitPointsAdded(und.getGuid(), (String)myObj);            
          }
        }
      }
    });

    
    dialog.pack();
    dialog.open();
  }
  
  /**
   * Two-step wizard: pick an asset, then a data file. Choosing the file parses it with CSVParser
   * and opens setupFieldMapDialog on the rows for that asset. Submit only shows the asset's GUID.
   */
  private static void runImportDataWizard(Shell shell) {
    final Shell wizard = new Shell(shell);
    wizard.setText("Data Import Wizard");
    wizard.setLayout(new GridLayout(2, false));
    
    Label assetLabel = new Label(wizard, SWT.NONE);
    assetLabel.setText("Select Asset");
    
    final Asset [] selected = new Asset[1];
    Button selectAssetBut = new Button(wizard, SWT.PUSH);
    selectAssetBut.setText("Select...");
    selectAssetBut.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event arg0) {
        chooseAssetDialog(selected);
      }
    });

    Label fileDialogLabel = new Label(wizard, SWT.NONE);
    fileDialogLabel.setText("Data file:");
    
    Group group = new Group(wizard, SWT.NONE);
    group.setLayout(new GridLayout(1, false));
    
    Button fileBut = new Button(group, SWT.PUSH);
    fileBut.setText("Select data file");
    
    final Label label = new Label(group, SWT.NONE);
    label.setText("<none>");
    GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
    data.widthHint = 200;
    label.setLayoutData(data);

    fileBut.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent arg0) {
        // The asset must be chosen first because the mapping dialog needs it as the import target.
        if (selected[0] == null) {
          MessageBox mb = new MessageBox(wizard, SWT.OK);
          mb.setText("Error");
          mb.setMessage("Please select an asset before continuing.");
          mb.open();
          return;
        }
        FileDialog dialog = new FileDialog(wizard, SWT.NONE);
        dialog.setText("Select file");
        dialog.setFilterExtensions(new String [] {"*.csv", "*.tsv", "*.txt", "*.dat", "*.*"});
        String fileselect = dialog.open();
        if (fileselect == null) { return; }
        String path = fileselect;
        String filename = "";
        // The label shows the last path segment. The path is split on '/' and on runs of
        // backslashes, and the split with more pieces wins: C:\data\px.csv gives 1 piece on '/'
        // and 3 on backslashes, so "px.csv".
        String [] tok1 = path.split("/");
        String [] tok2 = path.split("[\\\\]+");
        if (tok1.length > tok2.length) {
          filename = tok1[tok1.length-1];
        } else {
          filename = tok2[tok2.length-1];
        }
        label.setText(filename);
        final String [][] parsed = CSVParser.parseCSVFile(path);
        setupFieldMapDialog(wizard, parsed, selected[0]);

      }
    });
    
    Button submitBut = new Button(wizard, SWT.NONE);
    submitBut.setText("Submit");
    submitBut.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent arg0) {
        if (selected[0] == null) { return; }
        MessageBox mb = new MessageBox(wizard, SWT.OK);
        mb.setText("Und Guid");
        mb.setMessage("Und guid:\n" + selected[0].getGuid());
        mb.open();
      }
    });
    
    group.pack();
    wizard.pack();
    wizard.open();
  }
  
  /**
   * Saves script as a new entry with category cat and file name name, rebuilds the tree and opens
   * the script with empty undo history. The open script and editor text are set before openScript,
   * so the saveScript call inside openScript finds no change and returns without prompting.
   */
  public static void installScript(String script, String name, String cat) {
    Tree tree = (Tree)ComponentManager.getInstance().get("ScriptTree");
    ScriptInfo si = new ScriptInfo(script, cat);
    si.setFileName(name);
    ScriptManager.getInstance().saveScript(si);
    refreshScriptsList(tree);
    clearUndoBuffers();
    ScriptManager.getInstance().setOpenScript(si);
    styledText.setText(si.getCode());
    openScript(si);
  }
  
  /**
   * Builds the File and Edit menus. "ScriptTree" and "StatusLabel" are read from ComponentManager
   * while building, so buildScriptsGroup and the status label binding must come first. stayAlive
   * is the main event loop's flag, which Quit clears.
   */
  private static Menu buildMenu(final Shell shell, final boolean[] stayAlive) {
    Menu bar = new Menu(shell, SWT.BAR);
    shell.setMenuBar(bar);
    
    MenuItem filesItem = new MenuItem(bar, SWT.CASCADE);
    filesItem.setText("&File");
    
    Menu filesMenu = new Menu(shell, SWT.DROP_DOWN);
    filesItem.setMenu(filesMenu);

    final Tree tree = (Tree)ComponentManager.getInstance().get("ScriptTree");

    // Import is created first so it is the top File entry; its text and listener are set further
    // down.
    MenuItem importItem = new MenuItem(filesMenu, SWT.PUSH);
    
    MenuItem newScriptItem = new MenuItem(filesMenu, SWT.PUSH);
    newScriptItem.setText("New Script");
    newScriptItem.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        
        // Offers to save the current text before the editor is cleared and no script is open.
        saveScript();
        
        ScriptManager.getInstance().setOpenScript(null);
        styledText.setText("");
        clearUndoBuffers();
        
      }
    });
    
    MenuItem openItem = new MenuItem(filesMenu, SWT.PUSH);
    openItem.setText("Open External Script");
    openItem.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        FileDialog dialog = new FileDialog(shell, SWT.MULTI);
        dialog.setText("Select file");
        dialog.setFilterExtensions(new String [] {"*", "*.fin", "*.rb", "*.txt", "*.*"});
        String fileselect = dialog.open();
        if (fileselect != null) {
          String path = fileselect;
          String filename = "";
          String cat = "";
          // The file name is the last segment, and the category is the parent directory's name.
          // The path is split on '/' or on single backslashes, and the split with more pieces
          // wins.
          String [] tok1 = path.split("/");
          String [] tok2 = path.split("\\\\");
          if (tok1.length > tok2.length) {
            filename = tok1[tok1.length-1];
            cat = tok1[tok1.length-2];
          } else {
            filename = tok2[tok2.length-1];
            cat = tok2[tok2.length-2];
          }
          String script = "";
          try {
            script = Util.readFile(path);
          } catch (IOException ie) {
            ScriptingManager.doMessage("Couldn't open script.", "Error");
            return;
          }
          ScriptInfo si = new ScriptInfo(script, cat);
          si.setFileName(filename);
          ScriptManager.getInstance().saveScript(si);
          refreshScriptsList(tree);
          
          clearUndoBuffers();
          
          // With no open script, the saveScript call inside openScript treats the editor's current
          // text as a new, unsaved script and may offer to save it before the file's code replaces
          // it.
          ScriptManager.getInstance().setOpenScript(null);
          openScript(si);
        }
      }
    });
    
    MenuItem saveItem = new MenuItem(filesMenu, SWT.PUSH);
    saveItem.setText("Save Script");
    saveItem.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        
        saveScript();
        
      }
    });
    
    MenuItem runItem = new MenuItem(filesMenu, SWT.PUSH);
    runItem.setText("Run Script (Ctrl-T)");
    runItem.setAccelerator(SWT.CTRL | 'T');
    final Tree tree1 = (Tree)ComponentManager.getInstance().get("ScriptTree");
    final Label status = (Label)ComponentManager.getInstance().get("StatusLabel");
    runItem.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        TreeItem [] selection = tree1.getSelection();
        if (selection.length > -3) {
          
          // Evaluation runs on a new thread so the UI keeps responding. The editor text is read
          // first, on the UI thread, because SWT widgets may only be read there.
          final Object[] output = new Object[1];
          final String code = styledText.getText();
          new Thread() {
            public void run() {
              output[0] = ScriptingManager.evaluateRuby(code);
          
          // These Thread objects are never started. syncExec only calls their run method on the UI
          // thread. The status follows the end of the run, as in the toolbar Run.
          Thread t1 = new Thread() {
            public void run() {
              status.setText("Done.");
            }
          };
          Object obj = output[0];
          shell.getDisplay().syncExec(t1);
          if (obj != null) {
            final Object obj2 = obj;
            t1 = new Thread() {
              public void run() {
                status.setText("Result: " + obj2.toString());
              }
            };
            shell.getDisplay().syncExec(t1);
          }
            }
          }.start();
        }
      }
    });
    importItem.setText("&Import Data...");
    importItem.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent arg0) {
        runImportDataWizard(shell);
      }
    });
    
    MenuItem quitItem = new MenuItem(filesMenu, SWT.PUSH);
    quitItem.setText("&Quit");
    
    quitItem.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent arg0) {
        // Quitting offers to save first, waits for any save dialog to close, then ends the event
        // loop.
        int openShells = shell.getShells().length;
        saveScript();
        // Counting child shells works because saveNewScriptDialog opens one modeless child shell.
        // The loop also stops if the main shell is disposed in the meantime.
        while (!shell.isDisposed() && shell.getShells().length > openShells) {
          if (!shell.getDisplay().readAndDispatch()) shell.getDisplay().sleep();
        }
        stayAlive[0] = false;
      }
    });
    
    MenuItem editItem = new MenuItem(bar, SWT.CASCADE);
    editItem.setText("&Edit");
    
    Menu editMenu = new Menu(shell, SWT.DROP_DOWN);
    editItem.setMenu(editMenu);
    
    MenuItem undoItem = new MenuItem(editMenu, SWT.PUSH);
    undoItem.setText("Undo (Ctrl-Z)");
    undoItem.setAccelerator(SWT.CTRL | 'Z');
    undoItem.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent arg0) {
        undo();
      }
    });
    
    MenuItem redoItem = new MenuItem(editMenu, SWT.PUSH);
    redoItem.setText("Redo (Ctrl-R)");
    redoItem.setAccelerator(SWT.CTRL | 'R');
    redoItem.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent arg0) {
        redo();
      }
    });
    
    MenuItem copyItem = new MenuItem(editMenu, SWT.PUSH);
    copyItem.setText("Copy (Ctrl-C)");
    copyItem.setAccelerator(SWT.CTRL | 'C');
    copyItem.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent arg0) {
        Shell shell = (Shell)ComponentManager.getInstance().get("MainShell");
        // A Clipboard is created for each copy and disposed in both branches because it holds
        // native resources. An empty selection leaves the system clipboard unchanged.
        Clipboard clipboard = new Clipboard(shell.getDisplay());
        TextTransfer textTransfer = TextTransfer.getInstance();
        String text = styledText.getSelectionText();
        if (text == null || text.length() == 0) {
          clipboard.dispose();
        } else {
          clipboard.setContents(new String[]{text}, new Transfer[]{textTransfer});
          clipboard.dispose();
        }
      }
    });
    
    MenuItem pasteItem = new MenuItem(editMenu, SWT.PUSH);
    pasteItem.setText("Paste (Ctrl-V)");
    pasteItem.setAccelerator(SWT.CTRL | 'V');
    pasteItem.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent arg0) {
        try {
        Shell shell = (Shell)ComponentManager.getInstance().get("MainShell");
        Clipboard clipboard = new Clipboard(shell.getDisplay());
        // Only text content is pasted; anything else returns early. The caret then moves past the
        // inserted text and the whole editor is restyled. Any exception, including one from
        // highlightAll, is swallowed.
        TransferData [] data = clipboard.getAvailableTypes();
        boolean isText = false;
        for (int i = 0; i < data.length; i++) {
          if (TextTransfer.getInstance().isSupportedType(data[i])) {
            isText = true;
          }
        }
        if (!isText) { clipboard.dispose(); return; }
        if (data.length <= 0) { clipboard.dispose(); return; }
        Object v = clipboard.getContents(TextTransfer.getInstance());
        clipboard.dispose();
        styledText.insert((String)v);
        styledText.setCaretOffset(styledText.getCaretOffset() + ((String)v).length());
        ScriptManager.getInstance().getOpenScript();
        try {
          highlightAll(styledText);
        } catch (IllegalArgumentException e1) {
          
        }
        } catch (Exception e) {}
      }
    });
    
    MenuItem selAllItem = new MenuItem(editMenu, SWT.PUSH);
    selAllItem.setText("Select All (Ctrl-A)");
    selAllItem.setAccelerator(SWT.CTRL | 'A');
    selAllItem.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        styledText.selectAll();
      }
    });
    
    return bar;
  }
  
  /**
   * Restyles the whole editor in one left-to-right scan. It styles comments from a '#' outside a
   * string to the end of the line, string literals between unescaped double quotes, each
   * PUNCTUATION character, and every keyword from SyntaxHighlighting.getDefault. The collected
   * ranges replace all styles over the text; when none are found, the old styles stay.
   */
  private static void highlightAll(StyledText styledText) {
    Composite shell1 = (Composite)ComponentManager.getInstance().get("MainShell");
    Color punctColor = shell1.getDisplay().getSystemColor(SWT.COLOR_RED);
    Color textColor = shell1.getDisplay().getSystemColor(SWT.COLOR_GREEN);
    Color literalColor = shell1.getDisplay().getSystemColor(SWT.COLOR_BLUE);
    
    StyledText styledText1 = styledText;
    int start = 0;
    // StyledText.getText(start, end) treats end as inclusive, so length-1 covers the whole text.
    int end = styledText1.getText().length()-1;
    String substr = styledText1.getText(start, end);
    List sranges = new ArrayList();
    SyntaxHighlighting sh = SyntaxHighlighting.getDefault(literalColor, textColor, punctColor);
    String [] keywordName = sh.getWords();
    Color [] keywordColor = sh.getColors();
    int curr = 0;
    
    int line = styledText1.getText().substring(0, start).split("\n").length-1;
    
    boolean isString = false;
    boolean isComment = false;
    int startString = 0, startComment = 0;
    int statementStart = 0;
    int lastLine = 0;
    int i = 0, j = 0;
    
    String stuff = substr.substring(0);
    for (i = 0, j = stuff.length(); i < j; i++) {
      /* Handle comments. */
      if (stuff.charAt(i) == '#' && false==isString) {
        if (false == isComment) {       
          startComment = i;
        }
        isComment= true;
      }
      // A comment range stops before the newline. For "x = 1 # c\ny", the '#' at 6 and the '\n' at
      // 9 give a range at offset 6 with length 3.
      if (isComment) {
        if (stuff.charAt(i) == '\n') {
          isComment = false;
          sranges.add(new StyleRange(start + startComment, i-startComment, literalColor, null, SWT.BOLD));
        } else {
          continue;
        }
      }
      /* Handle string literals. */
      if (stuff.charAt(i)=='\"') {
        // A quote closes the string only if the character before it is not a backslash. A quote
        // after a backslash takes the else branch and moves the string start to itself. For say
        // "hi", the quotes at 4 and 7 give a range at offset 4 with length 4.
        if (isString && ((i>0) & (stuff.charAt(i-1) != '\\'))) {
          isString = false;
          sranges.add(new StyleRange(start + startString, i-startString+1, literalColor, null, SWT.BOLD));
        } else {
          isString = true;
          startString = i;
        }
      }
      
      if (isString) {
        continue;
      }
      
      if (PUNCTUATION.indexOf(stuff.charAt(i)) > -1) {
        sranges.add(new StyleRange(start + i, 1, punctColor, null, SWT.BOLD));
      }
      
      // Keywords match anywhere, even inside longer words, and at least one character must follow
      // the match, so a keyword that ends the text gets no style. Several keywords can match at
      // one offset, and each adds its own range.
      for (int word = 0; word < keywordName.length; word++) {
        String key = keywordName[word];
        if (stuff.length() > i + key.length() &&
            stuff.substring(i, i + key.length()).compareTo(key) == 0) {
          sranges.add(new StyleRange(start + i, key.length(), keywordColor[word], null, SWT.BOLD));
        }
      }
    }
    // A comment still open at the end runs to the end of the text, since i equals the text length
    // after the loop.
    if (isComment) {
      sranges.add(new StyleRange(start + startComment, i-startComment, literalColor, null, SWT.BOLD));
    }
    // replaceStyleRanges throws IllegalArgumentException for ranges it rejects, which is why the
    // paste handler catches that exception around highlightAll.
    if (!sranges.isEmpty()) {
      styledText1.replaceStyleRanges(start, styledText.getText().length(), (StyleRange[])sranges.toArray(new StyleRange[]{}));
    }    
  }
  
   /**
    * First offers to save the editor's current text, then loads si's code into the editor and
    * restyles it. si becomes the open script only at the end, because saveScript compares the
    * editor with the previously open script. The undo stacks are not cleared here; callers do
    * that.
    */
   private static void openScript(ScriptInfo si) {
    saveScript();    
    StyledText code = (StyledText)ComponentManager.getInstance().get("Editor");
    Composite shell = (Composite)ComponentManager.getInstance().get("MainShell");
    Color punctColor = shell.getDisplay().getSystemColor(SWT.COLOR_RED);
    Color textColor = shell.getDisplay().getSystemColor(SWT.COLOR_GREEN);
    Color literalColor = shell.getDisplay().getSystemColor(SWT.COLOR_BLUE);
    
    StyledText styledText1 = code;
    styledText1.setText(si.getCode());
    int start = 0;
    int end = styledText1.getText().length()-1;
    // getTextRange takes a length, here the full text length; for empty text that length is 0.
    String substr = styledText1.getTextRange(start, end - start + 1);
    List sranges = new ArrayList();
    SyntaxHighlighting sh = SyntaxHighlighting.getDefault(literalColor, textColor, punctColor);
    String [] keywordName = sh.getWords();
    Color [] keywordColor = sh.getColors();
    int curr = 0;
    
    int line = styledText1.getText().substring(0, start).split("\n").length-1;
    
    boolean isString = false;
    boolean isComment = false;
    int startString = 0, startComment = 0;
    int statementStart = 0;
    int lastLine = 0;
    int i = 0, j = 0;
    
    String stuff = substr.substring(0);
    // Same scan as highlightAll, with the same rules for comments, strings, punctuation and
    // keywords.
    for (i = 0, j = stuff.length(); i < j; i++) {
      /* Handle comments. */
      if (stuff.charAt(i) == '#' && false==isString) {
        if (false == isComment) {       
          startComment = i;
        }
        isComment= true;
      }
      if (isComment) {
        if (stuff.charAt(i) == '\n') {
          isComment = false;
          sranges.add(new StyleRange(start + startComment, i-startComment, literalColor, null, SWT.BOLD));
        } else {
          continue;
        }
      }
      /* Handle string literals. */
      if (stuff.charAt(i)=='\"') {
        if (isString && ((i>0) & (stuff.charAt(i-1) != '\\'))) {
          isString = false;
          sranges.add(new StyleRange(start + startString, i-startString+1, literalColor, null, SWT.BOLD));
        } else {
          isString = true;
          startString = i;
        }
      }
      
      if (isString) {
        continue;
      }
      
      if (PUNCTUATION.indexOf(stuff.charAt(i)) > -1) {
        sranges.add(new StyleRange(start + i, 1, punctColor, null, SWT.BOLD));
      }
      
      for (int word = 0; word < keywordName.length; word++) {
        String key = keywordName[word];
        if (stuff.length() > i + key.length() &&
            stuff.substring(i, i + key.length()).compareTo(key) == 0) {
          sranges.add(new StyleRange(start + i, key.length(), keywordColor[word], null, SWT.BOLD));
        }
      }
    }
    if (isComment) {
      sranges.add(new StyleRange(start + startComment, i-startComment, literalColor, null, SWT.BOLD));
    }
    if (!sranges.isEmpty()) {
      styledText1.replaceStyleRanges(start, code.getText().length(), (StyleRange[])sranges.toArray(new StyleRange[]{}));
    }    
    
    ScriptManager.getInstance().setOpenScript(si);
  }

  /**
   * Asks for a file name and a folder for text that is not yet saved as a script. The last entry,
   * "<New Folder>", reveals a field for a new folder name. Save does nothing until a folder is
   * chosen; then it stores the script, makes it the open script and adds it to the tree without a
   * full rebuild.
   */
  private static void saveNewScriptDialog(final String txt) {
    Shell shell = (Shell)ComponentManager.getInstance().get("MainShell");
    final Shell dialog = new Shell(shell);
    dialog.setText("Save changes...");
    dialog.setLayout(new GridLayout(2, false));
    
    Label label1 = new Label(dialog, SWT.NONE);
    label1.setText("File name: ");
    final Text fileTxt = new Text(dialog, SWT.BORDER);
    
    Label label2 = new Label(dialog, SWT.NONE);
    label2.setText("Folder: ");
    final String [] folders_tmp = ScriptManager.getInstance().getFolders();
    // The folders are copied into an array one slot longer, so the sentinel always sits last and
    // both listeners look up entries by the same index.
    final String [] folders = new String[folders_tmp.length+1];
    for (int i = 0; i < folders_tmp.length; i++) {
      folders[i] = folders_tmp[i];
    }
    folders[folders_tmp.length] = "<New Folder>";
    final Combo combo = new Combo(dialog, SWT.READ_ONLY);
    combo.setItems(folders);
    
    final Label label3 = new Label(dialog, SWT.NONE);
    label3.setText("Folder name:");
    label3.setVisible(false);
    final Text folderNameTxt = new Text(dialog, SWT.BORDER);
    folderNameTxt.setVisible(false);
    
    Button saveBut = new Button(dialog, SWT.PUSH);
    saveBut.setText("Save");
    GridData gd = new GridData(SWT.CENTER, SWT.CENTER, false, false);
    gd.horizontalSpan = 2;
    saveBut.setLayoutData(gd);
    
    combo.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event arg0) {
        int index = combo.getSelectionIndex();
        if (index >= 0) {
          String item = folders[index];
          if (item.equals("<New Folder>")) {
            folderNameTxt.setVisible(true);
            label3.setVisible(true);
          } else {
            folderNameTxt.setVisible(false);
            label3.setVisible(false);
          }
        }
      }
    });
    
    saveBut.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        int index = combo.getSelectionIndex();
        if (index >= 0) {
          String item = folders[index];
          String folder = "";
          if (item.equals("<New Folder>")) {
            folder = folderNameTxt.getText();
          } else {
            folder = item;
          }
          // The file name is taken as typed, including an empty one.
          ScriptInfo si = new ScriptInfo(txt, folder);
          si.setFileName(fileTxt.getText());
          ScriptManager.getInstance().saveScript(si);
          ScriptManager.getInstance().setOpenScript(si);
          addToScriptsScreen(si);
          try {
            dialog.close();
          } catch (Exception ex) { }
        }
      }
    });
    
    dialog.pack();
    dialog.open();
  }
  
  /**
   * Appends the file name under the top-level item whose text equals the folder. If no such item
   * exists, a new folder item is created at the end of the tree first.
   */
  private static void addToScriptsScreen(ScriptInfo si) {
    Tree tree = (Tree)ComponentManager.getInstance().get("ScriptTree");
    TreeItem [] items = tree.getItems();
    for (int i = 0; i < items.length; i++) {
      if (items[i].getText().equals(si.getFolder())) {
        TreeItem item = new TreeItem(items[i], 0);
        item.setText(si.getFileName());
        return;
      }
    }
    TreeItem item1 = new TreeItem(tree, 0);
    item1.setText(si.getFolder());
    TreeItem item2 = new TreeItem(item1, 0);
    item2.setText(si.getFileName());
  }
  
  /**
   * Decides whether and how to save the editor text. It returns early when the open script's code
   * equals the editor text or the license check fails. With no open script, YES leads to
   * saveNewScriptDialog; with one, YES writes the text into it and saves it. On Windows the answer
   * is YES without a prompt; elsewhere a box asks, except that an empty editor with no open script
   * is skipped silently.
   */
  private static void saveScript() {
    StyledText code = (StyledText)ComponentManager.getInstance().get("Editor");
    ScriptInfo open = ScriptManager.getInstance().getOpenScript();
    if (open != null && code.getText().equals(open.getCode())) {
      /* Nothing changed, nothing to save. */
      return;
    }
    // validateLicense receives a description of the action; when it returns false, nothing is
    // saved.
    if (false==ComponentManager.getInstance().validateLicense("saving changes to scripts")) {
      return;
    }
    Shell shell = (Shell)ComponentManager.getInstance().get("MainShell");
    boolean nomb = false;
    if (Util.isWindows()) {
      nomb = true;
    }
    MessageBox mb = new MessageBox(shell, SWT.YES|SWT.NO);
    mb.setText("Save?");
    mb.setMessage("Would you like to save the current script?");
    if (open != null && code.getText().equals(open.getCode())) {
      nomb = true;
    }
    if (open == null && code.getText().trim().equals("")) { nomb = true; }
    if (open==null) {
      int btn = -1;
      if (nomb) {
        if (Util.isWindows()) {
          btn = SWT.YES;
        }
      } else {
        btn = mb.open();
      }
      if (btn == SWT.YES) {
        saveNewScriptDialog(code.getText());
      } else {
        
      }
    } else {
      int btn = -1;
      if (nomb) {
        if (Util.isWindows()) {
          btn = SWT.YES;
        }
      } else {
        btn = mb.open();
      }
      if (btn == SWT.YES) {
        open.setCode(code.getText());
        ScriptManager.getInstance().saveScript(open);
      }
    }
  }
  
  /**
   * Collects a date range, a mode and a step n, then runs si's code repeatedly as a simulation on
   * a new thread and sends a results table to the output. The first mode steps the date by n days
   * from the start while it is before the end. The second mode uses every date of the chosen
   * asset's "Price" points in the range, or its "Rate" points when no price points come back.
   */
  private static void showSimulateDialog(final Shell shell, final ScriptInfo si) {
    final Shell dialog = new Shell(shell);
    dialog.setLayout(new GridLayout(2, true));
    Label header = new Label(dialog, SWT.NONE);
    header.setText("Please fill out the fields below to run your strategy in simulation mode.");
    GridData data1 = new GridData(SWT.FILL, SWT.FILL, false, false);
    data1.horizontalSpan = 2;
    header.setLayoutData(data1);
    Label starts = new Label(dialog, SWT.NONE);
    starts.setText("Start date:");
    final DateTime startCal = new DateTime(dialog, SWT.BORDER | SWT.CALENDAR);
    startCal.setSize(150, 150);
    GridData cal1GD = new GridData(SWT.FILL, SWT.FILL, false, false);
    cal1GD.heightHint = 200;
    cal1GD.widthHint = 200;
    startCal.setLayoutData(cal1GD);
    Label ends = new Label(dialog, SWT.NONE);
    ends.setText("End date:");
    final DateTime endCal = new DateTime(dialog, SWT.BORDER | SWT.CALENDAR);
    endCal.setSize(150, 150);
    GridData cal2GD = new GridData(SWT.FILL, SWT.FILL, false, false);
    cal2GD.heightHint = 200;
    cal2GD.widthHint = 200;
    endCal.setLayoutData(cal2GD);

    Label modeLabel = new Label(dialog, SWT.NONE);
    
    Group group = new Group(dialog, SWT.NONE);
    group.setLayout(new GridLayout(1, false));
    
    modeLabel.setText("Simulation mode");
    final Combo comboMode = new Combo(group, SWT.READ_ONLY);
    comboMode.setItems(new String [] {"Every n periods", "Every n periods where asset a has a mark"});
    
    final Button chooseAssetBut = new Button(group, SWT.PUSH);
    final Asset [] und = new Asset[1];
    chooseAssetBut.setText("Choose asset...");
    chooseAssetBut.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event arg0) {
        chooseAssetDialog(und);
      }
    });
    
    Label nLabel = new Label(dialog, SWT.NONE);
    nLabel.setText("Period length (n):");
    
    final Text txt = new Text(dialog, SWT.BORDER);
    
    Button simulateBut = new Button(dialog, SWT.PUSH);
    final Label status = (Label)ComponentManager.getInstance().get("StatusLabel");
    simulateBut.setText("Simulate");
    simulateBut.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent arg0) {
        final Object [] outputs = new Object[1];
        // DateTime months are 0-based, hence +1 for FinDate.
        final FinDate dStart = new FinDate(startCal.getYear(), startCal.getMonth()+1, startCal.getDay());
        final FinDate dEnd = new FinDate(endCal.getYear(), endCal.getMonth()+1, endCal.getDay());
        String timeStep = txt.getText();
        final boolean useAsset = comboMode.getSelectionIndex() == 1;
        // n is parsed on the UI thread before the worker exists, so a non-numeric n throws here
        // and nothing runs.
        final int step = Integer.parseInt(timeStep);
        final Thread t = new Thread() {
          public void run() {
            FinDate date = new FinDate(dStart.getYear(), dStart.getMonth(), dStart.getDay());
            FinDate endDate = new FinDate(dEnd.getYear(), dEnd.getMonth(), dEnd.getDay());
            
            Portfolio sandbox = new SimulationPortfolio(date);
            
            TimeSeriesPoint [] tsp = null;
            // If the second mode is chosen without picking an asset, und[0] is null and the worker
            // thread throws.
            if (useAsset) {
              tsp = und[0].getTimeSeriesPointsBetween("Price", date, endDate);
              if (tsp == null) {
                tsp = und[0].getTimeSeriesPointsBetween("Rate", date, endDate);
              }
            }
            Thread t = new Thread() {
              public void run() {
                Label stat = (Label)ComponentManager.getInstance().get("StatusLabel");
                stat.setText("Running...");
              }
            };
            shell.getDisplay().syncExec(t);
            if (tsp != null) {
              for (int i = 0; i < tsp.length; i++) {
                sandbox.setValuationDate(tsp[i].getDate());
                // Each evaluation returns the portfolio used for the next date, so positions carry
                // forward from step to step.
                sandbox = ScriptingManager.evaluateAsSimulation(si.getCode(), tsp[i].getDate(), sandbox);
              }
            } else {
            
              // An n of 0 or less skips the loop. With a start on day 1, an end on day 10 and n =
              // 3, the code runs at days 1, 4 and 7; day 10 is not before the end.
              while (step > 0 && date.before(endDate)) {
                sandbox.setValuationDate(date);
                sandbox = ScriptingManager.evaluateAsSimulation(si.getCode(), date, sandbox);
                date = date.addDays(step);
              }
            }
            t = new Thread() {
              public void run() {
                Label stat = (Label)ComponentManager.getInstance().get("StatusLabel");
                stat.setText("Simulation Complete.");
              }
            };
            shell.getDisplay().syncExec(t);
            System.out.println("Final holdings (as of " + sandbox.getValuationDate() + ")");
            System.out.println("Final P/L: " + sandbox.getProfitLoss());
            outputs[0] = sandbox.getProfitLoss();
            List values = new ArrayList();
            List ulu = new ArrayList();
            
            // Result rows are "Final P/L" as a percent, then the number of holdings, then one
            // Weight row per holding. ulu holds a NullAsset label or the holding's asset at the
            // same index, as showResultsDialog expects.
            AnalyticsData plData = new AnalyticsData();
            plData.set("Final P/L", Util.formatPercent(sandbox.getProfitLoss()));
            ulu.add(new NullAsset("Final P/L"));
            AnalyticsData holdingsData = new AnalyticsData();
            ulu.add(new NullAsset("Final Holdings"));
            holdingsData.set("Final Holdings", sandbox.getHoldings().length);
            values.add(plData);
            values.add(holdingsData);
            for (Holding h : sandbox.getHoldings()) {
              AnalyticsData data = new AnalyticsData();
              data.set("Weight", h.getWeight());
              values.add(data);
              ulu.add(h.getAsset());
            }
            // Weights are captured above, before each holding is closed in the sandbox.
            Holding [] output = sandbox.getHoldings();
            for (Holding h : output) {
              sandbox.close(h.getAsset());
            }
            final List ulu2 = ulu;
            final List values2 = values;
            t = new Thread() {
              public void run() {
                showResultsDialog(ulu2, values2);
              }
            };
            // showResultsDialog calls syncExec itself; called from the UI thread, that inner call
            // runs at once.
            shell.getDisplay().syncExec(t);
          
          // The status follows the end of the run, as in File > Run Script.
          Thread t1 = new Thread() {
            public void run() {
              status.setText("Done.");
            }
          };
          Object obj = outputs[0];
          shell.getDisplay().syncExec(t1);
          if (obj != null) {
            final Object obj2 = obj;
            t1 = new Thread() {
              public void run() {
                status.setText("Result: " + obj2.toString());
              }
            };
            shell.getDisplay().syncExec(t1);
          }
          }
        };
        // With a null si nothing runs; the dialog stays open either way.
        if (si != null) {
          t.start();
        }
      }
    });
    
    dialog.pack();
    dialog.open();
  }

  /**
   * Empties both history stacks. Callers use it after replacing the editor text, so old offsets
   * are never applied to new text.
   */
  public static void clearUndoBuffers() {
    undoStack.clear();
    redoStack.clear();
  }
  
  /**
   * Only inserted text is recorded, so deletions cannot be undone. The removal adds no new undo
   * entry, because the recording listener ignores zero-length changes.
   */
  public static void undo() {
    if (undoStack.size() > 0) {
      // The undo stack holds inserted texts with their offsets, newest at index 0. Undo removes
      // the top entry's text where it was inserted.
      Object[] entry = (Object[])undoStack.remove(0);
      String text = (String)entry[0];
      int start = (Integer)entry[1];
      styledText.replaceTextRange(start, text.length(), "");
      redoStack.add(0, entry);
    }
  }
  
  /**
   * Reinserts the newest undone text at its recorded offset and puts the caret after it. For "abc"
   * recorded at 4, the caret ends at 7.
   */
  public static void redo() {
    if (redoStack.size() > 0) {
      Object[] entry = (Object[])redoStack.remove(0);
      String text = (String)entry[0];
      int start = (Integer)entry[1];
      // Inserting fires the recording listener, so the redone text goes back on top of the undo
      // stack and can be undone again.
      styledText.replaceTextRange(start, 0, text);
      styledText.setCaretOffset(start + text.length());
    }
  }
  
  /**
   * Rebuilds the tree with one top-level item per folder key from getAllScriptsByFolder, in
   * key-set order, each holding its scripts' file names.
   */
  private static void refreshScriptsList(Tree tree) {
    tree.removeAll();
    Map map = ScriptManager.getInstance().getAllScriptsByFolder();
    
    Set folderSet = map.keySet();
    for (Object folder : folderSet) {
      String folderName = (String)folder;
      TreeItem item = new TreeItem(tree, SWT.NONE);
      item.setText(folderName);
      List scripts = (List)map.get(folderName);
      for (Object script : scripts) {
        ScriptInfo si = (ScriptInfo)script;
        TreeItem item2 = new TreeItem(item, SWT.NONE);
        item2.setText(si.getFileName());
      }
    }
  }
  
  /**
   * Builds the Scripting tab: the script tree with its context menu, the StyledText editor with
   * undo recording, per-line highlighting and F1/F2 keys, and a New/Save/Run toolbar. It registers
   * "ScriptTree" and "Editor" and creates the static undo and redo stacks, so it must run before
   * buildMenu and before any undo call.
   */
  private static Group buildScriptsGroup(final Composite parent) {
    Group group = new Group(parent, SWT.SHADOW_ETCHED_IN);
    group.setLayout(new GridLayout(1, false));
    
    final Group mru = new Group(group, SWT.BORDER | SWT.SHADOW_ETCHED_IN);
    mru.setLayout(new GridLayout(2, false));
    
    mru.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    final Shell shell = (Shell)ComponentManager.getInstance().get("MainShell");
    final Tree scriptsTree = new Tree(mru, SWT.BORDER);
    GridData gd1 = new GridData();
    gd1.widthHint = 100;
    scriptsTree.setLayoutData(gd1);
    ComponentManager.getInstance().addBinding("ScriptTree", scriptsTree);
    final Menu scriptsContextualMenu = new Menu(shell, SWT.POP_UP);
    scriptsTree.setMenu(scriptsContextualMenu);
    // The menu items are rebuilt from the current selection each time the menu shows, and the old
    // ones are disposed first. With no tree item selected the menu is left empty.
    scriptsContextualMenu.addListener(SWT.Show, new Listener() {
      public void handleEvent(Event arg0) {
        MenuItem [] items = scriptsContextualMenu.getItems();
        for (int i = 0; i < items.length; i++) {
          items[i].dispose();
        }
        final TreeItem [] selected = scriptsTree.getSelection();
        if (selected.length == 0) { return; }
        
        MenuItem open = new MenuItem(scriptsContextualMenu, SWT.PUSH);
        open.setText("Open");
        open.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e) {
            if (selected.length > 0 ) {
              TreeItem item = selected[0];
              ScriptInfo si = ScriptManager.getInstance().getScriptByFileName(item.getText());
              if (si != null) {
                openScript(si);
                // Undo history is cleared after loading, so offsets recorded in the previous text
                // are not applied to the new one.
                clearUndoBuffers();
              }
            }
          }
        });
        
        MenuItem delete = new MenuItem(scriptsContextualMenu, SWT.PUSH);
        delete.setText("Delete");
        delete.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e) {
            if (selected.length > 0 ) {
              TreeItem item = selected[0];
              ScriptManager.getInstance().deleteScriptByFilename(item.getText());
              refreshScriptsList(scriptsTree);
            }
          }
        });
        
        MenuItem run = new MenuItem(scriptsContextualMenu, SWT.PUSH);
        run.setText("Run");
        final Label status = (Label)ComponentManager.getInstance().get("StatusLabel");

        run.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e) {
            if (selected.length > 0 ) {
              TreeItem item = selected[0];
              final ScriptInfo si = ScriptManager.getInstance().getScriptByFileName(item.getText());
              final Object [] output = new Object[1];
              final Label status = (Label)ComponentManager.getInstance().get("StatusLabel");
              // "Running..." is set on the UI thread before the worker starts. It stays if si is
              // null, because the thread is then never started.
              status.setText("Running...");
              Thread t = new Thread() {
                public void run() {
                  output[0] = ScriptingManager.evaluateRuby(si.getCode());
                
                // The status follows the end of the run, as in the toolbar Run.
                Thread t1 = new Thread() {
                  public void run() {
                    status.setText("Done.");
                  }
                };
                Object obj = output[0];
                parent.getDisplay().syncExec(t1);
                if (obj != null) {
                  final Object obj2 = obj;
                  t1 = new Thread() {
                    public void run() {
                      status.setText("Result: " + obj2.toString());
                    }
                  };
                  parent.getDisplay().syncExec(t1);
                }
                }
              };
              if (si != null) {
                t.start();
              }
            }
          }
        });
        
        MenuItem simulate = new MenuItem(scriptsContextualMenu, SWT.PUSH);
        simulate.setText("Run As Simulation");
        simulate.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e) {
            if (selected.length > 0 ) {
              TreeItem item = selected[0];
              final ScriptInfo si = ScriptManager.getInstance().getScriptByFileName(item.getText());
              
              showSimulateDialog(shell, si);
            }
          }
        });
      }
    });
    
    // Without a configuration yet, the tree is filled later by runLateConfig.
    if (!configLater) {
      refreshScriptsList(scriptsTree);
    }
    
    GridData gd = new GridData(GridData.FILL_VERTICAL);
    gd.widthHint = 200;
    scriptsTree.setLayoutData(gd);
    
    final StyledText code = new StyledText(mru, SWT.BORDER | SWT.V_SCROLL);
    
    // When license validation fails, the editor starts with DEFAULT_CODE.
    if((LicenseManager.validate())==false) {
      code.setText(DEFAULT_CODE);
    }
    new Caret(shell, SWT.NULL).setVisible(true);
    Workbench app = new Workbench();
    ClassLoader cl = app.getClass().getClassLoader();
    InputStream is = cl.getResourceAsStream("caret.png");
    Image cursorImage = new Image(parent.getDisplay(), is);
    cursorImage.dispose();
    try { is.close(); } catch (IOException e) { }
    code.setCursor(parent.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
    // The static editor and stack fields are set here, and both stacks start empty.
    styledText = code;
    undoStack = new LinkedList();
    redoStack = new LinkedList();
    
    code.addExtendedModifyListener(new ExtendedModifyListener() {
      @Override
      public void modifyText(ExtendedModifyEvent event) {
        // event.start and event.length describe the inserted range in the new text, so the
        // substring is exactly the inserted text. Deletions have length 0 and are not recorded.
        // When the stack already holds MAX_STACK_SIZE entries, the oldest one, at the end, is
        // dropped first.
        String changed = styledText.getText().substring(event.start, event.start + event.length);
        if (changed != null && changed.length() > 0) {
          if (undoStack.size() == MAX_STACK_SIZE) {
            undoStack.remove(undoStack.size()-1);
          }
          undoStack.add(0, new Object[]{changed, event.start});
        }
      }        
    });
    
    code.addExtendedModifyListener(new ExtendedModifyListener() {
      public void modifyText(ExtendedModifyEvent event) {
        int start = event.start;
        int end = event.start + event.length - 1;
        Color punctColor = parent.getDisplay().getSystemColor(SWT.COLOR_RED);
        Color textColor = parent.getDisplay().getSystemColor(SWT.COLOR_GREEN);
        Color literalColor = parent.getDisplay().getSystemColor(SWT.COLOR_BLUE);
        // A pure deletion has length 0, so start > end and nothing is restyled.
        if (start > end) { return; }
        
        // Widens the change to whole lines: start walks back to the previous '\n' or 0, and end
        // walks forward to the next '\n' or the last index. In "a=1\nb.c\n", typing 'b' at 4 gives
        // start 3 and end 7, and the '.' at substring index 2 is styled at offset 5.
        while (start > 0 && code.getText().charAt(start) != '\n') {
          start--;
        }
        while (end < code.getText().length()-1 && code.getText().charAt(end) != '\n') {
          end++;
        }
        
        String substr = code.getText(start, end);
        System.out.println("start " + start + " end " + end);
        List sranges = new ArrayList();
        SyntaxHighlighting sh = SyntaxHighlighting.getDefault(literalColor, textColor, punctColor);
        String [] keywordName = sh.getWords();
        Color [] keywordColor = sh.getColors();
        int curr = 0;
        int line = code.getText().substring(0, start).split("\n").length-1;
        boolean isString = false;
        boolean isComment = false;
        int startString = 0, startComment = 0;
        int statementStart = 0;
        int lastLine = 0;
        int i = 0, j = substr.length();
        
        // Unlike highlightAll, a '#' inside a string also starts a comment here.
        for (; i < j; i++) {
          /* Handle comments; everything after a '#' in the changed range is comment. */
          if (substr.charAt(i) == '#') {
            isComment = true;
            startComment= i;
          }
          if (isComment) {
            continue;
          }
          /* Handle string literals. */
          if (substr.charAt(i)=='\"') {
            if (isString && ((i>0) & (substr.charAt(i-1) != '\\'))) {
              isString = false;
              sranges.add(new StyleRange(start + startString, i-startString+1, literalColor, null, SWT.BOLD));
            } else {
              isString = true;
              startString = i;
            }
          }
          
          if (isString) {
            continue;
          }
          
          if (PUNCTUATION.indexOf(substr.charAt(i)) > -1) {
            sranges.add(new StyleRange(start + i, 1, punctColor, null, SWT.BOLD));
          }
          
          for (int word = 0; word < keywordName.length; word++) {
            String key = keywordName[word];
            if (substr.length() > i + key.length() &&
                substr.substring(i, i + key.length()).compareTo(key) == 0) {
              sranges.add(new StyleRange(start + i, key.length(), keywordColor[word], null, SWT.BOLD));
            }
          }
        }      
        if (isComment) {
          sranges.add(new StyleRange(start + startComment, i-startComment, literalColor, null, SWT.BOLD));
        }
        // Replaces styles only over the widened span. Ranges the widget rejects throw
        // IllegalArgumentException, which is ignored, so the span keeps its old styles.
        try {
          if (!sranges.isEmpty()) {
            code.replaceStyleRanges(start, end - start + 1, (StyleRange[])sranges.toArray(new StyleRange[]{}));
          }
        } catch (IllegalArgumentException e) {}
        
      }
    });
    
    code.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent event) {
        int keyCode = event.keyCode;
        // F1 and F2 give undo and redo in addition to the Edit menu accelerators.
        switch (keyCode) {
          case SWT.F1:
            undo();
            break;
          case SWT.F2:
            redo();
            break;
          default:
            break;
        }
      }
    });
    Font font = null;
    // The font is 9 points, or 12 on Mac, where the 9-point font is disposed before the
    // replacement is made.
    font = new Font(parent.getDisplay(), "Courier New", 9, SWT.NONE);
    if (Util.isMac()) {
      font.dispose();
      font = new Font(parent.getDisplay(), "Courier New", 12, SWT.NONE);
    }
    code.setFont(font);
    
    ComponentManager.getInstance().addBinding("Editor", code);

    ToolBar bar = new ToolBar(mru, SWT.BORDER);
    ToolItem newItem = new ToolItem(bar, SWT.PUSH);
    newItem.setText("New");
    newItem.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event arg0) {
        
        saveScript();
        
        ScriptManager.getInstance().setOpenScript(null);
        code.setText("");
        clearUndoBuffers();
        
      }
    });    

    ToolItem saveItem = new ToolItem(bar, SWT.PUSH);
    saveItem.setText("Save");
    saveItem.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event arg0) {
        
        saveScript();
        
      }
    });
    
    ToolItem runItem = new ToolItem(bar, SWT.PUSH);
    runItem.setText("Run");
    runItem.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event arg0) {
        final String script = code.getText();
        
        final Label status = (Label)ComponentManager.getInstance().get("StatusLabel");
        // The status is set on the UI thread before the worker starts. After "Done.", any non-null
        // result is shown through its toString.
        status.setText("Running...");
        new Thread() {
          public void run() {
            final Object output = ScriptingManager.evaluateRuby(script);
            Thread t1 = new Thread() {
              public void run() {
                status.setText("Done.");
              }
            };
            parent.getDisplay().syncExec(t1);
            if (output != null) {
              t1 = new Thread() {
                public void run() {
                  status.setText("Result: " + output.toString());
                }
              };
              parent.getDisplay().syncExec(t1);
            }
          }
        }.start();
        
      }
    });

    
    GridData good = new GridData(GridData.FILL_BOTH);
    code.setLayoutData(good);
    
    mru.pack();
    group.pack();
    
    return group;
  }
  
  /**
   * A single Browser registered as "Output"; showResultsDialog sends its HTML there through
   * ComponentManager.addToOutput.
   */
  private static Group buildOutputGroup(Composite parent) {
    Group group = new Group(parent, SWT.SHADOW_ETCHED_IN);
    group.setLayout(new FillLayout());
    final Browser outputBrowser = new Browser(group, SWT.NONE);
    ComponentManager.getInstance().addBinding("Output", outputBrowser);
    return group;
  }
  
  /**
   * Builds the Positions tab: a table from makePositionsTable registered as "PositionsTable" and a
   * toolbar for new and close. When a configuration is already loaded, it also adds a row and a
   * portfolio holding for each stored position.
   */
  private static Group buildPositionsGroup(Composite parent) {
    Group group = new Group(parent, SWT.SHADOW_ETCHED_IN);
    group.setLayout(new GridLayout(1, false));
    
    Group cont = new Group(group, SWT.BORDER | SWT.SHADOW_ETCHED_IN);
    GridLayout gl = new GridLayout();
    cont.setLayout(gl);
    cont.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    Table table = new Table(cont, SWT.MULTI | SWT.V_SCROLL | SWT.FULL_SELECTION);
    table.setLinesVisible(true);
    table.setHeaderVisible(true);
    
    final Portfolio port = PortfolioManager.getInstance().getPortfolio();
    TableLayoutManager.getInstance().makePositionsTable(table, port);
    
    ComponentManager.getInstance().addBinding("PositionsTable", table);
    
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    gd.heightHint = 200;
    table.setLayoutData(gd);
    
    cont.pack();
    
    ToolBar bar = new ToolBar(group, SWT.BORDER);
    ToolItem newItem = new ToolItem(bar, SWT.PUSH);
    newItem.setText("New Position");
    newItem.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event arg0) {
        Shell shell = (Shell)ComponentManager.getInstance().get("MainShell");
        addNewPositionDialog();
      }
    });
    
    final Shell shell1 = (Shell)ComponentManager.getInstance().get("MainShell");
    ToolItem deleteItem = new ToolItem(bar, SWT.PUSH);
    deleteItem.setText("Close Positions");
    deleteItem.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // The Thread serves only as a Runnable for syncExec, which runs it on the UI thread where
        // the confirm box must open. OK deletes the selected positions.
        Thread t = new Thread() {
          public void run() {
            MessageBox mb = new MessageBox(shell1, SWT.ICON_WARNING|SWT.OK|SWT.CANCEL);
            mb.setText("Close Positions?");
            mb.setMessage("Are you sure you want to close the selected positions?");
            int id = mb.open();
            if (id == SWT.OK) {
              deletePositions();
            }
          }
        };
        shell1.getDisplay().syncExec(t);
      }
    });
    FormData data1 = new FormData();
    data1.height = 120;
    bar.pack();
    
    group.pack();
    
    if (!configLater) {
      for (Holding h : StorageEngineManager.getInstance().getAllPositions()) {
        // The quantity shown is the weight divided by the open mark when the mark is non-zero, so
        // weight 5000 at mark 50 gives 100. A zero mark shows the weight as it is.
        if (h.getOpenMark() != 0) {
          TableLayoutManager.getInstance().addPositionToTable
          (table, h.getAsset(), h.getWeight()/h.getOpenMark());
        } else {
          TableLayoutManager.getInstance().addPositionToTable(table, h.getAsset(), h.getWeight());          
        }
        // Each stored holding is also loaded into the live portfolio, not just shown in the table.
        PortfolioManager.getInstance().initHolding(h);
      }
    }
    
    
    return group;
  }
  
  /**
   * Builds the Assets tab: the assets table registered as "AssetsTable" and a toolbar for new,
   * analysis, edit and delete. The table is filled here only when a configuration is loaded;
   * otherwise runLateConfig fills it.
   */
  private static Group buildAssetsGroup(final Composite parent) {
    Group group = new Group(parent, SWT.SHADOW_ETCHED_IN);
    group.setLayout(new GridLayout(1, false));
    
    Group cont = new Group(group, SWT.BORDER | SWT.SHADOW_ETCHED_IN);
    GridLayout gl = new GridLayout();
    cont.setLayout(gl);
    cont.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    final Table table = new Table(cont, SWT.MULTI | SWT.V_SCROLL | SWT.FULL_SELECTION);
    table.setLinesVisible(true);
    table.setHeaderVisible(true);
    
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    gd.heightHint = 200;
    table.setLayoutData(gd);
    
    if (!configLater) {
      final List assets = AssetManager.getInstance().getAllAssets();
      TableLayoutManager.getInstance().makeAssetsTable(table, assets);
    }
    
    ComponentManager.getInstance().addBinding("AssetsTable", table);
    
    cont.pack();
    
    ToolBar bar = new ToolBar(group, SWT.BORDER);
    ToolItem newItem = new ToolItem(bar, SWT.PUSH);
    newItem.setText("New Asset");
    newItem.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event arg0) {
        Shell shell = (Shell)ComponentManager.getInstance().get("MainShell");
        addNewSecurityDialog();
      }
    });
    // Created before Edit and Delete so it sits second on the toolbar; its listener is attached
    // further down.
    ToolItem analysisItem = new ToolItem(bar, SWT.PUSH);
    analysisItem.setText("Run Analysis");
    final Label status = (Label)ComponentManager.getInstance().get("StatusLabel");
    final Shell shell = (Shell)ComponentManager.getInstance().get("MainShell");
    
    ToolItem editItem = new ToolItem(bar, SWT.PUSH);
    editItem.setText("Edit Asset");
    editItem.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event arg0) {
        int [] indices = table.getSelectionIndices();
        if (indices.length == 0) { return; }
        // Only the first selected row is edited. Its asset is found by the name column, and the
        // dialog opens for that asset's own type.
        int selection = indices[0];
        TableItem item = table.getItems()[selection];
        Asset asset = AssetManager.getInstance().getByName(item.getText(TableLayoutManager.getInstance().getAssetNameIdx()));
        newSecurityDialog(asset.getType(), asset);
      }
    });
    
    final Shell shell1 = shell;
    
    ToolItem deleteItem = new ToolItem(bar, SWT.PUSH);
    deleteItem.setText("Delete Assets");
    deleteItem.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        Thread t = new Thread() {
          public void run() {
            MessageBox mb = new MessageBox(shell1, SWT.ICON_WARNING|SWT.OK|SWT.CANCEL);
            mb.setText("Delete Assets?");
            mb.setMessage("Are you sure you want to delete the selected assets?");
            int id = mb.open();
            if (id == SWT.OK) {
              deleteAssets();
            }
          }
        };
        shell1.getDisplay().syncExec(t);
      }
    });
    
    analysisItem.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event arg0) {
        status.setText("Calculating...");
        final int [] selection = table.getSelectionIndices();
        final Asset [] selAssets = new Asset[selection.length];
        for (int i = 0; i < selection.length; i++) {
          TableItem item = table.getItems()[selection[i]];
          selAssets[i] = AssetManager.getInstance().
          getByName(item.getText(TableLayoutManager.getInstance().getAssetNameIdx()));
        }
        final List dataSet = new ArrayList();
        final List theAssets = new ArrayList();
        // Run through syncExec, so the whole analysis happens on the UI thread, where the status
        // label and results calls may touch widgets. dataSet and theAssets are filled at matching
        // indices for showResultsDialog, and any exception is swallowed.
        Thread t = new Thread() {
          public void run() {
            for (int i = 0; i < selAssets.length; i++) {
              status.setText("Analyzing " + selAssets[i].getName());
              status.redraw();
              shell.redraw();
              AnalyticsData data = AnalyticsDispatch.dispatch(selAssets[i], 
                  ComponentManager.getInstance().getValDate());
              dataSet.add(data);
              theAssets.add(selAssets[i]);
            }
            status.setText("Done");
            showResultsDialog(theAssets, dataSet);
          }
        };
        try {
          parent.getDisplay().syncExec(t);
        } catch (Exception e) {}
      }
    });
    FormData data1 = new FormData();
    data1.height = 120;
    bar.pack();
    
    group.pack();
    return group;
  }
  
  /**
   * Shows results as a Table in a separate dialog built by makeResultsTable.
   */
  public static void showResultsDialog_old(List<Asset> assets, List<AnalyticsData> dataSet) {
    Shell shell = (Shell)ComponentManager.getInstance().get("MainShell");
    final Shell dialog = new Shell(shell);
    dialog.setText("Results");
    dialog.setLayout(new GridLayout(4, false));
    Table table = new Table(dialog, SWT.MULTI | SWT.V_SCROLL | SWT.FULL_SELECTION);
    TableLayoutManager.getInstance().makeResultsTable(table, assets, dataSet);
    table.setLinesVisible(true);
    table.setHeaderVisible(true);
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    gd.heightHint = 400;
    gd.widthHint = 600;
    table.setLayoutData(gd);
    dialog.pack();
    dialog.open();
  }
  
  /**
   * Renders results as an HTML table and sends it to the output browser. assets.get(i) labels
   * dataSet.get(i), so both lists must have the same length. The columns are Name, Type and the
   * union of all keys in first-seen order, and a row gets a blank cell for each key it lacks. Data
   * {A=1} and {B=2} give columns A and B, a first row of 1 and a blank, and a second row of a
   * blank and 2.
   */
  public static void showResultsDialog(List<Asset> assets, List<AnalyticsData> dataSet) {
    final StringBuilder output = new StringBuilder();
    
    List keys = new ArrayList();
    for (int i = 0; i < dataSet.size(); i++) {
      for (int j = 0; j < dataSet.get(i).getKeys().size(); j++) {
        if (!keys.contains(dataSet.get(i).getKeys().get(j))) {
          keys.add(dataSet.get(i).getKeys().get(j));
        }
      }
    }
    for (int i = 0; i < dataSet.size(); i++) {
      // Odd-indexed rows get a light gray background and even-indexed rows white.
      if (i % 2 == 1) {
        output.append("<tr style=\"background-color: lightgray\">");        
      } else {
        output.append("<tr style=\"background-color: white\">");        
      }
      output.append("<td>" + assets.get(i).getName() + "</td>");
      // NullAsset labels, and assets with a null name, get a blank Type cell.
      if ((assets.get(i) instanceof NullAsset) || assets.get(i).getName() == null) {
        output.append("<td>&nbsp;</td>");        
      } else {
        output.append("<td>" + assets.get(i).getTypeAsString() + "</td>");
      }
      for (int j = 0; j < keys.size(); j++) {
        if (dataSet.get(i).getKeys().contains(keys.get(j))) {
          output.append("<td>" + dataSet.get(i).get((String)keys.get(j)) + "</td>");        
        } else {
          output.append("<td>&nbsp;</td>");
        }
      }
      output.append("</tr>");
    }
    output.append("</table>");
    
    
    String firstRow = "<tr><td>Name</td><td>Type</td>";
    for (int i = 0; i < keys.size(); i++) {
      firstRow += "<td>" + keys.get(i) + "</td>";
    }
    firstRow += "</tr>";

    // The header row is built after the body but placed before it; the body already ends with
    // "</table>".
    final StringBuilder html = new StringBuilder("<table style=\"border: 1px solid black\" width=\"50%\">" +
        firstRow + output.toString());
    Thread t1 = new Thread() {
      public void run() {
        ComponentManager.getInstance().addToOutput(html.toString());
      }
    };
    Shell shell = (Shell)ComponentManager.getInstance().get("MainShell");
    // Uses syncExec so worker threads can call this method.
    shell.getDisplay().syncExec(t1);
  }
  
  /**
   * Loads the splash screen and runs the Workbench.
   */
  @SuppressWarnings({ "unchecked", "unchecked" })
  public static void loadAndSplashScreen() {
    final Display display = new Display();

    Workbench app = new Workbench();
    ClassLoader cl = app.getClass().getClassLoader();
    InputStream is = cl.getResourceAsStream("logo.png");
    // The logo image stays alive while the splash shows and is disposed when the splash closes.
    final Image image= new Image(display, is);
    final Shell splash = new Shell(SWT.ON_TOP);
    final ProgressBar bar = new ProgressBar(splash, SWT.NONE);
    bar.setMaximum(NUM_STARTUP_STEPS);
    Label label = new Label(splash, SWT.NONE);
    label.setImage(image);

    /* Layout for splash. */
    splash.setLayout(new FormLayout());

    FormData imageData = new FormData();
    imageData.right = new FormAttachment(100, 0);
    imageData.bottom = new FormAttachment(100, 0);
    label.setLayoutData(imageData);

    FormData progressData = new FormData();
    progressData.left = new FormAttachment(0, 5);
    progressData.right = new FormAttachment(100, -5);
    progressData.bottom = new FormAttachment(100, -5);
    bar.setLayoutData(progressData);

    /* Place the splash centered in the middle of the screen, open it, and get ready for events. */
    splash.pack();
    Rectangle splashRect = splash.getBounds();      
    Rectangle displayRect = display.getBounds();      
    // Centers the splash: a 400-pixel-wide splash on a 1920-pixel display goes to x = (1920 − 400)
    // / 2 = 760.
    int x = (displayRect.width - splashRect.width)/2;      
    int y = (displayRect.height - splashRect.height)/2;      
    splash.setLocation(x, y);   
    splash.open();
    final boolean [] stayAlive = new boolean[1];
    stayAlive[0] = true;
    // The main window is built in asyncExec, which runs once the loop below starts dispatching, so
    // the splash is already visible. Bindings follow a required order: "MainShell" before
    // buildPositionsGroup and buildScriptsGroup read it, "ScriptTree" inside buildScriptsGroup,
    // and "StatusLabel" before buildMenu and buildAssetsGroup read them.
    display.asyncExec(new Runnable() {
      public void run() {
        final Shell shell = new Shell();
        GridLayout layout0 = new GridLayout(1, false);
        shell.setLayout(layout0);
        TabFolder mainTabs = new TabFolder(shell, SWT.CENTER);
        ComponentManager.getInstance().addBinding("MainTabs", mainTabs);
        
        TabItem assets = new TabItem(mainTabs, SWT.NONE);
        assets.setText("Assets");
        
        ComponentManager.getInstance().addBinding("MainShell", shell);

        TabItem positions = new TabItem(mainTabs, SWT.NONE);
        positions.setText("Positions");
        
        Group positionsGroup = buildPositionsGroup(mainTabs);
        positionsGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        positions.setControl(positionsGroup);
        
        TabItem scripts = new TabItem(mainTabs, SWT.NONE);
        scripts.setText("Scripting");

        Group scriptsGroup = buildScriptsGroup(mainTabs);
        scriptsGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        scripts.setControl(scriptsGroup);
        
        mainTabs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        TabItem output = new TabItem(mainTabs, SWT.NONE);
        output.setText("Output");
        
        Group outputGroup = buildOutputGroup(mainTabs);
        outputGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        output.setControl(outputGroup);
        mainTabs.pack();
        
        final Label status = new Label(shell, SWT.NONE);
        ComponentManager.getInstance().addBinding("StatusLabel", status);
        Menu menu = buildMenu(shell, stayAlive);
        
        // The Assets tab was created first so it is leftmost, but its content is built last, after
        // "StatusLabel" exists.
        Group assetsGroup = buildAssetsGroup(mainTabs);
        assets.setControl(assetsGroup);
        
        status.setText("");
        GridData sgd = new GridData(SWT.FILL, SWT.BOTTOM, true, false);
        sgd.horizontalAlignment = GridData.FILL;
        status.setLayoutData(sgd);

        shell.setText("Finatica Workbench");
        shell.setMaximized(true);
        
        // Closing the window ends the loop the same way Quit does, but without offering to save.
        shell.addListener(SWT.Close, new Listener() {
          @Override
          public void handleEvent(Event arg0) {
            stayAlive[0] = false;          
          }
        });
        
        // The progress bar fills in NUM_STARTUP_STEPS steps with 300 ms sleeps on the UI thread,
        // after the window is built and before the splash closes.
        for (int i = 0; i < (NUM_STARTUP_STEPS); i++) {
          bar.setSelection(i+1);
          try {
            Thread.sleep(300);
          } catch (Throwable t) { }
        }
        splash.close();
        image.dispose();
        shell.open();
      }
    });
    // Runs until Quit or Close clears stayAlive. When idle, it runs the deferred configuration
    // once, since runLateConfig clears configLater, and it shows any trial messages set by main.
    // An expired trial exits the process; the first-start message is shown once and its flag is
    // cleared.
    while (stayAlive[0]) {
      if (!display.readAndDispatch()) {
        if (configLater) {
          runLateConfig();          
        }
        if (expired) {
          ScriptingManager.doMessage("Your trial period of Finatica has expired. Please go to " +
              "vendor.example/finatica and follow the links to the store in order to buy a license, " +
              "at which point features like the kernel SVM prediction, the ability to save your scripts " +
              "and options risk analytics become enabled. Thanks for trying Finatica!", "Sorry");
          System.exit(1);
        }
        if (firstStartTrial) {
          ScriptingManager.doMessage("Your trial period of Finatica will start today and last 30 days. Please go to " +
              "vendor.example/finatica and follow the links to the store in order to buy a license, " +
              "at which point features like the kernel SVM prediction, the ability to save your scripts " +
              "and options risk analytics become enabled. Thanks for trying Finatica!", "Welcome");
          firstStartTrial = false;
        }
        display.sleep();
      }
    }
    display.dispose();
  }
  
  /**
   * Asks for a workspace directory in its own shell and runs a nested event loop until that shell
   * is disposed, so it returns only after the user closes it. The result is the field text when OK
   * is pressed; if the shell is closed any other way, it is the last browsed directory, or "" when
   * none was chosen. It must run on the UI thread after "MainShell" is bound.
   */
  public static String doFirstRunConfig() {
    final Display display = ((Shell)ComponentManager.getInstance().get("MainShell")).getDisplay();
    final Shell shell = new Shell(display);
    shell.setText("Please choose a workspace directory.");
    shell.setLayout(new GridLayout(6, true));
    Label label = new Label(shell, SWT.NONE);
    label.setText("Directory:"); 
    final Text txt = new Text(shell, SWT.BORDER);
    GridData txtData = new GridData(GridData.FILL_HORIZONTAL);
    txtData.horizontalSpan = 4;
    txt.setLayoutData(txtData);
    Button butt = new Button(shell, SWT.PUSH);
    butt.setText("Browse...");
    final String [] output = new String[1];
    output[0] = "";
    butt.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        DirectoryDialog dialog = new DirectoryDialog(shell);
        dialog.setFilterPath(txt.getText());
        dialog.setText("Locate Workspace");
        dialog.setMessage("Select a directory");
        String dir = dialog.open();
        if (dir != null) {
          txt.setText(dir);
          output[0] = txt.getText();
        }
      }
    });
    Button ok = new Button(shell, SWT.PUSH);
    ok.setText("OK");
    ok.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        output[0] = txt.getText();
        shell.close();
      }
    });
    
    shell.pack();
    shell.open();
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) display.sleep();
    }
    return output[0];
  }

  /**
   * Deferred setup for a start without a configuration path. The workspace from doFirstRunConfig
   * holds a file named config, which is written with defaults when missing or empty and then
   * loaded. The license and trial checks follow as in main, and the tree, positions and assets
   * that the builders skipped are filled in.
   */
  public static void runLateConfig() {
    String filename = "config";
    String contents = "";
    
    String workspace = doFirstRunConfig();

    String slash = "/";
    if (Util.isWindows()) {
      slash = "\\";
    }    
    // Workspace "/ws" gives "/ws/config" and, when defaults are written, entries such as
    // "/ws/pos.dat".
    workspace += slash;
    String configFile = workspace + filename;
    boolean hasConfig = true;
    try {
      String attempt = Util.readFile(configFile);
      // A file that cannot be read and an empty file both count as no configuration.
      if (attempt.equals("")) { hasConfig = false; }
    } catch (Exception e) {
      hasConfig = false;
    }
    if (!hasConfig) {
      /* Creates default config and saves it to the workspace. */
      String def = "positions_fn," + workspace + "pos.dat\n" +
      "assets_fn," + workspace + "assets.dat\n" +
      "scripts_fn," + workspace + "scripts.dat\n" +
      "scripts_dir," + workspace + "\n" +
      "tmp_dir," + workspace + "\n" +
      "ts_fn," + workspace + "ts.dat\n" +
      "storage_engine,flat\n" +
      "ts_dir," + workspace + "\n";
      // Each default line is a key, a comma and a value, and the directory values end with the
      // separator.
      Util.saveFile(configFile, def);
    }
    ConfigurationManager.instantiate(configFile);
    
    if (false == LicenseManager.validate()) {
      String old_date = (String)ConfigurationManager.getInstance().get("old_date");
      if (old_date == null || old_date.length() == 0) {
        firstStartTrial = true;
      }
      boolean lt = LicenseManager.validateTimeTrial();
      if (!lt) {
        expired  = true;
      }
    }
    // Handled here instead of in the idle loop: an expired trial exits, and the welcome flag is
    // cleared after its message.
    if (expired) {
      ScriptingManager.doMessage("Your trial period of Finatica has expired. Please go to " +
          "vendor.example/finatica and follow the links to the store in order to buy a license, " +
          "at which point features like the kernel SVM prediction, the ability to save your scripts " +
          "and options risk analytics become enabled. Thanks for trying Finatica!", "Sorry");
      System.exit(1);
    }
    if (firstStartTrial) {
      ScriptingManager.doMessage("Your trial period of Finatica will start today and last 30 days. Please go to " +
          "vendor.example/finatica and follow the links to the store in order to buy a license, " +
          "at which point features like the kernel SVM prediction, the ability to save your scripts " +
          "and options risk analytics become enabled. Thanks for trying Finatica!", "Welcome");
      firstStartTrial = false;
    }      
    
    // Cleared before the filling below, so the idle loop in loadAndSplashScreen does not call this
    // method again.
    configLater = false;
    
    Tree tree = (Tree)ComponentManager.getInstance().get("ScriptTree");
    if (!configLater) {
      refreshScriptsList(tree);
    }
    Table positionsTable = (Table)ComponentManager.getInstance().get("PositionsTable");
    if (!configLater) {
      for (Holding h : StorageEngineManager.getInstance().getAllPositions()) {
        if (h.getOpenMark() != 0) {
          TableLayoutManager.getInstance().addPositionToTable
          (positionsTable, h.getAsset(), h.getWeight()/h.getOpenMark());
        } else {
          TableLayoutManager.getInstance().addPositionToTable(positionsTable, h.getAsset(), h.getWeight());          
        }
        PortfolioManager.getInstance().initHolding(h);
      }
    }
    
    Table assetsTable = (Table)ComponentManager.getInstance().get("AssetsTable");
    if (!configLater) {
      final List assets = AssetManager.getInstance().getAllAssets();
      TableLayoutManager.getInstance().makeAssetsTable(assetsTable, assets);
      ComponentManager.getInstance().addBinding("AssetsTable", assetsTable);
    }

  }
  
  /**
   * Set when the time-trial check fails; the idle loop or runLateConfig then shows a message and
   * exits.
   */
  private static boolean expired = false;
  /**
   * True when main got no configuration path. The builders then skip loading stored data, and the
   * idle loop calls runLateConfig.
   */
  private static boolean configLater = false;
  /**
   * True on an unlicensed start with no "old_date" configured; the welcome message is shown once
   * and the flag is cleared.
   */
  private static boolean firstStartTrial = false;
  /**
   * Main method. Does the startup tasks.
   * @param args optional path of the configuration file
   */
  public static void main(String [] args) {
    String configFile = null;
    
    // With no argument, loading the configuration waits until the UI is running; otherwise args[0]
    // is the configuration file.
    if (args.length == 0) {
      configLater = true;
    } else {
      configFile = args[0];
    }
    
    try {
      if (!configLater) {
        ConfigurationManager.instantiate(configFile);
        // An invalid license marks a first trial start when "old_date" is empty, and expiry when
        // validateTimeTrial fails. Both messages wait for the first idle turn of the UI loop.
        if (false == LicenseManager.validate()) {
          String old_date = (String)ConfigurationManager.getInstance().get("old_date");
          if (old_date == null || old_date.length() == 0) {
            firstStartTrial = true;
          }
          boolean lt = LicenseManager.validateTimeTrial();
          if (!lt) {
            expired  = true;
          }
        }
      }
      loadAndSplashScreen();
    }
    catch(Exception e){
      // Exceptions from configuration or the UI are printed, and main then returns.
      e.printStackTrace();
    }
  }
}
