/*
 * Thread body that dispatches analytics for each selected asset at the current valuation date and
 * discards every result, so only the effects of dispatch remain.
 */
package unnamed;

 class Workbench$2$1 extends Thread {  final Asset[] selAssets;
   final Workbench$2 outer;
  
   Workbench$2$1(final Workbench$2 outer, final Asset[] selAssets) {
    super();
    this.outer = outer;
    this.selAssets = selAssets;
  }
  
   @Override
   public void run() {
    for(int i=0;i<selAssets.length;i++){
     AnalyticsDispatch.dispatch(selAssets[i], ComponentManager.getInstance().getValDate());
    }
  }
  
}
