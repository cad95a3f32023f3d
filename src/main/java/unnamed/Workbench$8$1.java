/*
 * Passes each selected asset, in array order, to AnalyticsDispatch.dispatch together with the
 * getValDate value from the ComponentManager instance.
 */
package unnamed;

class Workbench$8$1
extends Thread
{
    final Asset selAssets[];
    final Workbench$8 outer;

    Workbench$8$1(Workbench$8 outerIn, Asset assetsIn[])
    {
        super();
        outer = outerIn;
        selAssets = assetsIn;
    }

    public void run()
    {
        // The date is fetched again for every asset, and an empty array dispatches nothing.
        for(int i = 0; i < selAssets.length; i++)
            AnalyticsDispatch.dispatch(selAssets[i], ComponentManager.getInstance().getValDate());

    }
}
