/*
 * Groups what is recorded for one algorithm: its id, its name, its list of SolutionDetails and a
 * list of instance categories. Lists passed to a constructor or setter are stored as given, not
 * copied. The getters return them directly, so callers share them and can modify them.
 */
package fr.inria.cf.object;

import fr.inria.cf.solution.SolutionDetails;

import java.util.ArrayList;

public class SAT{

    private String algorithmId;

    private String algorithmName;

    private ArrayList<SolutionDetails> solutionDetails;

    private ArrayList<Instance.InstanceType> instanceTypeList;

    /**
     * Leaves the id and name null but creates both lists, so entries can be added at once.
     */
    public SAT(){
        solutionDetails = new ArrayList<SolutionDetails>();
        instanceTypeList = new ArrayList<Instance.InstanceType>();

    }

    /**
     * The name defaults to an empty string here. instanceTypeList starts empty whichever
     * constructor is used.
     */
    public SAT(String algorithmId, ArrayList<SolutionDetails> solutionDetails){

        this.algorithmId = algorithmId;
        this.algorithmName = "";
        this.solutionDetails = solutionDetails;
        instanceTypeList = new ArrayList<Instance.InstanceType>();

    }

    public SAT(String algorithmId, String algorithmName, ArrayList<SolutionDetails> solutionDetails){

        this.algorithmId = algorithmId;
        this.algorithmName = algorithmName;
        this.solutionDetails = solutionDetails;
        instanceTypeList = new ArrayList<Instance.InstanceType>();

    }

    public String getAlgorithmId() {
        return algorithmId;
    }

    public void setAlgorithmId(String algorithmId) {
        this.algorithmId = algorithmId;
    }

    public ArrayList<SolutionDetails> getSolutionDetails() {
        return solutionDetails;
    }

    public void setSolutionDetails(ArrayList<SolutionDetails> solutionDetails) {
        this.solutionDetails = solutionDetails;
    }

    public String getAlgorithmName() {
        return algorithmName;
    }

    public void setAlgorithmName(String algorithmName) {
        this.algorithmName = algorithmName;
    }    

    public ArrayList<Instance.InstanceType> getInstanceTypeList() {
        return instanceTypeList;
    }

    public void setInstanceTypeList(ArrayList<Instance.InstanceType> instanceTypeList) {
        this.instanceTypeList = instanceTypeList;
    }

}
