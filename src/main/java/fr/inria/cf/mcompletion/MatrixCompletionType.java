package fr.inria.cf.mcompletion;

/**
 * List of matrix-completion algorithm types.
 * -Nearest neighbour,
 * -CofiRank,
 * -Naive Bayes,
 * -Weighted Naive Bayes
 */
public enum MatrixCompletionType {

	/**
	 * Constant order fixes ordinal() values, so reordering changes them.
	 */
	NearestNeighbour,
	CofiRank,
	NaiveBayes,
	NaiveBayesWeighted
}
