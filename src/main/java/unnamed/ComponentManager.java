package unnamed;

import java.util.Calendar;
import java.util.HashMap;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Process-wide registry of UI components keyed by the string constants below, plus the HTML text
 * accumulated for the output tab.
 */
public class ComponentManager {
	private static ComponentManager instance;
	public static ComponentManager getInstance() {
	if (instance == null) instance = new ComponentManager();
		return instance;
	}
	
	private HashMap<String,Object> bindings = new HashMap<String,Object>();
	private String outData = "";
	// For the view component that shows all assets and their valuations, if available
	public static final String ASSETS_TABLE = "AssetsTable";
	
	// The output tab (text output, graphics, etc...)
	public static final String OUTPUT = "Output";
	
	// For showing the different tabs of all of the components that are open
	public static final String MAIN_TABS = "MainTabs";
	
	// For the view component that shows only positions and their valuations, if available
	public static final String POSITIONS_TABLE = "PositionsTable";
	
	// Label for the status bar
	public static final String STATUS_LABEL = "StatusLabel";
	
	// Main shell
	public static final String MAIN_SHELL = "MainShell";
	
	// For the scripts, list of scripts in the library directory
	public static final String SCRIPT_TREE = "ScriptTree";
	
	// Editor pane
	public static final String EDITOR = "Editor";
	
	public boolean validateLicense() {
		return validateLicense(null);
	}
	
	public boolean validateLicense(String feature) {
		System.out.println("vl");
		// When validation fails, the user sees a dialog and the caller gets false. A null feature
		// is shown with generic wording.
		if (!LicenseManager.validate()) {
			String name = feature;
			if (feature == null) name = "that feature";
			ScriptingManager.doMessage("Sorry, " + name + " is only available for licensed users of Finatica. " +
					"To get a license key, simply go to shop.example and follow the links to the " +
					"store.", "Register your copy!", false);
			return false;
		}
		return true;
	}
	
	public void refreshOutput() {
		// Every refresh re-renders the whole accumulated output inside a fixed HTML page.
		final Browser br = (Browser)get(OUTPUT);
		final String fcontent = "<HTML><HEAD><BASE href=\"file://" + ConfigurationManager.getInstance().get(ConfigurationManager.TMP_DIR) + "\" /></HEAD><BODY>" + outData + "</BODY></HTML>";
		// The Thread is only used as a Runnable and is never started. syncExec runs it on the SWT
		// display thread and blocks until it is done, because SWT widgets may be touched only from
		// that thread.
		Thread t = new Thread() {
			public void run() {
				br.setText(fcontent);
			}
		};
		((Shell)get(MAIN_SHELL)).getDisplay().syncExec(t);
	}
	
	public void addToOutput(String txt) {
		// Output keeps growing until clearOutput, and each append re-renders all of it.
		this.outData += txt;
		refreshOutput();
	}
	
	public void clearOutput() {
		this.outData = "";
		refreshOutput();
	}
	
	public void addBinding(String key, Object obj) {
		bindings.put(key, obj);
	}
	
	public Object get(String key) {
		// Unknown keys give null. The casting callers above then fail when they use the widget.
		if (bindings.containsKey(key)) return bindings.get(key);
		return null;
	}
	
	public void setStatusLabel(String txt) {
		final Label statusLabel = (Label)get(STATUS_LABEL);
		final String txt2 = txt;
		Thread t = new Thread() {
			public void run() {
				statusLabel.setText(txt2);
			}
		};
		((Shell)get(MAIN_SHELL)).getDisplay().syncExec(t);
	}
	
	public FinDate getValDate() {
		Calendar.getInstance();
		// The valuation date is parsed from a fixed month/day/year string, so it does not follow
		// the system clock.
		FinDate valDate = FinDate.smartDate("8/3/2010");
		Util.dpr("ValDate: " + valDate);
		return valDate;
	}
}
