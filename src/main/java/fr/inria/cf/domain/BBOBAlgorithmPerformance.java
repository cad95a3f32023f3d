/*
 * Holds one algorithm's results on BBOB data: an optional name, an integer index and a list of
 * BBOBInstance records, one per instance the algorithm was run on.
 */
package fr.inria.cf.domain;

import java.util.ArrayList;

public class BBOBAlgorithmPerformance {
	
	private String algorithmName;
	private int algorithmIndex;
	private ArrayList<BBOBInstance> instanceList;
	
	public BBOBAlgorithmPerformance(){
		// An index of -1 marks a performance whose index has not been set yet; it can be given
		// later through setAlgorithmIndex.
		this.algorithmIndex = -1;
		this.instanceList = new ArrayList<BBOBInstance>();
	}

	
	public BBOBAlgorithmPerformance(int algInx){
		this.algorithmIndex = algInx;		
		this.instanceList = new ArrayList<BBOBInstance>();
	}
	
	public BBOBAlgorithmPerformance(int algInx, ArrayList<BBOBInstance> instList){
		this.algorithmIndex = algInx;		
		// A null or empty list ends the whole JVM with exit status -1 rather than throwing, so
		// callers must pass at least one instance.
		if (instList == null || instList.size() == 0){
			System.out.println(" << @BBOBAlgorithmPerformance >> instanceList is empty !!");
			System.exit(-1);
		}
		
		this.instanceList = instList;
	}
	
	/**
	 * @return the algorithmName
	 */
	public String getAlgorithmName() {
		return algorithmName;
	}

	/**
	 * @param algorithmName the algorithmName to set
	 */
	public void setAlgorithmName(String algorithmName) {
		this.algorithmName = algorithmName;
	}

	/**
	 * @return the algorithmIndex
	 */
	public int getAlgorithmIndex() {
		return algorithmIndex;
	}

	/**
	 * @param algorithmIndex the algorithmIndex to set
	 */
	public void setAlgorithmIndex(int algorithmIndex) {
		this.algorithmIndex = algorithmIndex;
	}

	/**
	 * @return the instanceList
	 */
	public ArrayList<BBOBInstance> getInstanceList() {
		// Returns the stored list itself, so changes made by the caller show up in this object.
		return instanceList;
	}

	/**
	 * @param instanceList the instanceList to set
	 */
	public void setInstanceList(ArrayList<BBOBInstance> instanceList) {
		this.instanceList = instanceList;
	}	

	
	
}
