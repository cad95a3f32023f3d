/*
 * Holds the data recorded for one problem instance: its id, name, category from InstanceType, an
 * optional free-text subtype, a clause count, a feature vector kept as a string with its name, and
 * whether it was solved and with which SolutionType. Each field is set one by one through a setter
 * that assigns directly. The only exception is the String form of setSolutionType, which parses
 * text into the enum.
 */
package fr.inria.cf.object;

import java.io.Serializable;

public class Instance implements Serializable{

    /**
     * Category stored in instanceType; any finer detail goes in instanceSubtype as free text.
     */
    public static enum InstanceType implements Serializable{
        APPLICATION, CRAFTED, RANDOM, MUS, ALL, C_2ARYEXT, C_2ARYINT, C_NARYEXT, C_NARYINT, C_GLOBAL, C_kARYINT;
    }

    /**
     * Outcome of a solved instance; setSolutionType(String) maps only the trimmed texts SAT and
     * UNSAT onto these constants.
     */
    public static enum SolutionType implements Serializable{
        SAT, UNSAT;
    }

    private int instanceId;

    private String instanceName;

    private Instance.InstanceType instanceType;
    /* to keep sub-type of an instance */
    private String instanceSubtype;

    private int numOfClauses;
    /* to save a feature vector of a given instance */
    private String featureStr;

    private String featureName;

    private boolean isSolved;

    private SolutionType solutionType;

    /**
     * The feature fields start as empty strings, so they can be read without a null check.
     * instanceType, solutionType and instanceName stay null and the numeric fields stay 0 until
     * they are set.
     */
    public Instance(){
        featureName = "";
        featureStr = "";
        isSolved = false;
        instanceSubtype = null;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public int getNumOfClauses() {
        return numOfClauses;
    }

    public void setNumOfClauses(int numOfClauses) {
        this.numOfClauses = numOfClauses;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public Instance.InstanceType getInstanceType() {
        return instanceType;
    }

    public void setInstanceType(Instance.InstanceType instanceType) {
        this.instanceType = instanceType;
    }
    public String getFeatureStr() {
        return featureStr;
    }

    public void setFeatureStr(String featureStr) {
        this.featureStr = featureStr;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }
    public boolean isSolved() {
        return isSolved;
    }
    public void setSolved(boolean isSolved) {
        this.isSolved = isSolved;
    }

    public SolutionType getSolutionType() {
        return solutionType;
    }

    public void setSolutionType(SolutionType solutionType) {
        this.solutionType = solutionType;
    }

    public String getInstanceSubtype() {
        return instanceSubtype;
    }

    public void setInstanceSubtype(String instanceSubtype) {
        this.instanceSubtype = instanceSubtype;
    }

    /**
     * Trims surrounding whitespace and matches case-sensitively, so " SAT " works but "sat" does
     * not. Any other text only prints a warning and leaves the current solutionType unchanged. A
     * null argument throws NullPointerException from trim().
     */
    public void setSolutionType(String solutionTypeStr) {
        if( solutionTypeStr.trim().equals("SAT")){
            solutionType = SolutionType.SAT;
        }else if( solutionTypeStr.trim().equals("UNSAT")){
            solutionType = SolutionType.UNSAT;
        }else {
            System.out.println(" << Line 122 @ Instance.java >> UNKNOWN SLN TYPE (DIFF THAN SAT - UNSAT) !! ");
        }
    }

}
