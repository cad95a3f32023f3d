package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.bsf.BSFException;
import org.apache.bsf.BSFManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.ojalgo.random.RandomUtils;

public class ScriptingManager {

	/**
	 * The ScriptingInterop class defines a number of methods which may be called from within a Ruby script.
	 */
	public static class ScriptInterop {

		private List<AnalyticsData> report_data = new ArrayList();
		private List<Asset> report_assets = new ArrayList();
		private FinDate sim_date;
		private Portfolio sim_portfolio;

		public ScriptInterop() {

		}

		/** 
		 * Add a row to the report which is later displayed by a call to showReport().
		 * Each record ("row") added to the report has analytics data and an asset.
		 */
		public void addToReport(AnalyticsData data, Asset asset) {
			report_assets.add(asset);
			report_data.add(data);
		}
		
		public void olsTest() {
			double[] t1 = new double[] { 1.0, 2.2 };
			double[] t2 = new double[] { -1.0, -1.8 };
			double[] t3 = new double[] { 3.0, 4.8 };
			double[] t4 = new double[] { -1.0, 1.8 };
			FinRegression reg = new FinRegression();
			reg.addPoint(t1, -1.0);
			reg.addPoint(t2, 2.0);
			reg.addPoint(t3, -4.0);
			reg.addPoint(t4, 0.5);
			reg.predictLinearRegression(new double[] { 0.8, 0.5 });
		}
		
		public void svmTest() {
			double[] t1 = new double[] { 1.0, 2.2 };
			double[] t2 = new double[] { -1.0, -1.8 };
			double[] t3 = new double[] { 3.0, 4.8 };
			double[] t4 = new double[] { -1.0, 1.8 };
			double[] t5 = new double[] { -1.0, 2.2 };
			double[] t6 = new double[] { -1.0, 2.2 };
			FinRegression reg = new FinRegression();
			reg.addPoint(t1, -1.0);
			reg.addPoint(t1, -1.0);
			reg.addPoint(t2, 2.0);
			reg.addPoint(t3, -4.0);
			reg.addPoint(t4, 0.5);
			reg.addPoint(t5, 0.8);
			reg.addPoint(t6, 0.8);
			reg.addPoint(t2, 2.0);
			reg.addPoint(t3, -4.0);
			reg.addPoint(t4, 0.5);
			reg.addPoint(t5, 0.8);
			reg.addPoint(t6, 0.8);
			double q = reg.predictSVM(new double[] { 0.8, 0.5 });
			System.out.println("q: " + q);
		}

		public Portfolio getPositions() {
			return PortfolioManager.getInstance().getPortfolio();
		}

		public String symbolic(String expr) {
			return SymjaWrapper.symjaCall(expr);
		}

		public void SymjaTest() {
			SymjaWrapper.test();
		}

		public boolean isWindows() {
			return Util.isWindows();
		}

		public void installLicense(String key) {
			ConfigurationManager.getInstance().set("kernel_version", key);
			ScriptingManager.doMessage("Thanks for registering! Please feel free to contact us at any time if you have trouble using Finatica. More information is available at www.vendor.example.", "Thank you");
		}

		public boolean amILicensed() {
			return LicenseManager.validate();
		}

		public FinRegression makeRegression(List series_xx, List series_y) {
			FinRegression reg = new FinRegression();
			for (int i = 0; i < series_xx.size(); i++) {
				final double y = Double.parseDouble(series_y.get(i).toString());
				final List series_x = (List) series_xx.get(i);
				final double[] x = new double[series_x.size()];
				for (int j = 0; j < series_x.size(); j++) {
					x[j] = Double.parseDouble(series_x.get(j).toString());
				}
				reg.addPoint(x, y);
			}
			return reg;
		}

		public FinRegression makeRegression() {
			return new FinRegression();
		}

		public void setSyntaxHighlighting(Object v) {
			if (v.toString().toLowerCase().equals("true"))
				ConfigurationManager.getInstance().setSyntax(true);
			else			
				ConfigurationManager.getInstance().setSyntax(false);
		}

