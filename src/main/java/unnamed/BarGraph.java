/*
 * Collects category values into a JFreeChart bar chart and renders it as a JPEG, either linked
 * into the application's HTML output or opened in a new SWT window over the main shell.
 * makeHistogram turns raw numbers into equal-width count bins over their range. Background colours
 * come from the parent JFGraph, and width and height only set the saved image size.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class BarGraph extends JFGraph{
	private String chartTitle;
	private int width = 400;
	private int height = 300;
	private DefaultCategoryDataset data;
	private String xAxisLabel;
	private String yAxisLabel;
	/**
	 * Counts addPoint calls; makeChart paints series indices 0 to dc-1 in a repeating blue, green,
	 * red cycle.
	 */
	int dc = 0;
		
	public void setHeight(int a){
		height = a;
	}
	
	public void setWidth(int a){
		width = a;
	}

	
	// counts sorted values in [a, b)
	private static int histoCt(double[] data, double a, double b){
		int ret = 0;
		
		for(int i=0; i<data.length; i++){
			if(data[i] >= a){
				if(data[i] < b){
					ret ++;
				}else{
					// The data are sorted ascending, so the first value at or past b ends the
					// scan; every later value is larger.
					return ret;
				}
			}
		}
		
		return ret;
	}
	
	public void setXAxisLabel(String s){
		xAxisLabel = s;
	}
	
	public void setYAxisLabel(String s){
		yAxisLabel = s;
	}
	
	/**
	 * Returns a new ascending copy and leaves the input array as it was.
	 */
	public static double[] mySort(double[] a){
		List<Double> jl = new ArrayList<Double>();
		
		for(double b : a){
			jl.add(new Double(b));
		}
		
		Collections.sort(jl);
		double[] ret = new double[a.length];
		
		for(int i=0; i<a.length; i++){
			ret[i] = jl.get(i);
		}
		
		return ret;
	}
	
	
	/**
	 * Bins span min to max in equal widths. For the values 1 to 10 in 3 bins the width is 3 and
	 * the bins [1,4), [4,7), [7,10] hold 3, 3 and 4 values. Empty data throws on data[0];
	 * all-equal values give width 0, so only the last bin counts them.
	 */
	public static BarGraph makeHistogram(String chartTitle, double[] data, int bins){
		BarGraph ret;
		
		double binWidth;
		double a,b, s;
		double[] yValues = new double[bins];
		String[] binNames = new String[bins];
		int ct;
		
		data = mySort(data);
		

		a = data[0];
		b = data[data.length-1];
		binWidth = (b - a) / bins;

		ret = new BarGraph(chartTitle);
		
		for(int i=0; i<bins; i++){
			s = a + (binWidth*(i));
			binNames[i] = Util.formatDouble(s) + " - " + Util.formatDouble(a + binWidth*(i+1)); 
			// The last bin also takes the maximum.
			ct = histoCt(data, s, i == bins-1 ? Double.POSITIVE_INFINITY : a + binWidth*(i+1));
			
			ret.addPoint("Count", binNames[i], ct);
		}
		
		return ret;
		
	}
	
	
	public BarGraph(String chartTitle){
		data = new DefaultCategoryDataset( );
		xAxisLabel = "x";
		yAxisLabel = "y"; 
		
		this.chartTitle = chartTitle;
	}
	
	public void addPoint(String series, String name, double val){
		data.addValue(val, series, name);
		
		dc++;
	}
	
	public JFreeChart makeChart(){


		// The flags after the orientation turn on the legend and tooltips and leave out URLs.
		JFreeChart barChart = ChartFactory.createBarChart(
				chartTitle, xAxisLabel, yAxisLabel, data, PlotOrientation.VERTICAL,
				true, true, false);

		barChart.setBackgroundPaint(this.backgroundColor);

		CategoryPlot plot = barChart.getCategoryPlot();

		plot.setBackgroundPaint(this.plotBackgroundColor);

		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);

		BarRenderer renderer = (BarRenderer) plot.getRenderer();
		renderer.setDrawBarOutline(false);

		GradientPaint gp0 = new GradientPaint(
				0.0f, 0.0f, Color.blue,
				0.0f, 0.0f, Color.lightGray
				);
		GradientPaint gp1 = new GradientPaint(
				0.0f, 0.0f, Color.green,
				0.0f, 0.0f, Color.lightGray
				);
		GradientPaint gp2 = new GradientPaint(
				0.0f, 0.0f, Color.red,
				0.0f, 0.0f, Color.lightGray
				);
		
		for(int i=0; i<dc; i++){
			

			switch(i%3){
			case 0:
				renderer.setSeriesPaint(i, gp0);
				break;
			case 1:
				renderer.setSeriesPaint(i, gp1);
				break;
			case 2:
				renderer.setSeriesPaint(i, gp2);
				break;
			}
		}

		plot.setRenderer(renderer);

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// The count axis need not start at zero and uses whole-number ticks.
		rangeAxis.setAutoRangeIncludesZero(false);
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	
		return barChart;
	}
	
	
	public void saveAsJPEG(String fileName){
		writeJPEG(fileName);
	}
	
	/**
	 * Prints a message and returns false when saving fails, so callers can stop before showing a
	 * missing file.
	 */
	private boolean writeJPEG(String fileName){
		JFreeChart chart = makeChart();
		
		try {
	           ChartUtilities.saveChartAsJPEG(new File(fileName), chart, width, height);
	           return true;
	    } catch (Exception e) {
	            System.out.println("Problem occurred creating chart.");
	            return false;
	    }
	}
	 
	public String show(){
		String tmpFile = getTempFilename();
		// After a failed write the path is still returned, but nothing is added to the output.
		if(!writeJPEG(tmpFile)){
			return tmpFile;
		}
		
		ConfigurationManager c = ConfigurationManager.getInstance();
		String cfp = c.configPath();
		
		if(Util.isWindows()){
			
		}
		
		// The chart reaches the output panel as an HTML img tag pointing at the local file.
		ComponentManager.getInstance().addToOutput("<p><img src=\"file://" + tmpFile + "\" /></p>");
		System.out.println("<p><img src=\"file://" + tmpFile + "\" /></p>");
		
		return tmpFile;
	}
	
	public String popup(){
		final String fileName;
		// Holding this graph's lock over the whole body lets only one of its popups run at a time.
		synchronized(this){

		long ts = FinDate.getTimestamp();
		fileName = ConfigurationManager.getInstance().get("tmp_dir") + "/userchart_" + ts + ".jpg";

		if(!writeJPEG(fileName)){
			return fileName;
		}

		// Select the output tab index
		final Shell mainShell = (Shell)ComponentManager.getInstance().get("MainShell");		

		// These Thread objects are never started; syncExec runs their run method on the SWT
		// display thread and waits, since widgets may only be touched there.
		Thread selectTab = new Thread(){
			public void run(){
				TabFolder tabFolderMain = (TabFolder)ComponentManager.getInstance().get("MainTabs");
				tabFolderMain.setSelection(0);
			}
		};
		mainShell.getDisplay().syncExec(selectTab);
		mainShell.getDisplay().wake();
		
		
		// Then display image
		Thread openGraphWindow = new Thread(){
			public void run(){
				Shell imageShell = new Shell(mainShell);
				Composite imageComposite = new Composite(imageShell, SWT.NONE);

				imageShell.setLayout(new FillLayout());
				imageComposite.setLayout(new FillLayout());

				final Image image = new Image(mainShell.getDisplay(), fileName);
				// An SWT Image holds a native resource, so it is disposed when its window closes.
				imageShell.addDisposeListener(new DisposeListener(){
					public void widgetDisposed(DisposeEvent e){
						image.dispose();
					}
				});

				Label label = new Label(imageComposite, SWT.NONE);
				label.setImage(image);

				imageShell.pack();
				imageShell.open();
			}
		};
		mainShell.getDisplay().syncExec(openGraphWindow);
		
		}
		
		return fileName;
	}
}
