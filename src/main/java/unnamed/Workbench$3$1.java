/*
 * Thread body that calls AnalyticsDispatch.dispatch on each selected asset in array order. It
 * reads the ComponentManager valuation date again for each asset.
 */
package unnamed;

class Workbench$3$1 extends Thread {
  final Asset[] selAssets;
  
  final Workbench$3 this$1;
  
  Workbench$3$1(final Workbench$3 this$1, final Asset[] selAssets) {
    this.this$1 = this$1;
    this.selAssets = selAssets;
  }
  
  public void run() {
    for (int i = 0; i < this.selAssets.length; i++)
      AnalyticsDispatch.dispatch(this.selAssets[i], ComponentManager.getInstance().getValDate()); 
  }
}
