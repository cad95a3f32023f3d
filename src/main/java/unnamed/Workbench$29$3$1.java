/*
 * Thread body that evaluates the script's code as Ruby and stores the return value in results[0]
 * for a later reader.
 */
package unnamed;

class Workbench$29$3$1 extends Thread {
  final Object[] results;
  
  final ScriptInfo info;
  
  final Workbench$29$3 this$2;
  
  Workbench$29$3$1(final Workbench$29$3 this$2, final Object[] results, final ScriptInfo info) {
    this.this$2 = this$2;
    this.results = results;
    this.info = info;
  }
  
  public void run() {
    this.results[0] = ScriptingManager.evaluateRuby(this.info.getCode());
  }
}
