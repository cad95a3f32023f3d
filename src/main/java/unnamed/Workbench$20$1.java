/*
 * Runnable body that evaluates Ruby code and stores the result in objs[0], the one-slot array
 * through which the caller reads it back.
 */
package unnamed;

 class Workbench$20$1 extends Thread {  final Object[] objs;
   final String code;
   final Workbench$20 outer;
  
   Workbench$20$1(final Workbench$20 outer, final Object[] objs, final String code) {
    super();
    this.outer = outer;
    this.objs = objs;
    this.code = code;
  }
  
   @Override
   public void run() {
    objs[0] = ScriptingManager.evaluateRuby(code);
  }
  
}