		/**
		 * Append a line of text to the script output window.
		 * @param ln The text to be appended.
		 */
		public void puts(String ln) {
			ComponentManager.getInstance().addToOutput("<p>" + Util.textToHTML(ln) + "</p>");
		}

		/**
		 * Download a script from a website and install it.
		 * @param url The URL of the script.
		 * @return The name of the installed script.
		 */
		public String install(String url) {
			String code = readURL(url);
			if (code == null || code.length() == 0) {
				ScriptingManager.doMessage("Error reading URL.", "Error");
				return null;
			}
			String[] chunks = url.split("/");
			final String file = chunks[chunks.length - 1];
			final String dir = chunks[chunks.length - 2];
			Thread thr = new Thread() {
				public void run() {
					Workbench.installScript(code, file, dir);
				}
			};
			((Shell) ComponentManager.getInstance().get("MainShell")).getDisplay().syncExec(thr);

			return file;
		}

		/**
		 * Return the text of a webpage.
		 * @param url The URL of a webpage.
		 * @return The text of the webpage, or an empty string on error.
		 */

		public String readURL(String url) {
			try {
				return URLRead.main(url);
			} catch (Exception e) {
				return "";
			}
		}

		/**
		 * Look up an asset record. Assets can be securities, commodities, etc.
		 * @param name The query identifying the record.
		 * @return The asset found by the query.
		 */
		public Asset asset(String name) {
			Util.dpr("query : " + name);
			Asset a = AssetManager.getInstance().query(name);
			Util.dpr("asset: " + a.toString());
			return a;
		}

		/**
		 * Import a data file into the database. It makes a call to smartImport()
		 * to handle the details.
		 * @param data The raw data.
		 * @param a The asset we're importing to.
		 */
		public void importDataCSV(String data, Asset a) {
			importDataCSV(data, a, null);
		}

		/**
		 * Import a data file into the database. It makes a call to smartImport()
		 * to handle the details.
		 * @param data The raw data.
		 * @param a The asset we're importing to.
		 * @param map A hash table, mapping columns to time series fields.
		 */
		public void importDataCSV(String data, Asset a, Map map) {
			String[][] bucket = CSVParser.parseCSV(data);
			SmartImport.smartImport(bucket, a, map);
		}

		/** 
		 * Debug call to test error functions.
		 */
		public double erfTest() {
			return Math.max((0.0193 * (RandomUtils.erfi(0.8) * Math.sqrt(2)) - 0.0003), 0.0);
		}

		/**
		 * Create a symbolic script variable.
		 * @param name The variable's name.
		 * @return A symbolic variable.
		 */
		public SymbolicScalarVariable makeSymbolic(String name) {
			return new SymbolicScalarVariable(name);
		}

		/**
		 * Get an empty Portfolio object. You can use this instead of calling
		 * the Portfolio constructor.
		 * @return An empty portfolio.
		 */
		public Portfolio makePortfolio() {
			Portfolio ret = new Portfolio();
			if (sim_date != null) ret.setValuationDate(sim_date);
			return ret;
		}

		public void mapTest(Map my_map) {
			Set ks = my_map.keySet();
			for (Object k : ks) {
			}
		}

		/**
		 * Create new time series graph object.
		 * @param name Name of object
		 * @return TimeSeriesGraph object.
		 */

		public TimeSeriesGraph makeTimeSeriesGraph(String name) {
			return new TimeSeriesGraph(name);
		}

		/**
		 * Create a bar graph.
		 * @param title The title of the graph object.
		 * @return A new bar graph object.
		 */
		public BarGraph makeBarGraph(String title) {
			return new BarGraph(title);
		}

		/**
		 * Generate a bar graph from an array of data.
		 * @param title The title of the bar graph.
		 * @param data An array of one-dimensional data.
		 * @param bin_size The number of bins in the histogram.
		 * @return A new bar graph object.
		 */
		public BarGraph makeHistogram(String title, double[] data, int bin_size) {
			return BarGraph.makeHistogram(title, data, bin_size);
		}

		/**
		 * Create a line graph.
		 * @param title The title of the graph object.
		 * @return A new line graph object.
		 */
		public LineGraph makeLineGraph(String title) {
			return new LineGraph(title);
		}

