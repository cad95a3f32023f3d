/*
 * Holds one StorageEngine. getInstance() returns null until instantiate() is called, and each
 * later call replaces the stored engine.
 */
package unnamed;

public class StorageEngineManager {
	private static StorageEngine to_instantiate;
	public static void instantiate(StorageEngine se) {
		to_instantiate = se;
	}
	public static StorageEngine getInstance() {
		return to_instantiate;
	}
	
}
