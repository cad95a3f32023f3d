/*
 * Selects which prediction branch NearestNeighbour.apply takes for empty cells.
 */
package fr.inria.cf.mcompletion;

public enum PredictionMetricType {

    Weighted,
    Proximity,
    PureWeighted
    ;
}
