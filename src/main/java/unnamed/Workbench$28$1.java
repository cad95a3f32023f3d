/*
 * Runs a script as a simulation over a date range on its own thread, then shows a table of the
 * P/L, the holding count and each holding's weight. A SimulationPortfolio starts at the start
 * date, and each evaluateAsSimulation call receives the portfolio returned by the previous one.
 * When useAsset is set, dates come from und[0]'s price series or, failing that, its rate series.
 * Otherwise they come from stepping by step days. The assets and datas lists are filled in step,
 * so index k of one pairs with index k of the other.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class Workbench$28$1 extends Thread {
  final FinDate startDate;
  
  final FinDate endDate;
  
  final boolean useAsset;
  
  final int step;
  
  final Workbench$28 this$0;
  
  Workbench$28$1(final Workbench$28 this$0, final FinDate startDate, final FinDate endDate, final boolean useAsset, final int step) {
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
      // Stops once sd is not before ed. For example, start day 1, end day 10 and step 3 evaluate
      // days 1, 4 and 7, while a step of 0 or less evaluates none.
      while (this.step > 0 && sd.before(ed)) {
        p.setValuationDate(sd);
        p = ScriptingManager.evaluateAsSimulation(this.this$0.info.getCode(), sd, p);
        sd = sd.addDays(this.step);
      } 
    } 
    System.out.println("Final holdings (as of " + p.getValuationDate() + ")");
    System.out.println("Final P/L: " + p.getProfitLoss());
    List assets = new ArrayList();
    List datas = new ArrayList();
    AnalyticsData data = new AnalyticsData();
    // The P/L and the holding count each get their own AnalyticsData, in the same order as their
    // assets. Each holding gets its own AnalyticsData with its weight.
    data.set("Final P/L", Util.formatPercent(p.getProfitLoss()));
    assets.add(new NullAsset("Final P/L"));
    datas.add(data);
    data = new AnalyticsData();
    data.set("Final Holdings", p.getHoldings().length);
    assets.add(new NullAsset("Final Holdings"));
    datas.add(data);
    for (Holding h : p.getHoldings()) {
      AnalyticsData ad = new AnalyticsData();
      ad.set("Weight", h.getWeight());
      datas.add(ad);
      assets.add(h.getAsset());
    } 
    // The table rows are built before this loop closes each holding, so they reflect the holdings
    // as the simulation left them.
    for (Holding h : p.getHoldings()) {
      System.out.println(h.toString());
      p.close(h.getAsset());
    } 
    Runnable showDialog = new Workbench$28$1$1(this, assets, datas);
    this.this$0.parent.getDisplay().syncExec(showDialog);
  }
}