		public double uniGaussianCDF(double point, double mean, double std_dev) {
			return FinMath.uniGaussianCDF(mean, std_dev, point);
		}

		public double uniGaussianPDF(double x, double mean, double sigma) {
			return FinMath.uniGaussianPDF(mean, sigma, x);
		}

		/**
		 * Clear the output before/during the running of a script.
		 */
		public void clear() {
			ComponentManager.getInstance().clearOutput();
		}

		private static String TABLE_CSS = "style=\"border: 1px solid black\"";

		/**
		 * Generate an HTML table based on a list of strings with table options.
		 */
		public void putTable(List data, List args) {
			StringBuilder s = new StringBuilder();
			int b = 0;
			String w = "70%";
			boolean c = false;
			for (int i = 0; i < args.size(); i++) {
				if (args.get(i).toString().equals("border")) {
					b = Integer.parseInt(args.get(i + 1).toString());
					i++;
				} else if (args.get(i).toString().equals("center")) {
					c = true;
				} else if (args.get(i).toString().equals("width")) {
					w = args.get(i + 1).toString();
					i++;
				}
			}
			String center = c ? "align=center" : "";
			String width = "width=\"" + w + "\"";
			String css = TABLE_CSS.replace("1px", b + "px");

			s.append("<table " + css + " cellspacing=0 cellpadding=0 " + center + " " + width + ">");
			for (int i = 0; i < data.size(); i++) {
				List row_data = (List) data.get(i);

				String row_bgcolor = "white";
				if (i % 2 == 1)
					row_bgcolor = "#DDDDDD";
				s.append("<tr bgcolor=\"" + row_bgcolor + "\">");
				for (int j = 0; j < row_data.size(); j++) {
					if (i == 0)	s.append("<th>" + row_data.get(j).toString() + "</th>");
					else		s.append("<td>" + row_data.get(j).toString() + "</td>");
				}
				s.append("</tr>");
			}
			s.append("</table>");
			putsHTML(s.toString());
		}

		/**
		 * Generate an HTML table based on a list of strings.
		 */
		public void putTable(List data) {
			StringBuilder s = new StringBuilder();
			s.append("<table " + TABLE_CSS + " cellspacing=0 cellpadding=0 width=\"70%\" >");
			for (int i = 0; i < data.size(); i++) {
				List row_data = (List) data.get(i);

				String row_bgcolor = "white";
				if (i % 2 == 1)
					row_bgcolor = "#CCCCCC";
				s.append("<tr bgcolor=\"" + row_bgcolor + "\">");
				for (int j = 0; j < row_data.size(); j++) {
					if (i == 0)
						s.append("<th>" + row_data.get(j).toString() + "</th>");
					else
						s.append("<td>" + row_data.get(j).toString() + "</td>");
				}
				s.append("</tr>");
			}
			s.append("</table>");
			putsHTML(s.toString());
		}

		/**
		 * Output a string assumed to contain HTML code.
		 * @param text HTML code
		 */
		public void putsHTML(String text) {
			ComponentManager.getInstance().addToOutput(text);
		}

		/**
		 * Run Markowitz mean-variance portfolio optimization.
		 * @param covariance_matrix A square matrix of portfolio position pairwise covariances.
		 * @param risk_aversion Risk aversion parameter.
		 * @param returns Expected returns vector based on the assets.
		 * @param p A portfolio containing assets and weights. 
		 * @return A new portfolio where asset weights now reflect the optimized values.
		 */
		public Portfolio markowitz(FinMatrix covariance_matrix, double risk_aversion, FinMatrix returns, Portfolio p) {
			return FinMath.markowitzOptimize(covariance_matrix, risk_aversion, returns, p);
		}

		/**
		 * Run Markowitz mean-variance portfolio optimization, using the portfolio's
		 * covariance matrix and return vector.
		 * @param p A portfolio containing assets and weights. 
		 * @param risk_aversion Risk aversion parameter.
		 * @return A new portfolio where asset weights now reflect the optimized values.
		 */
		public Portfolio markowitz(Portfolio p, double risk_aversion) {
			return FinMath.markowitzOptimize(p.getCovarianceMatrix(), risk_aversion, p.getReturnVector(), p);
		}

