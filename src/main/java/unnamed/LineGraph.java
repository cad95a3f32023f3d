/*
 * Collects named x/y series, turns them into a JFreeChart XY line chart, saves that chart as a
 * JPEG, and either embeds the image in the output pane as HTML or opens it in a new SWT window.
 * Each call to saveAsJPEG runs makeChart again, so series added between calls appear in the next
 * image. Both show and popup stop when the save fails, but they still return the filename. popup
 * does its widget work on the main shell's UI thread through syncExec.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;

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
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class LineGraph extends JFGraph
{
  private String chartTitle;

  private String xAxisLabel;
  private String yAxisLabel;


  /**
   * Pixel size used only when saveAsJPEG writes the image.
   */
  private int width=400;
  private int height=300;
	
  /**
   * Kept in insertion order; position i here is also series index i in the renderer built by
   * makeChart.
   */
  private ArrayList<XYSeries> series = new ArrayList<XYSeries>();

  public void setHeight(int height) {this.height = height;}
  public void setWidth(int width) {this.width = width;}
  public void setXAxisLabel(String xAxisLabel) {this.xAxisLabel = xAxisLabel;}
  public void setYAxisLabel(String yAxisLabel) {this.yAxisLabel = yAxisLabel;}

  public LineGraph(String chartTitle)
  {
    super();
    this.xAxisLabel="x";
    this.yAxisLabel="y";
    this.chartTitle = chartTitle;
  }

  /**
   * Pairs xs[i] with ys[i] for each index of xs, so ys must be at least as long as xs or an
   * ArrayIndexOutOfBoundsException is thrown; the local name hides the field, hence this.series
   * below.
   */
  public void addSeries(String name, double[] xs, double[] ys)
  {
	XYSeries series = new XYSeries(name);
    for (int i=0; i < xs.length;i++)
      series.add(xs[i],ys[i]);

    this.series.add(series);
  }

  public XYSeriesCollection getDataSet()
  {
    final XYSeriesCollection dataset = new XYSeriesCollection();
    for (XYSeries series : this.series)
    	dataset.addSeries(series);
    return dataset;
  }

  public JFreeChart makeChart()
  {

    final XYSeriesCollection dataSet = this.getDataSet();

    // create a chart...
    final JFreeChart chart = ChartFactory.createXYLineChart(
        this.chartTitle,
        this.xAxisLabel,
        this.yAxisLabel,
        dataSet,
        PlotOrientation.VERTICAL,
        true,   // legend?
        true,   // tooltips?
        false   // URLs?
    );
    
    // backgroundColor and plotBackgroundColor are inherited from JFGraph.
    chart.setBackgroundPaint(this.backgroundColor);

    // get a reference to the plot for further customisation...
    final XYPlot plot = chart.getXYPlot();
    plot.setBackgroundPaint(this.plotBackgroundColor);
    plot.setDomainGridlinePaint(Color.white);
    plot.setRangeGridlinePaint(Color.white);

    final XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
    // Turns off point markers for every stored series so only lines are drawn.
    for (int i=0; i < this.series.size(); i++) {
    	renderer.setSeriesShapesVisible(i, false);

    }
    plot.setRenderer(renderer);


    // change the auto tick unit selection to integer units only...
    final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
    // Zero is not forced into the range, so values from 95 to 105 fill the plot height instead of
    // being squeezed at the top.
    rangeAxis.setAutoRangeIncludesZero(false);
    rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    return chart;

  }
  
  /**
   * Exceptions are caught and a message is printed; returns whether the file was written.
   */
  public boolean saveAsJPEG(String filename)
  {
	  JFreeChart chart = this.makeChart();
	  // Uses the width and height set at call time.
	  try {ChartUtilities.saveChartAsJPEG(new File(filename), chart, width, height); return true;}
	  catch(Exception e) {System.out.println("Problem occurred creating chart."); return false;}
  }
  
  public String show()
  {
	String tempFilename = getTempFilename();
    // On failure the returned path names a file that was not written.
    if (!saveAsJPEG(tempFilename)) return tempFilename;
    
    ConfigurationManager.getInstance().configPath();
    String imagePath = tempFilename;
    if (Util.isWindows())
    {
    }
    
    ComponentManager.getInstance().addToOutput(
      "<p><img src=\"file://"+imagePath+"\" /></p>");
    System.out.println("<p><img src=\"file://"+imagePath+"\" /></p>");
    return tempFilename;
  }

  public String popup()
  {
    String tmpfn;
    // Serialises popups from the same graph; the file name includes a timestamp from FinDate.
    synchronized(this)
    {
      long timestamp = FinDate.getTimestamp();
      tmpfn = ConfigurationManager.getInstance().get("tmp_dir")+"/userchart_"+timestamp+".jpg";
      if (!saveAsJPEG(tmpfn)) return tmpfn;
      
      // Store our reference to the shell for later
      final Shell main = (Shell) ComponentManager.getInstance().get("MainShell");

      // Switch to the first tab
      Thread selectTab = new Thread() {
        @Override
        public void run() {TabFolder tabs = (TabFolder)
          ComponentManager.getInstance().get("MainTabs");
          tabs.setSelection(0);
        }
      };
      
      // syncExec runs the Runnable on the UI thread and blocks until it returns; these Thread
      // objects are only used as Runnables and are never started.
      main.getDisplay().syncExec(selectTab);
      main.getDisplay().wake();
      
      // Show the chart image in a new shell
      // This must be executed in the UI thread
      final String fntemp = tmpfn;
      Thread showImage = new Thread() {
        @Override
        public void run() {
          
          Shell shell = new Shell(main);
          Composite composite = new Composite(shell, SWT.NONE);
          shell.setLayout(new FillLayout());
          composite.setLayout(new FillLayout());
          
          // The image is read back from the JPEG just written, and the dispose listener frees its
          // native resources when the shell closes.
          final Image image = new Image(main.getDisplay(), fntemp);
          shell.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {image.dispose();}
          });
          Label im = new Label(composite, SWT.NONE);
          im.setImage(image);
          
          // pack sizes the shell to the label holding the image.
          shell.pack();
          shell.open();
        }
      };
      
      main.getDisplay().syncExec(showImage);
    } 
  return tmpfn;
  }
}
