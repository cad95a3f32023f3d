/*
 * Keeps the in-memory list of assets, filled from StorageEngineManager when the lazily created
 * singleton is first requested, and passes additions and deletions through to storage. Lookups are
 * linear scans by guid, exact name or search words. It also builds a yield curve for an asset's
 * country from the Rate points of risk-free assets.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AssetManager {
	/*
	 * Access to list of assets
	 */
	
	private static AssetManager instance;
	
	private List<Asset> assets;
	
	public static AssetManager getInstance(){
		if(instance == null){
			instance = new AssetManager();
		}
		
		return instance;
	}
	
	public AssetManager(){
		assets = new ArrayList<Asset>();
		for(Asset a : StorageEngineManager.getInstance().getAllAssets()){
			assets.add(a);
		}
	}
	
	public List<Asset> getAllAssets(){
		return assets;
	}
	
	public void debPr(String str, Object o){
	}
	
	public TermStructure getYieldCurve(Asset s, FinDate t){
		if(s.getFieldByName(Asset.COUNTRY) == null){
			return null;
		}
		
		String country = s.getFieldByName(Asset.COUNTRY).toString();
		List<Asset> as = new ArrayList<Asset>();
		
		for(Asset c : assets){
			Object o = c.getFieldByName(Asset.IS_RISK_FREE);
			if(o != null){
				if((Boolean)o == true){
					if(c.getFieldByName(Asset.COUNTRY).equals(country)){
						System.out.println(" Got risk free: " + c.getName());
						as.add(c);
					}

				}
			}
		}
		
		debPr("as", as);
		
		double maturity;
		TermStructure ts = null;
		TimeSeriesPoint tsp;
		double d;
		
		for(int i=0; i<as.size(); i++){
			maturity = Double.parseDouble(as.get(i).getFieldByName(Asset.MATURITY).toString());
			tsp = as.get(i).getTimeSeriesPoint("Rate", t);
			
			if(tsp != null){
				System.out.println("ts tsp: " + tsp.toString());
				if(ts == null){
					ts = new TermStructure();
				}
				
				d = tsp.getValue();
				
				// Values above 0.3 are read as percentages, so 4.5 becomes 0.045 while 0.045 is
				// kept. The tenor is the risk-free asset's MATURITY field parsed as a number. The
				// result is null when the asset has no country or no matching asset has a Rate
				// point.
				if(d > .3d){
					d = d / 100d;
				}
				
				ts.addPoint(maturity, d);
			}
		}
		
		return ts;
	}
	
	public Asset getByName(String name){
		for(Asset a : assets){
			if(a.getName().equals(name)){
				return a;
			}
		}
		
		return null;
	}
	
	public Asset query(String q){
		if(getByGuid(q) != null){
			return getByGuid(q);
		}else if(getByName(q) != null){
			return getByName(q);
		}
		
		// Each whitespace-separated word must occur, ignoring case, in the name or the type
		// display string; the first asset in list order wins. For example "abc option" matches an
		// asset named "ABC Call" of type "Equity Option (Vanilla)".
		String[] query = q.split(" +");
		
		for(Asset a : assets){
			boolean found = true;
			if(query.length > 0){
				for(String s : query){
					if(a.getName().toLowerCase().indexOf(s.toLowerCase()) < 0 && a.getTypeAsString().toLowerCase().indexOf(s.toLowerCase()) < 0){
						found = false;
						break;
					}
				}
				
				if(found){
					return a;
				}
			}
		}
		
		return null;
	}
	
	public boolean addAsset(Asset a){
		// A new guid with a free name is appended; a new guid whose name is taken returns false
		// and stores nothing. A known guid is not appended again, but the passed object is still
		// written to storage and true is returned.
		if(getByGuid(a.getGuid()) == null){
			// asset does not exist because guid is unique
			
			if(getByName(a.getName()) == null){
				// a different asset doesn't already have this name
				assets.add(a);
			}else{
				return false;
			}
		}
		
		// update asset in database
		StorageEngineManager.getInstance().updateAsset(a);
		
		return true;
	}
	
	public void deleteAsset(Asset a){
		// removes from loaded assets
		for(int i=0; i<assets.size(); i++){
			Asset b = assets.get(i);
			if(a.getGuid().equals(b.getGuid())){
				assets.remove(i);
				break;
			}
		}
		
		// removes from db
		StorageEngineManager.getInstance().removeAsset(a);
	}
	
	public Asset getByGuid(String guid){
		for(Asset a : assets){
			if(a.getGuid().equals(guid)){
				return a;
			}
		}
		
		return null;
	}
}