		/**
		 * Make a new rate object. Returns null if the name is already taken
		 * or the country does not exist.
		 * @param ticker The name of the asset.
		 * @param country The country of origin.
		 * @param bloomberg_ticker The ticker of the asset.
		 * @param is_rfr True if rate is a risk-free rate.
		 * @param maturity The maturity of the rate.
		 */
		public Asset makeRate(final String ticker, final String country, final String bloomberg_ticker, final boolean is_rfr, final double maturity) {
			final Asset[] item = new Asset[1];
			Thread t = new Thread() {
				public void run() {
					Asset a = AssetManager.getInstance().getByName(ticker);
					if (a != null) {
						item[0] = null;
						return;
					}
					if (!Country.countryExists(country)) {
						item[0] = null;
						return;
					}
					a = new Asset(ticker, Asset.RATE);
					a.setFieldByName("TICKER", bloomberg_ticker);
					a.setFieldByName("COUNTRY", country);
					a.setFieldByName("MATURITY", maturity);
					a.setFieldByName("RISK_FREE_RATE", is_rfr);
					if (a != null)
						Workbench.assetAdd(a);
					item[0] = a;
				}
			};
			((Shell) ComponentManager.getInstance().get("MainShell")).getDisplay().syncExec(t);
			return item[0];
		}

		/**
		 * Set the status label.
		 * @param value The string to set the status label, usually indicating the result of the calling function.
		 */
		public void setStatus(String value) {
			ComponentManager.getInstance().setStatusLabel(value);
		}

		/**
		 * Calculate covariance between two asset * field time series.
		 * @param a1 First asset.
		 * @param f1 First asset time series.
		 * @param a2 Second asset.
		 * @param f2 Second asset time series.
		 * @param d End date of time series.
		 * @param window Number of points for covariance calculation.
		 */
		public double covariance(Asset a1, String f1, Asset a2, String f2, FinDate d, int window) {
			TimeSeriesPoint[] points1 = a1.getLastTimeSeriesPoints(f1, d, window);
			double[] series1 = new double[points1.length];
			double[] series2 = new double[points1.length];
			int n = 0;
			for (int i = 0; i < points1.length; i++) {
				TimeSeriesPoint temp = a2.getTimeSeriesPoint(f2, points1[i].getDate());
				if (temp != null) {
					series1[n] = points1[i].getValue();
					series2[n++] = temp.getValue();
				}
			}
			return FinMath.cov(Arrays.copyOf(series1, n), Arrays.copyOf(series2, n));
		}

		/**
		 * Calculate correlation between two asset * field time series.
		 * @param a1 First asset.
		 * @param f1 First asset time series.
		 * @param a2 Second asset.
		 * @param f2 Second asset time series.
		 * @param d End date of time series.
		 * @param window Number of points for correlation calculation.
		 */
		public double correlation(Asset a1, String f1, Asset a2, String f2, FinDate d, int window) {
			TimeSeriesPoint[] points1 = a1.getLastTimeSeriesPoints(f1, d, window);
			double[] series1 = new double[points1.length];
			double[] series2 = new double[points1.length];
			int n = 0;
			for (int i = 0; i < points1.length; i++) {
				TimeSeriesPoint temp = a2.getTimeSeriesPoint(f2, points1[i].getDate());
				if (temp != null) {
					series1[n] = points1[i].getValue();
					series2[n++] = temp.getValue();
				}
			}
			return FinMath.correlation(Arrays.copyOf(series1, n), Arrays.copyOf(series2, n));
		}

		/**
		 * Calculate return series for an asset * field time series.
		 * @param a Asset.
		 * @param f Asset time series.
		 * @param d End date of time series.
		 * @param points Number of returns requested.
		 */
		public double[] getReturns(Asset a, String f, FinDate d, int points) {
			TimeSeriesPoint[] p = a.getLastTimeSeriesPoints(f, d, points + 1);
			if (p != null) {
				double ret[] = new double[p.length - 1];
				for (int i = 0; i < p.length - 1; i++) {
					ret[i] = p[i + 1].getValue() / p[i].getValue() - 1.0;
				}
				return ret;
			}
			return null;
		}

