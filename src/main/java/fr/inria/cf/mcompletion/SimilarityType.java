/*
 * Names the similarity measures a caller can select.
 */
package fr.inria.cf.mcompletion;

public enum SimilarityType {
	
	Cosine, AdjustedCosine, PearsonCorrelation, EuclideanDistance, ManhattanDistance, CofiRankCosine;

}
