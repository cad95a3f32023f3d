/*
 * Runs the script as a ten-step simulation from a fixed start date parsed by FinDate.smartDate.
 * Each step's returned portfolio is fed into the next step. It then closes every remaining holding
 * and prints the final profit/loss.
 */
package unnamed;

 class Workbench$22$3$1 extends Thread {  final ScriptInfo info;
   final Workbench$22$3 outer;
  
   Workbench$22$3$1(final Workbench$22$3 outer, final ScriptInfo info) {
    super();
    this.outer = outer;
    this.info = info;
  }
  
   @Override
   public void run() {
     FinDate simulationDate = FinDate.smartDate("7/20/2010");
     Portfolio portfolio = new SimulationPortfolio(simulationDate);
     for (int i = 0; i < 10; i++) {
       portfolio.setValuationDate(simulationDate);
       System.out.println("Simulating " + portfolio.getValuationDate());
       portfolio = ScriptingManager.evaluateAsSimulation(info.getCode(), simulationDate, portfolio);
       // The stride here is one day, so the ten evaluations fall on ten consecutive days from the
       // start date.
       simulationDate = simulationDate.addDays(1);
       System.out.println("portfolio: " + portfolio.toString());
     }
  
     Holding[] holdings = portfolio.getHoldings();
     for (Holding holding: holdings) {
       portfolio.close(holding.getAsset());
     }
     System.out.println("Final P/L: " + portfolio.getProfitLoss());
  
  }
  
}
