/*
 * Background thread that backtests the enclosing object's script between dStart and dEnd. The
 * backtest starts from a new SimulationPortfolio, and each step sets the valuation date and
 * replaces the portfolio with what evaluateAsSimulation returns. Step dates come from the first
 * underlying's time series when useAsset is set and a series exists; otherwise they come from a
 * fixed stride of step days. Finally every holding is printed and closed, and the final
 * profit/loss is shown in the results dialog.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

 class Workbench$23$1 extends Thread {  final FinDate dStart;
   final FinDate dEnd;
   final boolean useAsset;
   final int step;
   final Workbench$23 outer;
  
   Workbench$23$1(final Workbench$23 outer, final FinDate dStart, final FinDate dEnd, final boolean useAsset, final int step) {
    super();
    this.outer = outer;
    this.dStart = dStart;
    this.dEnd = dEnd;
    this.useAsset = useAsset;
    this.step = step;
  }
  
   @Override
   public void run() {
     FinDate simulationDate = new FinDate(dStart.getYear(), dStart.getMonth(), dStart.getDay());
     FinDate endDate = new FinDate(dEnd.getYear(), dEnd.getMonth(), dEnd.getDay());
     Portfolio portfolio = new SimulationPortfolio(simulationDate);
     TimeSeriesPoint [] points = null;
     if (useAsset) {
       points = outer.underlying[0].getTimeSeriesPointsBetween("Price", simulationDate, endDate);
  
       // The "Rate" series is tried only when no "Price" series is returned. If both are null, or
       // useAsset is false, the day-stride loop runs instead.
       if (points == null) {
         points = outer.underlying[0].getTimeSeriesPointsBetween("Rate", simulationDate, endDate);
       }
     }
  
     if (points != null) {
  
       for (int i=0;i<points.length;i++) {
         portfolio.setValuationDate(points[i].getDate());
         portfolio = ScriptingManager.evaluateAsSimulation(outer.info.getCode(), points[i].getDate(), portfolio);
       }
  
     } else {
  
       // A step of zero or less skips this loop entirely, so the portfolio is never evaluated.
       while (step > 0 && simulationDate.before(endDate)) {
         portfolio.setValuationDate(simulationDate);
         portfolio = ScriptingManager.evaluateAsSimulation(outer.info.getCode(), simulationDate, portfolio);
         simulationDate = simulationDate.addDays(step);
       }
  
     }
  
     System.out.println("Final holdings (as of " + portfolio.getValuationDate() + ")");
     Holding [] f_holdings = portfolio.getHoldings();
     for (Holding holding: f_holdings) {
       System.out.println(holding.toString());
       portfolio.close(holding.getAsset());
     }
     System.out.println("Final P/L: " + portfolio.getProfitLoss());
  
     List datas = new ArrayList();
     List assets = new ArrayList();
  
     AnalyticsData display = new AnalyticsData();
     // The dialog shows a single row whose asset is a NullAsset labelled "Final P/L", with the
     // profit/loss formatted as a percentage.
     display.set("Final P/L", Util.formatPercent(portfolio.getProfitLoss()));
     assets.add(new NullAsset("Final P/L"));
     datas.add(display);
  
     Runnable f_r = new Workbench$23$1$1(this, assets, datas);
  
  // syncExec blocks this thread until showResultsDialog has returned on the UI thread.
  outer.parent.getDisplay().syncExec(f_r);
  }
  
}
