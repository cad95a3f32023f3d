/*
 * Provides a main entry point that always throws an Error when run.
 */
package fr.inria.cf.coldstart;

public class RegressionTree{

    public static void main(String args[]) {
    
    	throw new Error("Unresolved compilation problem: \n\tCannot instantiate the type Instance\n");
    }
  
}
