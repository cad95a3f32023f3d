/*
 * Holds one regression observation: a vector of x values and its y value.
 */
package unnamed;

public class RegPoint
{
  private double[] xs;
  private double y;
  
  public RegPoint(double[] xs, double y)
  {
    this.xs = xs;
    this.y = y;
  }
  
  public double[] getX() {return xs;}	
  public double getY() {return y;}
  
  public int xDim() {return xs.length;}
}
