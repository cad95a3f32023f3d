/*
 * Turns text into a grid of comma-separated fields: parseCSV splits on line breaks, skips blank
 * lines and splits each remaining line on commas. parseCSVFile reads a file first and returns null
 * when the file is unreadable or empty.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CSVParser {
	public static String[] processRow(String line) {
		// Commas always separate fields, even inside quotes, and split drops trailing empty
		// fields, so "a,b,," yields two fields.
		return line.trim().split(",");
	}
	
	public static String[][] parseCSV(String csv) {
		String[] rows = csv.split("[\r]?\n");
		List<String[]> rowList = new ArrayList();
		for (int h = 0;h < rows.length;h++) {
			if (!rows[h].trim().equals("")) {
				rowList.add(processRow(rows[h]));
			}
		}
		
		
	    	String[] statusArray = {""};
	    	String[][] rows2 =  new String[rowList.size()][];
	    	for (int i=0;i<rowList.size();i++) {
	    		rows2[i] = rowList.get(i);
	    	}
		return rows2;
	}
	
	public static String readFile(String filename) throws IOException {
		try {
			return Util.readFile(filename);
		} catch (IOException ex) {
			return "";
		}
	}
	
	public static String[][] parseCSVFile(String filename) {
		String csvString = null;
		try {
			csvString = readFile(filename);
		} catch (IOException ex) {
			
		}
		
		if (csvString == null || csvString.equals("")) return null;
		return parseCSV(csvString);
	}
}