		/**
		 * Calculate the variance of the value vector.
		 * 
		 * @param data
		 */
		public double variance(double[] data) {
			return FinMath.variance(data);
		}

		/**
		 * Calculate the covariance of two vectors.
		 * @param data1
		 * @param data2
		 */
		public double covariance(double[] data1, double[] data2) {
			return FinMath.cov(data1, data2);
		}

		/**
		 * Calculate the correlation of two vectors.
		 * @param data1
		 * @param data2
		 */
		public double correlation(double[] data1, double[] data2) {
			return FinMath.correlation(data1, data2);
		}

		/**
		 * @param d End date of time series.
		 * @param range Number of points used to calculate realized volatility.
		 */
		public double getRealizedVolatility(Asset a, String f, FinDate d, int range) {
			return a.getRealizedVolatility(f, d, range);
		}

		/**
		 * Make a new equity object. Returns null if the name is already taken
		 * or the country does not exist.
		 * @param ticker The name of the asset.
		 * @param country The country of origin.
		 * @param bloomberg_ticker The ticker of the asset.
		 */
		public Asset makeEquity(final String ticker, final String country, final String bloomberg_ticker) {
			final Asset[] item = new Asset[1];
			Thread t = new Thread() {
				public void run() {
					Asset a = AssetManager.getInstance().getByName(ticker);
					if (a != null) {
						item[0] = null;
						return;
					}
					if (!Country.countryExists(country)) {
						item[0] = null;
						return;
					}
					a = new Asset(ticker, Asset.EQUITY);
					a.setFieldByName("TICKER", bloomberg_ticker);
					a.setFieldByName("COUNTRY", country);
					if (a != null)
						Workbench.assetAdd(a);
					item[0] = a;
				}
			};
			((Shell) ComponentManager.getInstance().get("MainShell")).getDisplay().syncExec(t);
			return item[0];
		}

		/**
		 * Create a bigdecimal.
		 * @param number The number to be converted.
		 */
		public BigDecimal bigDecimal(double number) {
			return new BigDecimal(number);
		}

    /**
     * Show the report built up by calls to addToReport().
     */ 
		public void showReport() {
			Workbench.showResultsDialog(report_assets, report_data);
		}

    /**
     * Return the string "Hello, " concatenated with the argument input.
     */ 
		public String getGreeting(String input) {
			return "Hello, " + input;
		}

		/**
		 * Display a message to the user. Displays a message dialog box on screen.
		 * @param ln The message text.
		 * @param title The title of the message box.
		 */
		public void message(String ln, String title) {
			ScriptingManager.doMessage(ln, title);
		}

		public FinDate getDate() {
			return FinDate.getInstance();
		}

		/**
		 * Display a message to the user. Displays a message dialog box on screen.
		 * @param ln The message text.
		 */
		public void message(String ln) {
			message(ln, "");
		}

		/**
		 * Get a list of all assets.
		 */
		public List<Asset> assets() {
			return AssetManager.getInstance().getAllAssets();
		}

		public String ingest(String script_name) {
			ScriptInfo si = ScriptManager.getInstance().getScriptByFileName(script_name);
			if (si == null)
				return null;
			return si.getCode();
		}

