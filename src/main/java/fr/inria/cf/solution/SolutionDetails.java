/*
 * Records the outcome of one run on one instance: the running time, a solved flag, the cut-off
 * time and the exit code, and it is marked Serializable.
 */
package fr.inria.cf.solution;

import fr.inria.cf.object.Instance;

import java.io.Serializable;

public class SolutionDetails implements Serializable {
	private Instance instance;
	
	private double runningTime;
	private int isSolved; //1 --> solved, 0 --> not solved
	private double cuttOffTime;
	private int exitCode;
	
	/**
	 * Creates a fresh Instance, so a default object does not return null from getInstance unless
	 * setInstance is later given null. The numeric fields stay 0, which by the flag's convention
	 * reads as not solved.
	 */
	public SolutionDetails(){
		this.instance=new Instance();
	}

	public SolutionDetails(Instance instance, double runningTime,
			int isSolved, double cuttOffTime, int exitCode) {
		this.instance = instance;
		this.runningTime = runningTime;
		this.isSolved = isSolved;
		this.cuttOffTime = cuttOffTime;
		this.exitCode = exitCode;
	}

	public Instance getInstance() {
		return instance;
	}

	public void setInstance(Instance instance) {
		this.instance = instance;
	}

	public double getRunningTime() {
		return runningTime;
	}

	public void setRunningTime(double runningTime) {
		this.runningTime = runningTime;
	}

	public int getIsSolved() {
		return isSolved;
	}

	public void setIsSolved(int isSolved) {
		this.isSolved = isSolved;
	}

	public double getCuttOffTime() {
		return cuttOffTime;
	}

	public void setCuttOffTime(double cuttOffTime) {
		this.cuttOffTime = cuttOffTime;
	}

	public int getExitCode() {
		return exitCode;
	}

	public void setExitCode(int exitCode) {
		this.exitCode = exitCode;
	}
	
	
}
