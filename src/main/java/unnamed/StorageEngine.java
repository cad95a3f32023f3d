/*
 * Abstract storage contract for assets, for their time series keyed by asset guid and field name,
 * and for portfolio positions. StorageEngineManager holds the implementation passed to it.
 */
package unnamed;

public abstract class StorageEngine {
	public abstract Asset[] getAllAssets();
	public abstract TimeSeries getTimeSeries(String guid, String field);
	public abstract TimeSeries getTimeSeries(String guid, String field, FinDate start);
	public abstract void updateAsset(Asset a);
	public abstract void refresh();
	public abstract void removeAsset(Asset a);
	public abstract void updateTimeSeries(String guid, String field, TimeSeries series);
	public abstract void addPosition(Holding position);
	public abstract void removePosition(Holding position);
	public abstract Holding[] getAllPositions();
	public abstract void savePositions();
}
