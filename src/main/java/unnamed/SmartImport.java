/*
 * Loads a parsed CSV grid into one asset's time series, one date column against value columns, and
 * then commits each field that was written. data[0] must exist and is treated as the header.
 * Points are added row by row, the field names are collected without duplicates, and
 * TimeSeriesManager is told about each field only after every row is done.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmartImport {

	public static void smartImport(String[][] data, Asset a, Map remap) {
		List fields_done = new ArrayList();
		String[] header = data[0];
		
		int row_offset = 1;
		
		int date_column = -1;
		for (int i = 0; i < header.length; i++) {
			if (header[i].toLowerCase().equals("date")) {
				date_column = i;
				break;
			}
		}

		// With no "date" header, the first row is taken as data if any cell in it parses as a
		// date. The last such column becomes the date column. If no cell parses, the method
		// returns without importing anything.
		if (date_column < 0) {
			for (int i = 0; i < header.length; i++) {
				if (FinDate.smartDate(header[i]) != null) {
					date_column = i;
					row_offset = 0;
				}
			}
		}
		
		if (date_column < 0) {
			return;
		}
		
		for (int i = row_offset; i < data.length; i++) {
			FinDate date = FinDate.smartDate(data[i][date_column]);
			for (int j = 0; j < header.length; j++) {
				if (j == date_column)
					continue;
				String field = header[j].toLowerCase();
				String real_field = null;
				// Remap keys are matched to the lowercased header without regard to case. The
				// mapped value then replaces the default field name.
				if (remap != null) {
					Set keys = remap.keySet();
					Iterator it = keys.iterator();
					while (it.hasNext()) {
						Object next_key = it.next();
						if (field.equals(next_key.toString().toLowerCase())) {
							real_field = remap.get(next_key).toString();
							break;
						}
					}
				}
				// A headerless file with exactly two cells per row, such as "2010-01-04,12.5",
				// stores the non-date cell as a price.
				if (field.equals("price") || field.equals("adj close") || field.equals("adj. close") || (data[i].length == 2 && row_offset == 0)) {
					double price = Double.parseDouble(data[i][j]);
					String price_field = "Price";
					if (real_field != null)
						price_field = real_field;
					a.addTimeSeriesPoint(price_field, date, price);
					if (fields_done.indexOf(price_field) < 0)
						fields_done.add(price_field);
				} else if (field.equals("rate")) {
					double value = Double.parseDouble(data[i][j]);
					String rate_field = "Rate";
					if (real_field != null)
						rate_field = real_field;
					a.addTimeSeriesPoint(rate_field, date, value);
					if (fields_done.indexOf(rate_field) < 0)
						fields_done.add(rate_field);
				} else if (row_offset > 0) {
					double value = Double.parseDouble(data[i][j]);
					String generic_field = header[j];
					if (real_field != null)
						generic_field = real_field;
					a.addTimeSeriesPoint(generic_field, date, value);
					if (fields_done.indexOf(generic_field) < 0)
						fields_done.add(generic_field);
				}
			}
		}
		Iterator it = fields_done.iterator();
		while (it.hasNext()) {
			String next_field = (String) it.next();
			TimeSeriesManager.getInstance().commitPointsAdded(a.getGuid(), next_field);	
		}
	}
	
}
