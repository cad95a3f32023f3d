/*
 * Runnable that calls showResultsDialog with the collected asset list and the matching data list.
 */
package unnamed;

import java.util.List;

class Workbench$28$1$1 extends Thread {
  final List assets;
  
  final List datas;
  
  final Workbench$28$1 this$1;
  
  Workbench$28$1$1(final Workbench$28$1 this$1, final List assets, final List datas) {
    this.this$1 = this$1;
    this.assets = assets;
    this.datas = datas;
  }
  
  public void run() {
    Workbench.showResultsDialog(this.assets, this.datas);
  }
}
