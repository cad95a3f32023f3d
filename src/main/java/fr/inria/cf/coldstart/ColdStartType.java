/*
 * Names the two cold-start model kinds, NeuralNetwork and SVM.
 */
package fr.inria.cf.coldstart;

public enum ColdStartType {
    NeuralNetwork,
    SVM
}
