package unnamed;

 class Workbench$20$2 extends Thread {  final Workbench$20 outer;
  
   Workbench$20$2(final Workbench$20 outer) {
    this.outer = outer;
    super();
  }
  
   /**
    * Marks completion by setting the enclosing status label to "Done."
    */
   @Override
   public void run() {
    outer.statusItem.setText("Done.");
  }
  
}
