package fr.inria.cf.generator;

/**
 * Holds the benchmark type that MOAAnalyser keeps; no constant of it is used anywhere yet.
 */
public class MOABenchmarkCreator {

	public static enum MOABenchType {};
}
