/*
 * Runnable that opens the results dialog with the given asset and data lists; Workbench$23$1 runs
 * it through the display's syncExec, on the UI thread.
 */
package unnamed;

import java.util.List;

 class Workbench$23$1$1 extends Thread {  final List assets;
   final List datas;
   final Workbench$23$1 outer;
  
   Workbench$23$1$1(final Workbench$23$1 outer, final List assets, final List datas) {
    super();
    this.outer = outer;
    this.assets = assets;
    this.datas = datas;
  }
  
   @Override
   public void run() {
    Workbench.showResultsDialog(assets, datas);
  }
  
}
