/*
 * Runs the script held by the enclosing object as a ten-step simulation starting from a copy of
 * dStart. Each step sets the valuation date, and the portfolio returned by evaluateAsSimulation
 * becomes the input to the next step. Afterwards every remaining holding is closed and the final
 * profit/loss is printed.
 */
package unnamed;

 class Workbench$22$1 extends Thread {  final FinDate dStart;
   final String text;
   final Workbench$22 outer;
  
   Workbench$22$1(final Workbench$22 outer, final FinDate dStart, final String text) {
    super();
    this.outer = outer;
    this.dStart = dStart;
    this.text = text;
  }
  
   @Override
   public void run() {
     FinDate simulationDate = new FinDate(dStart.getYear(), dStart.getMonth(), dStart.getDay());
     Portfolio portfolio = new SimulationPortfolio(simulationDate);
     for (int i = 0; i < 10; i++) {
       portfolio.setValuationDate(simulationDate);
       System.out.println("Simulating " + portfolio.getValuationDate());
       portfolio = ScriptingManager.evaluateAsSimulation(outer.info.getCode(), simulationDate, portfolio);
       // The stride is parsed from text on each step. For example, "7" places the ten steps at
       // dStart plus 0, 7, …, 63 days. Non-numeric text makes parseInt throw NumberFormatException
       // after the first evaluation, which ends the thread.
       simulationDate = simulationDate.addDays(Integer.parseInt(text));
       System.out.println("portfolio: " + portfolio.toString());
     }
  
     Holding[] holdings = portfolio.getHoldings();
     for (Holding holding: holdings) {
       portfolio.close(holding.getAsset());
     }
     System.out.println("Final P/L: " + portfolio.getProfitLoss());
  
  }
  
}
