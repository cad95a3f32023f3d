/*
 * Lists the training methods that ENCOGNeuralNetwork can use, each selected in apply.
 */
package fr.inria.cf.coldstart;

public enum NeuralNetworkType {
	BackPropagation, 
	ResillientPropagation, 
	ResillientPropagationWithTypeRPROPm, 
	ResillientPropagationWithTypeiRPROPp, 
	ResillientPropagationWithTypeiRPROPm, 
	ManhattanPropagation, 
	ElmanRecurrentNN
}
