/*
 * Runnable that calls showResultsDialog with the collected asset list and the matching data list.
 */
package unnamed;

import java.util.List;

class Workbench$29$1$1 extends Thread {
  final List assets;
  
  final List datas;
  
  final Workbench$29$1 this$2;
  
  Workbench$29$1$1(final Workbench$29$1 this$2, final List assets, final List datas) {
    this.this$2 = this$2;
    this.assets = assets;
    this.datas = datas;
  }
  
  public void run() {
    Workbench.showResultsDialog(this.assets, this.datas);
  }
}
