/*
 * Keeps assets and open positions in flat CSV files named by the configuration keys assets_fn and
 * positions_fn, and one CSV per asset time series under ts_dir. Assets are held in a map keyed by
 * guid and positions in a list. Both are rebuilt from disk by refresh, which must load assets
 * first because positions refer to assets by name. Asset changes rewrite the whole assets file,
 * while positions are written from the portfolio held by PortfolioManager rather than from the
 * loaded list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class FlatStorageEngine extends StorageEngine {
	private HashMap<String, Asset> guidAssets;
	private List<Holding> positions;
	/**
	 * Number of rows at the tail of a time series file that getTimeSeries keeps regardless of
	 * maxHistory.
	 */
	private static final int MIN_RETURN = 200;

	public FlatStorageEngine() {
		refresh();
	}

	public void refresh() {
		loadAssets();
		loadPositions();
	}

	/**
	 * Row layout is guid, name, type, then one key,value pair per custom field, which is the
	 * layout loadAssets reads back from column 3 onward.
	 */
	public String assetToCSVRow(Asset a) {
		String row = a.getGuid() + "," + a.getName() + "," + a.getType();
		String[] customFieldKeys = a.getCustomFieldKeys();

		for (int i = 0; i < customFieldKeys.length; i++) {
			row += "," + customFieldKeys[i];
			row += "," + a.getFieldByName(customFieldKeys[i]);
		}

		return row;
	}

	/**
	 * Each line is name,weight,openMark,date, where date is the text before the first space of the
	 * open date's toString, or empty when there is no open date; lines are joined by newlines with
	 * none before the first.
	 */
	public void savePositions() {
		String fn = ConfigurationManager.getInstance().get("positions_fn");
		Holding[] holdings = PortfolioManager.getInstance().getPortfolio()
				.getHoldings();
		StringBuilder sb = new StringBuilder();

		for (Holding h : holdings) {
			if (!sb.toString().equals(""))
				sb.append("\n");
			String datePart = "";
			if (h.getOpenDate() != null) {
				String date = h.getOpenDate().toString();
				String[] dateParts = date.split(" ");
				datePart = dateParts[0];
			}
			sb.append(h.getAsset().getName() + "," + h.getWeight() + ","
					+ h.getOpenMark() + "," + datePart);
		}

		Util.saveFile(fn, sb.toString());
	}

	private Asset getAssetByName(String name) {
		for (Asset a : guidAssets.values()) {
			if (a.getName().equals(name))
				return a;
		}

		return null;
	}

	/**
	 * Rows whose name matches no loaded asset are skipped; an empty or "0.0" open mark leaves the
	 * mark at 0, and a missing or empty date leaves the date null.
	 */
	public void loadPositions() {
		positions = new ArrayList<Holding>();
		String fn = ConfigurationManager.getInstance().get("positions_fn");
		if (fn == null)
			return;

		String[][] posData = CSVParser.parseCSVFile(fn);
		if (posData == null)
			return;

		for (int i = 0; i < posData.length; i++) {
			String[] pArgs = posData[i];
			Asset a = getAssetByName(pArgs[0]);
			if (a == null)
				continue;
			double weight = Double.parseDouble(pArgs[1]);
			double openMark = 0;
			Holding h = new Holding(a, weight);

			if (pArgs.length > 2
					&& false == pArgs[2].equals("")
					&& false == pArgs[2].equals("0.0")) {
				openMark = Double.parseDouble(pArgs[2]);
			}

			FinDate openDate = null;
			if (pArgs.length > 3 && false == pArgs[3].equals("")) {
				openDate = FinDate.smartDate(pArgs[3]);
			}
			h.setOpenMark(openMark);
			h.setOpenDate(openDate);
			positions.add(h);
		}
	}

	public void loadAssets() {
		guidAssets = new HashMap<String, Asset>();
		String[][] assetData = CSVParser.parseCSVFile(ConfigurationManager
				.getInstance().get("assets_fn"));

		if (assetData != null) {
			for (int i = 0; i < assetData.length; i++) {
				String name = assetData[i][1];
				String guid = assetData[i][0];
				int type = Integer.parseInt(assetData[i][2]);

				Asset a = new Asset(name, type, guid);

				if (a != null) {
					for (int j = 3; j < assetData[i].length; j += 2) {

						// String.split drops an empty last field, so its value is missing from the row.
						Object value = Util.smartParse(j + 1 < assetData[i].length ? assetData[i][j + 1] : "");
						a.setFieldByName(assetData[i][j], value);
					}

					guidAssets.put(a.getGuid(), a);
				}
			}

		}
	}

	public Asset[] getAllAssets() {
		Asset[] assets = new Asset[guidAssets.size()];
		Collection<Asset> assetList = guidAssets.values();

		int i = 0;
		for (Asset a : assetList) {
			assets[i] = a;
			i++;
		}

		return assets;
	}

	public void addPosition(Holding h) {
		positions.add(h);
		savePositions();
	}

	public void removePosition(Holding h) {
		for (int i = 0; i < positions.size(); i++) {
			// Matching uses Holding.equals, so the first holding with the same asset name is
			// removed; unlike addPosition, the file is not rewritten here.
			if (positions.get(i).equals(h)) {
				positions.remove(i);
				return;
			}
		}
	}

	public Holding[] getAllPositions() {
		Holding[] holdings = new Holding[positions.size()];

		for (int i = 0; i < positions.size(); i++) {
			holdings[i] = positions.get(i);
		}

		return holdings;
	}

	public String getTimeSeriesFileName(String guid, String timeSeriesKey) {
		String tsDir = ConfigurationManager.getInstance().get("ts_dir");

		return tsDir + Util.getFileSeparator() + "TS." + guid + "."
				+ timeSeriesKey + ".csv";
	}

	public TimeSeries getTimeSeries(String guid, String timeSeriesKey) {
		return getTimeSeries(guid, timeSeriesKey, null);
	}

	public TimeSeries getTimeSeries(String guid, String timeSeriesKey,
			FinDate maxHistory) {
		String fn = getTimeSeriesFileName(guid, timeSeriesKey);
		String[][] timeSeriesData = CSVParser.parseCSVFile(fn);

		if (timeSeriesData == null)
			return null;

		TimeSeries ts = new TimeSeries();
		int count = 0;

		// With 500 rows all dated before maxHistory, rows 0 to 299 are skipped because 500 - i >
		// 200, rows 300 to 499 are kept, and the series is marked incomplete.
		for (int i = 0; i < timeSeriesData.length; i++) {
			FinDate time = FinDate.smartDate(timeSeriesData[i][0]);
			// skip points older than maxHistory, but always keep the last MIN_RETURN rows
			if (maxHistory != null && time != null && time.before(maxHistory)
					&& timeSeriesData.length - i > MIN_RETURN) {
				count++;
				continue;
			} else {
				double value = Double.parseDouble(timeSeriesData[i][1]);
				ts.addPoint(new TimeSeriesPoint(time, value));
			}
		}

		if (count > 0) {
			ts.setIncomplete(true);
		}

		return ts;
	}

	public void saveAssets() {
		StringBuilder output = new StringBuilder();

		for (Asset a : guidAssets.values()) {
			String currentRow = assetToCSVRow(a);
			output.append(currentRow + "\n");
		}

		Util.saveFile(ConfigurationManager.getInstance().get("assets_fn"),
				output.toString());
	}

	/**
	 * When the guid is already present the stored object stays in place and only the file is
	 * rewritten, so changes reach disk only if a is that same object.
	 */
	public void updateAsset(Asset a) {
		if (guidAssets.containsKey(a.getGuid())) {
			saveAssets();
		} else {
			guidAssets.put(a.getGuid(), a);
			saveAssets();
		}
	}

	public void removeAsset(Asset a) {
		if (guidAssets.containsKey(a.getGuid())) {
			guidAssets.remove(a.getGuid());
		}

		saveAssets();
	}

	private String getTimeSeriesAsCSV(TimeSeries ts) {
		StringBuilder csvRep = new StringBuilder();
		for (TimeSeriesPoint pt : ts.getPoints()) {
			csvRep.append(pt.getDate().toString() + "," + pt.getValue() + "\n");
		}

		return csvRep.toString();
	}

	public void updateTimeSeries(String guid, String timeSeriesKey,
			TimeSeries ts) {
		String filename = getTimeSeriesFileName(guid, timeSeriesKey);
		Util.saveFile(filename, getTimeSeriesAsCSV(ts));
	}

}
