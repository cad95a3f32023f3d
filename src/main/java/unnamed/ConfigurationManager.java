/*
 * Loads key,value pairs from a CSV configuration file into a map, offers get and set by key, and
 * writes the whole map back to the same file on every set. The single static instance is created
 * by instantiate, which also records the file's directory and starts the flat storage engine when
 * that is configured. getInstance returns null until instantiate has run.
 */
package unnamed;

import java.util.HashMap;

public class ConfigurationManager {
	// list of constants to define the different keys to identify them in the config file
	public static final String STORAGE_ENGINE = "storage_engine";
	public static final String ASSETS_FN= "assets_fn";
	public static final String TRIAL_START = "old_date";
	public static final String LICENSE_KEY= "kernel_version";
	public static final String POSITIONS_FN= "positions_fn";
	public static final String TS_DIR = "ts_dir";
	public static final String SCRIPTS_DIR = "scripts_dir";
	public static final String SCRIPTS_FN = "scripts_fn";
	public static final String TMP_DIR = "tmp_dir";
	
	public static ConfigurationManager instance;
	public static String getFilename(String str) {
		String delim = "/";
		if (Util.isWindows()) delim = "\\\\";
		String[] elements = str.split(delim);
		return elements[elements.length-1];
	}
	
	
	/**
	 * Strips the last path segment and keeps the trailing separator, so "/a/b/cfg.csv" gives
	 * "/a/b/"; on Windows the regex "\\\\" matches one backslash.
	 */
	public static String getDir(String str) {
		String delim = "/";
		if (Util.isWindows()) delim = "\\\\";
		String[] elements = str.split(delim);
		String filename = elements[elements.length-1];
		return str.substring(0,str.length()-filename.length());
	}
	
	public static void instantiate(String configPath) {
		// create configuration manager
		instance = new ConfigurationManager(configPath);
		// The file's directory, not its full path, is stored as configPath.
		String dirPath = getDir(configPath);
		instance.setConfigPath(dirPath);
		
		// The file must hold a storage_engine entry; its value is compared case-insensitively, so
		// "Flat" also selects the flat engine.
		if (instance.get(STORAGE_ENGINE).toLowerCase().equals("flat")) 
			StorageEngineManager.instantiate(new FlatStorageEngine());
	}

	public static ConfigurationManager getInstance() {
		return instance;
	}
	
	private boolean syntax = false;
	public void setSyntax(boolean b) {
		syntax = b;
	}
	
	public boolean getSyntax() {
		return syntax;
	}
	
	private String cfg = ".";
	public void setConfigPath(String cfg) {
		this.cfg = cfg;
	}
	public String configPath() {
		return cfg;
	}
	
	/**
	 * Whether mark-to-model mode is enabled; always true
	 */
	public boolean getMarkToModelMode() {
		return true;
	}
	
	private HashMap<String,String> bindings = new HashMap<String,String>();
	private String configFilename;	
	public ConfigurationManager(String configFilename) {
		this.configFilename = configFilename;

		String[][] csv = CSVParser.parseCSVFile(configFilename);
		// The file must exist and every row needs a key and a value. A one-field row makes this
		// loop throw.
		if (csv == null) throw new IllegalArgumentException("Cannot read the configuration file " + configFilename);
		for (int e=0;e<csv.length;e++) {
			bindings.put(csv[e][0], csv[e][1]);
		}
	}
	
	/**
	 * Rows come out in HashMap order, not the file's original order.
	 */
	public void save() {
		StringBuilder sb = new StringBuilder();
		for (String s: bindings.keySet()) {
			// The newline goes only before the second and later rows, so the file has no trailing
			// newline.
			if (!sb.toString().equals("")) sb.append("\n");
			sb.append(s + "," + bindings.get(s));
		}
		Util.saveFile(configFilename, sb.toString());
	}
	
	public void set(String key, String value) {
		bindings.put(key,value);
		save();
	}

	public String get(String key) {
		if (bindings.containsKey(key)) return bindings.get(key);
		return null;
	}
	
	
	public String toString() {
		return bindings.toString();
	}
}
