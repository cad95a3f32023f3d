/*
 * Pairs one BBOB algorithm, identified by index and an optional name, with the list of
 * BBOBInstance entries gathered for it.
 */
package fr.inria.cf.test;

import java.util.ArrayList;

/**
 * keeps performance related info of algorithms related to BBOB
 * · algorithmName 
 * · algorithmIndex 
 * · instanceList 
 * 
 */
public class BBOBAlgorithmPerformance {
	private String algorithmName;
	private int algorithmIndex;
	private ArrayList<BBOBInstance> instanceList;
		
	
	public BBOBAlgorithmPerformance() {
		// -1 marks an index that has not been assigned. algorithmName stays null in all three
		// constructors until setAlgorithmName is called.
		algorithmIndex=-1;		
		instanceList = new ArrayList<BBOBInstance>();
	}
	
	
	public BBOBAlgorithmPerformance(int algorithmIndex) {
		this.algorithmIndex=algorithmIndex;
		instanceList = new ArrayList<BBOBInstance>();
	}
	
	public BBOBAlgorithmPerformance(int algorithmIndex, ArrayList<BBOBInstance> instanceList) {
		this.algorithmIndex=algorithmIndex;	
		
		// Only this constructor rejects a null or empty list, and it does so by ending the JVM;
		// setInstanceList stores any value without a check.
		if (instanceList==null || instanceList.size()==0){
			System.out.println(" << @BBOBAlgorithmPerformance >> instanceList is empty !!");
			System.exit(-1);
		}
		
		this.instanceList=instanceList;
	}


	public String getAlgorithmName() {
		return algorithmName;
	}


	public void setAlgorithmName(String algorithmName) {
		this.algorithmName = algorithmName;
	}


	public int getAlgorithmIndex() {
		return algorithmIndex;
	}


	public void setAlgorithmIndex(int algorithmIndex) {
		this.algorithmIndex = algorithmIndex;
	}


	public ArrayList<BBOBInstance> getInstanceList() {
		return instanceList;
	}


	public void setInstanceList(ArrayList<BBOBInstance> instanceList) {
		this.instanceList = instanceList;
	}
	

	
}
