/*
 * Thread body that runs analytics on each selected asset in array order, appending each result to
 * dataSet and its asset to theAssets, so each pass adds one pair.
 */
package unnamed;

import java.util.List;

 class Workbench$10$1 extends Thread {  final Asset[] selAssets;
   final List dataSet;
   final List theAssets;
   final Workbench$10 outer;
  
   Workbench$10$1(final Workbench$10 outer, final Asset[] selAssets, final List dataSet, final List theAssets) {
    super();
    this.outer = outer;
    this.selAssets = selAssets;
    this.dataSet = dataSet;
    this.theAssets = theAssets;
  }
  
   @Override
   public void run() {
    for(int i=0;i<selAssets.length;i++){
     // The valuation date is read again on each pass, not once before the loop.
     AnalyticsData display = AnalyticsDispatch.dispatch(selAssets[i], ComponentManager.getInstance().getValDate());
     dataSet.add(display);
     theAssets.add(selAssets[i]);
    }
  
  }
  
}
