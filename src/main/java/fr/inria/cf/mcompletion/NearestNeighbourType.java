/*
 * Chooses whether NearestNeighbour compares columns (instances) or rows (solvers).
 */
package fr.inria.cf.mcompletion;

public enum NearestNeighbourType {

    InstanceBasedKNN,
    SolverBasedKNN,
    ;
}