		/**
		 * Make a matrix based on a list.
		 */
		public FinMatrix makeMatrix(List data) {
			try {
				double[][] matrix = new double[data.size()][];
				for (int i = 0; i < data.size(); i++) {
					List one = (List) data.get(i);
					matrix[i] = new double[one.size()];
					for (int j = 0; j < one.size(); j++)
						matrix[i][j] = ((Number) one.get(j)).doubleValue();
				}
				return new FinMatrix(matrix);
			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * Dispatch an analytic based on the asset type.
		 * @param asset The asset to be analyzed.
		 */
		public AnalyticsData analyze(Asset asset, FinDate date) {
			return AnalyticsDispatch.dispatch(asset, date);
		}

		/**
		 * Construct a data row for an AnalyticsData object.
		 * @param data A list of alternating fields and data to be converted.
		 */
		public AnalyticsData makeDataRow(List data) {
			AnalyticsData ret = new AnalyticsData();
			for (int i = 0; i < data.size(); i+= 2) {
				ret.set(data.get(i).toString(), data.get(i+1));
			}
			return ret;
		}

		/**
		 * Parse a date, returning a date object.
		 * @param text The date in string form.
		 */
		public FinDate getDate(String text) {
			return FinDate.smartDate(text);
		}

		/**
		 * Returns the date of the current simulation.
		 */
		public FinDate getSimulationDate() {
			return sim_date;
		}

		/**
		 * Returns the current portfolio being simulated.
		 */
		public Portfolio getSimulationPortfolio() {
			return sim_portfolio;
		}

		/**
		 * Set the portfolio to be used by a simulation. This is used internally by simulation algorithms.
		 */
		public void setSimulationPortfolio(Portfolio p) {
			sim_portfolio = p;
		}

		/**
		 * Sets both the portfolio and the date. This is used internally by simulation algorithms.
		 */
		public void setSimulation(FinDate my_date, Portfolio p) {
			sim_date = my_date;
			sim_portfolio = p;
		}
	}

	public static Object evaluateRuby(String script) {
		return evaluateRuby(script, new ScriptInterop());
	}

	/**
	 * Evaluate a ruby expression on the script.
	 * @param script Script code.
	 * @param interop ScriptInterop object used for direct calls into the application.
	 * @return The result of the evaluation, or null on error. Errors are output to the screen.
	 */
	public static Object evaluateRuby(String script, ScriptInterop interop) {
		BSFManager manager = new BSFManager();
		String prepend = 
			"finatica = $bsf.lookupBean(\"finatica\")" + "\n" +
			"f = finatica" + "\n\n";
		Object ret = null;
		try {
			manager.registerBean("finatica", interop);
			ret = manager.eval("ruby", "FinaticaScript", 0, 0, prepend + script);
		} catch (BSFException e) {
			Throwable t = e.getTargetException();
			if (t == null)
				t = e;
			StringBuilder trace = new StringBuilder();
			StackTraceElement[] arr = t.getStackTrace();
			for (int i = 0; i < arr.length; i++) {
				trace.append(arr[i].toString() + "\n");
			}
			String err = "<p style=\"color: red\"><b>Error</b>: " + t.toString() + "<br/>" + trace.toString() + "</p>";
			ComponentManager.getInstance().addToOutput(err);
		}
		return ret;
	}

	/**
	 * Runs a script with the simulation date and portfolio set, and prints the P/L of the initial portfolio.
	 */
	public static Portfolio evaluateAsSimulation(String script_code, FinDate start_date, Portfolio initial_portfolio) {
		ScriptInterop interop = new ScriptInterop();
		interop.setSimulation(start_date, initial_portfolio);
		evaluateRuby(script_code, interop);

		double pnl = initial_portfolio.getProfitLoss();
		System.out.println("P/L: " + pnl); 

		return interop.getSimulationPortfolio();
	}

	/**
	 * Display a message box.
	 * @param msg The message to display.
	 * @param title The message box title.
	 */
	public static void doMessage(String msg, String title) {
		doMessage(msg, title, true);
	}

	/**
	 * Display a message box. The message box may be asynchronous or synchronous.
	 * @param msg The message to display.
	 * @param title The message box title.
	 * @param do_wait Whether it should be synchronous.
	 */
	public static void doMessage(final String msg, final String title, boolean do_wait) {
		Thread x = new Thread() {
			public void run() {
				Shell s = (Shell) ComponentManager.getInstance().get("MainShell");
				MessageBox mb = new MessageBox(s, SWT.OK);
				mb.setText(title);
				mb.setMessage(msg);
				mb.open();
			}
		};
		if (do_wait) {
			((Shell) ComponentManager.getInstance().get("MainShell")).getDisplay().syncExec(x);
		} else {
			((Shell) ComponentManager.getInstance().get("MainShell")).getDisplay().asyncExec(x);
		}
	}

}
