/*
 * Holds background colors for charts and builds temporary image file names.
 */
package unnamed;

import java.awt.Color;
import java.util.Random;

public class JFGraph {
	protected Color backgroundColor = Color.white;
	protected Color plotBackgroundColor = Color.white;

	/**
	 * tmp_dir is joined with no separator, so it must end with one; the random part is a
	 * non-negative remainder below 9999999999.
	 */
	public String getTempFilename() {
		long t = FinDate.getTimestamp();
		Random r = new Random();
		long frand = r.nextLong() % 9999999999L;

		if (frand < 0)
			frand *= -1;
		String tDir = ConfigurationManager.getInstance().get("tmp_dir");
		return tDir + "userchart_" + t + "_" + frand + ".jpg";
	}

	public void setBackgroundColor(String color) {
		backgroundColor = Util.getColor(color);
	}

	public void setPlotBackgroundColor(String color) {
		plotBackgroundColor = Util.getColor(color);
	}

}
