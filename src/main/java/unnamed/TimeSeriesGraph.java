/*
 * Builds a JFreeChart time-series line chart from date/value arrays, saves it as a JPEG, and
 * either opens it in a child SWT window or adds an HTML image tag to ComponentManager's output.
 * addSeries turns each FinDate into a day period and stores the series. makeChart builds a fresh
 * chart from the stored series on every call. saveAsJPEG renders that chart at the configured
 * width and height, and both popup and show go through it and return the JPEG path.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeriesCollection;

@SuppressWarnings("serial")
/**
 * This class extends JFGraph to allow easy graphing of a totally separate window
 * of time series data.
 *
 */
public class TimeSeriesGraph extends JFGraph {
	private String chartTitle;
	private String xAxisLabel;
	private String yAxisLabel;
	
	private int width = 400;			// Dimensions of the image output at:
	private int height = 300;			// 	the end of	an	execution
	
	/**
	 * Series are kept in insertion order, and makeChart uses each list index as the renderer's
	 * series index.
	 */
	private ArrayList<org.jfree.data.time.TimeSeries> series = new ArrayList<org.jfree.data.time.TimeSeries>();
	
	public TimeSeriesGraph(String graphTitle){
		xAxisLabel = "x";
		yAxisLabel = "y";
		chartTitle = graphTitle;
	}
	
	public void setXAxisLabel(String xLabel){
		xAxisLabel = xLabel;
	}
	
	public void setYAxisLabel(String yLabel){
		yAxisLabel = yLabel;
	}
	
	/**
	 * x and y are parallel arrays, and every x element must be a FinDate or the cast throws. A y
	 * shorter than x ends in an index error. JFreeChart refuses a second value for the same day,
	 * so two entries on one calendar day make add throw.
	 */
	public void addSeries(String key, Object[] x, double[] y){
		org.jfree.data.time.TimeSeries thisSeries = new org.jfree.data.time.TimeSeries(key);
		for ( int i =0; i < x.length; i++ ){
			FinDate xFinDate = (FinDate) x[i];
			thisSeries.add(new Day(xFinDate.getDay(), xFinDate.getMonth(), xFinDate.getYear()), y[i]);
		}
		series.add(thisSeries);
	}
	
	public TimeSeriesCollection getDataSet(){
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		
		for ( org.jfree.data.time.TimeSeries tsToAdd : series ){
			dataset.addSeries(tsToAdd);
		}
		
		return dataset;
	}
	
	@SuppressWarnings("deprecation")
	public JFreeChart makeChart(){
		TimeSeriesCollection dataset = getDataSet();
		
		JFreeChart chart = ChartFactory.createTimeSeriesChart(chartTitle, xAxisLabel,yAxisLabel, dataset, true, true, false);
		chart.setBackgroundPaint(backgroundColor);
		
		XYPlot plot = chart.getXYPlot();
		plot.setBackgroundPaint(plotBackgroundColor);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		
		// Replacing the default renderer and hiding shapes for every series index draws plain
		// lines with no point markers.
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		for ( int i = 0; i < series.size(); i++ ){
			renderer.setSeriesShapesVisible(i, false);
		}
		plot.setRenderer(renderer);
		
		// The value axis may start away from zero so it fits the data, and ticks fall only on
		// whole numbers. The cast relies on the factory giving the value axis as a NumberAxis.
		NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
        rangeAxis.setAutoRangeIncludesZero(false);
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        
        return chart;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Pops a chart up
	 * @return the name of the file
	 */
	public String popup() {
		
		// Holding the lock for the whole method stops two popups of the same graph from
		// interleaving the save and the window creation.
		synchronized(this){		
			
			long now = FinDate.getTimestamp();
			
			
			String tmpfn = ConfigurationManager.getInstance().get("tmp_dir")+"/userchart_"+now+".jpg";

			this.saveAsJPEG(tmpfn);
			
			final Shell main = (Shell)ComponentManager.getInstance().get("MainShell");
			
			// These Thread objects are never started. syncExec runs them as Runnables on the
			// display thread, which SWT requires for touching widgets, and waits until each one
			// finishes.
			Thread tabThread = new Thread(){
		        public void run() {		        	
		        	((TabFolder)ComponentManager.getInstance().get("MainTabs")).setSelection(0);
		        	return;
		        }
			};
			main.getDisplay().syncExec(tabThread);
			main.getDisplay().wake();
			
			Thread t = new Thread(){
				public void run() {
					Shell subShell = new Shell(main);
					
					Composite subStage = new Composite(subShell, SWT.NONE);
					subShell.setLayout(new FillLayout());
					subStage.setLayout(new FillLayout());
					// saveAsJPEG throws if saving failed, so a readable file exists here.
					final Image image = new Image(main.getDisplay(), tmpfn);
					// An SWT Image holds a native resource that garbage collection does not free,
					// so it is released when the window closes.
					subShell.addListener(SWT.Dispose, new Listener(){
						public void handleEvent(Event e) {
							image.dispose();
						}
					});
					Label imageLabel = new Label(subStage, SWT.NONE);
					imageLabel.setImage(image);
					
					subShell.pack();
					subShell.open();
				}
			}; 
	        
	        main.getDisplay().syncExec(t);
	        
			return tmpfn;
		}
	}

	/**
	 * Saves the image as JPEG at the given location
	 */
	public void saveAsJPEG(String fn) {
		JFreeChart chart = makeChart();
		try
        {
			//Save chart as JPEG.
			ChartUtilities.saveChartAsJPEG(new File(fn), chart, width, height);
        }
        catch (java.lang.Exception exc)
        {
            // A failed save is printed and rethrown; callers receive no filename.
            System.out.println("Problem occurred creating chart.");
            throw new IllegalStateException("Problem occurred creating chart.", exc);
        }
	}

	public String show() {
		String tempFilename = this.getTempFilename();
        
        this.saveAsJPEG(tempFilename);
        
        ConfigurationManager.getInstance().configPath(); 
        
        String baseChartPath = tempFilename;
        
        if ( Util.isWindows() ){
        }
        
        ComponentManager.getInstance().addToOutput("<p><img src=\"file://"+baseChartPath+"\" /></p>");
       
        System.out.println("<p><img src=\"file://"+baseChartPath+"\" /></p>");
		return tempFilename;
	}
}
