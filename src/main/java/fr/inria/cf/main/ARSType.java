package fr.inria.cf.main;

/**
 * Selects the algorithm-selection setting: completing a partly filled performance matrix, or
 * predicting whole columns of new instances from their features.
 */
public enum ARSType {

    MatrixCompletion,
    ColdStart,
    ;
}
