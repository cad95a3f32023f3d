/*
 * Fills SWT tables for assets, positions and analytics results. Each make method creates the
 * columns, adds one row per item through the add methods, then packs every column so that widths
 * fit the content. Cells are filled by index from parallel title and field-name arrays, with
 * Asset.getFieldByName supplying the values and null values shown as empty text. One shared
 * instance is created on the first getInstance call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TableLayoutManager {
	private static TableLayoutManager instance;
	public static TableLayoutManager getInstance() {
		if (null == instance) {
			instance = new TableLayoutManager();
		}
		return instance;
	}

	private static final String QUANTITY_FLD = "Quantity";
	private static String[] assetTblTitles = {"Name", "Type", "Class", "Country", "Maturity", 
		"Option Type", "Exercise Type", "Underlier"};
	/**
	 * Quantity is the second column; the empty field name at that index is never looked up,
	 * because addPositionToTable supplies the quantity there.
	 */
	private static String[] posTblTitles = {"Name", QUANTITY_FLD, "Type", "Class", "Country", "Maturity", 
		"Option Type", "Exercise Type", "Underlier"};
	/**
	 * Entry i of each field-name array fills column i under the title at the same index, so each
	 * pair of arrays must keep the same length and order.
	 */
	private static String[] assetTblFieldNames = {"NAME", "TYPE", "CLASS", "COUNTRY", 
		"MATURITY", "OPTION_TYPE", "EXERCISE_TYPE", "UNDERLIER_NAME"};
	private static String[] posTblFieldNames = {"NAME", "", "TYPE", "CLASS", "COUNTRY", 
	"MATURITY", "OPTION_TYPE", "EXERCISE_TYPE", "UNDERLIER_NAME"};	
	
	
 	public void removeAssetFromTable(Table tblAssets) {
		tblAssets.remove(tblAssets.getSelectionIndices());
	}
	
	public void addPositionToTable(Table tblPositions, Asset asset, double quantity) {
		TableItem itmAsset = new TableItem(tblPositions, SWT.NONE);
		for (int i = 0; i < posTblTitles.length ; i ++) {
			Object fieldValue = null;
			// Matched by title, so the Quantity cell takes the quantity argument instead of an
			// asset field.
			if (!posTblTitles[i].equals(QUANTITY_FLD)) {
				fieldValue = asset.getFieldByName(posTblFieldNames[i]);
			}
			else {
				fieldValue = quantity;
			}
			if (null != fieldValue)	{
				itmAsset.setText(i, fieldValue.toString());
			}
			else {
				itmAsset.setText(i, "");
			}
		}
	}
	
	public void addAssetToTable(Table tblAssets, Asset asset) {
		TableItem itmAsset = new TableItem(tblAssets, SWT.NONE);
		for (int i = 0; i < assetTblTitles.length ; i ++) {
			Object fieldValue = asset.getFieldByName(assetTblFieldNames[i]);
			if (null != fieldValue)	{
				itmAsset.setText(i, fieldValue.toString());
			}
			else {
				itmAsset.setText(i, "");
			}
		}
	}
	
	/**
	 * Positions of the "Name" and "Type" columns in assetTblTitles, used to find an existing row
	 * by name and type.
	 */
	public int getAssetNameIdx() {
		return 0;
	}

	public int getAssetTypeIdx() {
		return 1;
	}
	
	public void updateAssetInTable(Table tblAssets, Asset asset) {
		updateAssetInTable(tblAssets, asset, null);
	}	
	
	/**
	 * otherName, when non-null, replaces the asset's own name as the key for finding the old row.
	 */
	public void updateAssetInTable(Table tblAssets, Asset asset, String otherName) {
		TableItem[] itmAssets = tblAssets.getItems();
		int idx = 0;
		String name = asset.getName();
		if (null != otherName) {
			name = otherName;
		}		
		// The new row is appended after the items were read, so it is not in itmAssets and can't
		// be removed by the search; the refreshed row ends up last in the table.
		TableItem itmAsset = new TableItem(tblAssets, SWT.NONE);
		for (idx = 0; idx < itmAssets.length; idx ++ ) {
			// Only the first row matching both name and type is removed; if none matches, the new
			// row is simply added.
			if (itmAssets[idx].getText(getAssetNameIdx()).equals(name) && itmAssets[idx].getText(getAssetTypeIdx()).equals(asset.getTypeAsString())) {
				tblAssets.remove(idx);
				break;
			}
		}
		for (int i = 0; i < assetTblTitles.length ; i ++) {
			Object fieldValue = asset.getFieldByName(assetTblFieldNames[i]);
			if (null != fieldValue)	{
				itmAsset.setText(i, fieldValue.toString());
			}
			else {
				itmAsset.setText(i, "");
			}
		}
	}

	/**
	 * data is read at the same index as assets, so it needs at least as many entries. Columns are
	 * Name, Type, then each analytics key once, in first-seen order: keys {a,b} then {b,c} give
	 * Name, Type, a, b, c, and cell j shows key j-2, left empty when the value is null.
	 */
	public void makeResultsTable(Table tblResults, List<Asset> assets, List<AnalyticsData> data) {
		ArrayList<String> paramNames = new ArrayList<String>();
		for (int i = 0; i < assets.size(); i ++) {
			for ( String key : data.get(i).getKeys()) {
				if (!paramNames.contains(key)) {
					paramNames.add(key);
				}
			}
		}
		TableColumn cName = new TableColumn(tblResults, SWT.NONE);
		cName.setText("Name");
		TableColumn cType = new TableColumn(tblResults, SWT.NONE);
		cType.setText("Type");
		for (int i = 0; i < paramNames.size(); i ++) {
			TableColumn column = new TableColumn(tblResults, SWT.NONE);
			column.setText(paramNames.get(i));
		}
		for ( int i = 0 ; i < assets.size() ; i ++) {
			TableItem item = new TableItem(tblResults, SWT.NONE);
			for ( int j = 0 ; j < paramNames.size() + 2 ; j ++) {
				if (j == 0) {
					// A null asset still gets a row, with a blank name and type.
					if (null != assets.get(i)) {
						item.setText(j,assets.get(i).getName());
					}
					else {
						item.setText(j, "");
					}
				} else if (j == 1) {
					if (null != assets.get(i)) {
						item.setText(j, assets.get(i).getTypeAsString());
					}
					else {
						item.setText(j, "");
					}
				}
				else {
					Object value = data.get(i).get(paramNames.get(j-2));
					if (null != value)
					item.setText(j, value.toString());
					else item.setText(j, "");
				}
			}
		}
		for (int i = 0 ; i < paramNames.size() + 2 ; i ++) {
			tblResults.getColumn(i).pack();
		}
	}
	
	public void makePositionsTable(Table tblPositions, Portfolio portfolio) {
		int numColumns = posTblTitles.length;
		for (int i = 0 ; i < numColumns ; i ++) {
			TableColumn column = new TableColumn(tblPositions, SWT.NONE);
			column.setText(posTblTitles[i]);
		}
		Holding[] holdings = portfolio.getHoldings();
		for (int i = 0; i < holdings.length ; i ++) {
			// The holding's weight fills the Quantity column.
			addPositionToTable(tblPositions, holdings[i].getAsset(), holdings[i].getWeight());
		}
		for (int i = 0 ; i < numColumns ; i ++) {
			tblPositions.getColumn(i).pack();
		}
	}
	
	public void makeAssetsTable(Table tblAssets, List<Asset> assetList) {
		//create fields
		int numColumns = assetTblTitles.length;
		for (int i = 0 ; i < numColumns ; i ++) {
			TableColumn column = new TableColumn(tblAssets, SWT.NONE);
			column.setText(assetTblTitles[i]);
		}
		for (int i = 0; i < assetList.size() ; i ++) {
			addAssetToTable(tblAssets, assetList.get(i));
		}
		for (int i = 0 ; i < numColumns ; i ++) {
			tblAssets.getColumn(i).pack();
		}
	}
}
