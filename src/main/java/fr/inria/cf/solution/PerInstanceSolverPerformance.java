/*
 * Holds the per-instance summary of how a set of solvers did on one problem instance: how many
 * solved it, the fastest, slowest and average solve times, and which solver, by position and by
 * name, was fastest and slowest. It is a plain mutable holder. Values come either all at once
 * through the full constructor or one by one through the setters, and nothing here checks that
 * they agree with each other.
 */
package fr.inria.cf.solution;

public class PerInstanceSolverPerformance {

	private String instanceId; // Instance Name
	private int numOfSolvedSolvers; //How Many solvers can solve the instance in the given CPU time (e.g. 3600 for 1 hour)
	
	private double minExecTimeRequiredToSolve; //Minimum Execution Time
	private double maxExecTimeRequiredToSolve; //Maximum Execution Time
	/**
	 * No count or running total is kept beside the average, so it cannot be updated step by step
	 * from this object alone; the caller computes it and stores it.
	 */
	private double avgExecTimeRequiredToSolve; //Average Execution Time

	private int bestSolverToSolveNum; //Solver number in the File which solved this instance fastest
	private String bestSolverToSolve; //Solver name which solved this instance fastest

	private int worstSolverToSolveNum; //Solver number in the File which solved this instance slowest
	private String worstSolverToSolve; //Solver name which solved this instance slowest

	/**
	 * Starts the three names as empty strings instead of nulls, and the times as sentinels. Min
	 * starts at Double.MAX_VALUE and max at Double.MIN_VALUE, which is the smallest positive
	 * double, not the most negative one. So any positive time is below the min start and above the
	 * max start. The count, the average and both solver numbers keep Java's default of 0.
	 */
	public PerInstanceSolverPerformance(){
		this.instanceId=""; //Instance Name
		this.bestSolverToSolve=""; //Solver Name
		this.worstSolverToSolve=""; //Solver Name
		minExecTimeRequiredToSolve=Double.MAX_VALUE;
		maxExecTimeRequiredToSolve=Double.MIN_VALUE;
	}

	/**
	 * Stores every value as given, with no range or consistency check; for example, a min larger
	 * than the max is kept unchanged.
	 */
	public PerInstanceSolverPerformance(String instanceId, int numOfSolvedSolvers,
			double minExecTimeRequiredToSolve, double maxExecTimeRequiredToSolve,
			double avgExecTimeRequiredToSolve, int bestSolverToSolveNum, String bestSolverToSolve,
			int worstSolverToSolveNum, String worstSolverToSolve) {

		this.instanceId = instanceId;
		this.numOfSolvedSolvers = numOfSolvedSolvers;
		this.minExecTimeRequiredToSolve = minExecTimeRequiredToSolve;
		this.maxExecTimeRequiredToSolve = maxExecTimeRequiredToSolve;
		this.avgExecTimeRequiredToSolve = avgExecTimeRequiredToSolve;
		this.bestSolverToSolveNum = bestSolverToSolveNum;
		this.bestSolverToSolve = bestSolverToSolve;
		this.worstSolverToSolveNum = worstSolverToSolveNum;
		this.worstSolverToSolve = worstSolverToSolve;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public int getNumOfSolvedSolvers() {
		return numOfSolvedSolvers;
	}

	public void setNumOfSolvedSolvers(int numOfSolvedSolvers) {
		this.numOfSolvedSolvers = numOfSolvedSolvers;
	}

	public double getMinExecTimeRequiredToSolve() {
		return minExecTimeRequiredToSolve;
	}

	public void setMinExecTimeRequiredToSolve(double minExecTimeRequiredToSolve) {
		this.minExecTimeRequiredToSolve = minExecTimeRequiredToSolve;
	}

	public double getMaxExecTimeRequiredToSolve() {
		return maxExecTimeRequiredToSolve;
	}

	public void setMaxExecTimeRequiredToSolve(double maxExecTimeRequiredToSolve) {
		this.maxExecTimeRequiredToSolve = maxExecTimeRequiredToSolve;
	}

	public double getAvgExecTimeRequiredToSolve() {
		return avgExecTimeRequiredToSolve;
	}

	public void setAvgExecTimeRequiredToSolve(double avgExecTimeRequiredToSolve) {
		this.avgExecTimeRequiredToSolve = avgExecTimeRequiredToSolve;
	}

	public int getBestSolverToSolveNum() {
		return bestSolverToSolveNum;
	}

	public void setBestSolverToSolveNum(int bestSolverToSolveNum) {
		this.bestSolverToSolveNum = bestSolverToSolveNum;
	}

	public String getBestSolverToSolve() {
		return bestSolverToSolve;
	}

	public void setBestSolverToSolve(String bestSolverToSolve) {
		this.bestSolverToSolve = bestSolverToSolve;
	}

	public int getWorstSolverToSolveNum() {
		return worstSolverToSolveNum;
	}

	public void setWorstSolverToSolveNum(int worstSolverToSolveNum) {
		this.worstSolverToSolveNum = worstSolverToSolveNum;
	}

	public String getWorstSolverToSolve() {
		return worstSolverToSolve;
	}

	public void setWorstSolverToSolve(String worstSolverToSolve) {
		this.worstSolverToSolve = worstSolverToSolve;
	}

}
