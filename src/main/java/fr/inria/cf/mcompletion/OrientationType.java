/*
 * Tells SimilarityMetric whether the compared items are rows or columns.
 */
package fr.inria.cf.mcompletion;

public enum OrientationType {

    RowBased,
    ColumnBased
    ;
}
