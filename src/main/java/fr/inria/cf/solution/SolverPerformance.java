package fr.inria.cf.solution;

import java.util.ArrayList;

/**
 * Keeps multiple info regarding important SAT solvers
 *  
 */
public class SolverPerformance { 
	
	private String name; // Solver name (e.g. Solver 29)
	/**
	 * Kept separately from solvedInstancesList.size(); nothing keeps the two in sync.
	 */
	private int numOfInstSolved; //How Many instances a given solver can solve in the given CPU time (e.g. 3600 for 1 hour)
	private double totalExecTime; //Total Execution Time
	/**
	 * Package-private; both constructors start it empty, and the getter returns the live list, so
	 * callers add to it directly.
	 */
	ArrayList<Integer> solvedInstancesList; //List of instances which a given solver can solve in the given CPU time (e.g. 3600 for 1 hour)
	
	public SolverPerformance(){
		this.name=""; //Solver Name
		this.numOfInstSolved=0;
		this.totalExecTime=0.0;
		solvedInstancesList=new ArrayList<Integer>();
	}
	
	/**
	 * The list starts empty even when numOfInstSolved is above zero.
	 */
	public SolverPerformance(String name, int numOfInstSolved,
			double totalExecTime) {
		super();
		this.name = name;
		this.numOfInstSolved = numOfInstSolved;
		this.totalExecTime = totalExecTime;
		solvedInstancesList=new ArrayList<Integer>();
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getNumOfInstSolved() {
		return numOfInstSolved;
	}
	public void setNumOfInstSolved(int numOfInstSolved) {
		this.numOfInstSolved = numOfInstSolved;
	}
	public double getTotalExecTime() {
		return totalExecTime; 
	} 
	public void setTotalExecTime(double totalExecTime) {
		this.totalExecTime = totalExecTime;
	}
	public ArrayList<Integer> getSolvedInstancesList() {
		return solvedInstancesList;
	}
	public void setSolvedInstancesList(ArrayList<Integer> solvedInstancesList) {
		this.solvedInstancesList = solvedInstancesList;
	}

}
