package fr.inria.cf.generator;

/**
 * Holds the phase of the SAT 2011 competition results that SATTxtReader reads.
 */
public class SATTxtBenchmarkCreator {

	public enum Phase { Phase1, Phase2 };
}
