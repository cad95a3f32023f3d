package unnamed;

/**
 * NullAsset is used to represent an asset that doesn't exist
 */

public class NullAsset extends Asset
{
	/**
	 * Keeps the requested name so the missing asset can still be identified.
	 */
	public NullAsset(String name)
	{
		super(name, 0);
	}
}
