/*
 * Runnable body that evaluates the script's code as Ruby and leaves the result in objs[0] for the
 * holder of the same array.
 */
package unnamed;

 class Workbench$24$2$1 extends Thread {  final Object[] objs;
   final ScriptInfo info;
   final Workbench$24$2 outer;
  
   Workbench$24$2$1(final Workbench$24$2 outer, final Object[] objs, final ScriptInfo info) {
    super();
    this.outer = outer;
    this.objs = objs;
    this.info = info;
  }
  
   @Override
   public void run() {
    objs[0] = ScriptingManager.evaluateRuby(info.getCode());
  }
  
}
