/*
 * Runs a script as a simulation over a date range on its own thread and then shows the final
 * profit and loss. A SimulationPortfolio is created at the start date. Each evaluateAsSimulation
 * call receives the portfolio returned by the previous call. When useAsset is set, the dates come
 * from und[0]'s price series, or its rate series if that is null. Otherwise the dates come from
 * stepping by step days. The results dialog is run on the display thread through syncExec.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class Workbench$25$1 extends Thread {
  final FinDate startDate;
  
  final FinDate endDate;
  
  final boolean useAsset;
  
  final int step;
  
  final Workbench$25 this$0;
  
  Workbench$25$1(final Workbench$25 this$0, final FinDate startDate, final FinDate endDate, final boolean useAsset, final int step) {
    this.this$0 = this$0;
    this.startDate = startDate;
    this.endDate = endDate;
    this.useAsset = useAsset;
    this.step = step;
  }
  
  public void run() {
    FinDate sd = new FinDate(this.startDate.getYear(), this.startDate.getMonth(), this.startDate.getDay());
    FinDate ed = new FinDate(this.endDate.getYear(), this.endDate.getMonth(), this.endDate.getDay());
    Portfolio p = new SimulationPortfolio(sd);
    TimeSeriesPoint[] tsp = null;
    if (this.useAsset) {
      tsp = this.this$0.und[0].getTimeSeriesPointsBetween("Price", sd, ed);
      if (tsp == null)
        tsp = this.this$0.und[0].getTimeSeriesPointsBetween("Rate", sd, ed); 
    } 
    if (tsp != null) {
      for (int s = 0; s < tsp.length; s++) {
        p.setValuationDate(tsp[s].getDate());
        p = ScriptingManager.evaluateAsSimulation(this.this$0.info.getCode(), tsp[s].getDate(), p);
      } 
    } else {
      // Stops once sd is no longer before ed, so ed itself is never evaluated. For example, start
      // day 1, end day 10 and step 3 evaluate days 1, 4 and 7. A step of 0 or less evaluates
      // nothing.
      while (this.step > 0 && sd.before(ed)) {
        p.setValuationDate(sd);
        p = ScriptingManager.evaluateAsSimulation(this.this$0.info.getCode(), sd, p);
        sd = sd.addDays(this.step);
      } 
    } 
    System.out.println("Final holdings (as of " + p.getValuationDate() + ")");
    for (Holding h : p.getHoldings()) {
      System.out.println(h.toString());
      p.close(h.getAsset());
    } 
    System.out.println("Final P/L: " + p.getProfitLoss());
    List assets = new ArrayList();
    List datas = new ArrayList();
    AnalyticsData data = new AnalyticsData();
    data.set("Final P/L", Util.formatPercent(p.getProfitLoss()));
    assets.add(new NullAsset("Final P/L"));
    datas.add(data);
    Runnable showDialog = new Workbench$25$1$1(this, assets, datas);
    this.this$0.parent.getDisplay().syncExec(showDialog);
  }
}
