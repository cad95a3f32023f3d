package fr.inria.cf.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import fr.inria.cf.object.MatrixCF;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reading and ranking rules of ExtractBBOBBenchmarks on src/test/resources/bbob: algorithms
 * A-ES, B-DE, C-PSO on f1, f2 in 2-D and 3-D, 3 trials (C-PSO has no f2 3-D result; B-DE's f25
 * block lies beyond the 24 noiseless functions).
 */
public class ExtractBBOBBenchmarksTest {
	private static final double MAX = Double.MAX_VALUE;
	private static ExtractBBOBBenchmarks extractBBOB;
	
	@BeforeClass
	public static void readTestData() {
		String root = "src/test/resources/bbob/noiseless/";
		extractBBOB = new ExtractBBOBBenchmarks(24, 1e-8);
		extractBBOB.readInfoFileSetAlgPerfArr(new String[] {root + "algA", root + "algB", root + "algC"}, 3);
		extractBBOB.generateFitnessMatrix();
		extractBBOB.generateIterationMatrix();
		extractBBOB.generateSuccessTrialMatrix();
		extractBBOB.generateErtMatrix();
		extractBBOB.generateRankMatrix();
		extractBBOB.generateErtRankMatrix();
		extractBBOB.generateIsSolvedIterRankMatrixCF();
		extractBBOB.generateRankedSolverFullAndAvgNamePerformance();
	}
	
	@Test
	public void infoFilesGiveOneColumnPerFunctionDimensionAndTrial() {
		// columns f1 2-D, f1 3-D, f2 2-D, f2 3-D (x 3 trials); f25 is not read
		assertEquals(12, extractBBOB.getFitnessMatrixCF().getNumOfColumns());
		assertEquals(4, extractBBOB.getAvgIterationMatrixCF().getNumOfColumns());
		assertArrayEquals(new double[] {5e-9, 0.2, 1e-9, 3e-9, 4e-9, 6e-9, 1, 2, 3, 1e-9, 1e-9, 1e-9},
				extractBBOB.getFitnessMatrixCF().getMatrix()[0], 0);
		assertArrayEquals(new double[] {100, 300, 200, 400, 500, 600, 1000, 1000, 1000, 50, 50, 50},
				extractBBOB.getIterationMatrixCF().getMatrix()[0], 0);
		assertArrayEquals(new double[] {200, 500, 1000, 50}, extractBBOB.getAvgIterationMatrixCF().getMatrix()[0], 1e-9);
		// C-PSO's missing f2 3-D counts as unsolved
		assertArrayEquals(new double[] {MAX, MAX, MAX}, Arrays.copyOfRange(extractBBOB.getFitnessMatrixCF().getMatrix()[2], 9, 12), 0);
		assertEquals("A-ES", extractBBOB.getErtRankedSolverNamePerformance()[0].getSolverName());
	}
	
	@Test
	public void ertRanksTiesAveragedAndUnsolvedLast() {
		// ERT = evaluations of all trials / successful trials: A-ES f1 2-D (100 + 300 + 200) / 2 = 300,
		// tying C-PSO's 900 / 3; B-DE never solves f1 3-D, C-PSO has no f2 3-D result
		double[][] expected = {
				{2.5, 1, 2.5, 1},
				{1, 3, 2.5, 2},
				{2.5, 2, 1, 3}};
		for (int i = 0; i < expected.length; i++)
			assertArrayEquals(expected[i], extractBBOB.getErtRankMatrixCF().getMatrix()[i], 0);
		assertEquals(1.75, extractBBOB.getErtRankedSolverNamePerformance()[0].getRank(), 1e-12);
	}
	
	@Test
	public void fitnessAndSuccessIterationRanks() {
		// f1 2-D trial 2: A-ES ends at 0.2 (unsolved), B-DE solves in 60, C-PSO in 300
		assertEquals(3, extractBBOB.getRankMatrixCF().getMatrix()[0][1], 0);
		double[][] srIterRank = extractBBOB.getIsSolvedIterRankMatrixCF().getMatrix();
		assertArrayEquals(new double[] {3, 1, 2}, new double[] {srIterRank[0][1], srIterRank[1][1], srIterRank[2][1]}, 0);
		// f2 2-D averaged fitness: A-ES 2, B-DE 0.5, C-PSO (1e-9 + 0.01 + 0.01) / 3
		double[][] avgRank = extractBBOB.getAvgRankMatrixCF().getMatrix();
		assertArrayEquals(new double[] {3, 2, 1}, new double[] {avgRank[0][2], avgRank[1][2], avgRank[2][2]}, 0);
	}
	
	@Test
	public void baselinesByHand() {
		// row averages 2.5, 1.5, 2.5, 3.5: single best a1, single worst a3, top 3 {a1, a0, a2},
		// bottom 3 {a3, a0, a2}
		MatrixCF rank = new MatrixCF(new double[][] {{1, 4}, {2, 1}, {3, 2}, {4, 3}});
		assertEquals(2.5, extractBBOB.calculateRandomAvgRank(rank), 1e-12);
		// triples of {1,2,3,4}: minima 1, 1, 1, 2
		assertEquals(1.25, extractBBOB.calculateRandomXPAvgRank(rank), 1e-12);
		assertEquals(1, extractBBOB.calculateOracleAvgRank(rank), 1e-12);
		assertEquals(4, extractBBOB.calculateAvgWorstRank(rank), 1e-12);
		assertArrayEquals(new double[] {1.5, 3.5}, extractBBOB.calculateSingleBestAndWorstAvgRank(rank), 1e-12);
		assertArrayEquals(new double[] {1, 1.5}, extractBBOB.calculateSingleBestAndWorstXPAvgRank(rank), 1e-12);
		
		ArrayList<Integer> newInstances = new ArrayList<Integer>(Arrays.asList(1));
		assertArrayEquals(new double[] {1, 3}, extractBBOB.calculateSingleBestAndWorstAvgRankForColdStart(newInstances, rank), 1e-12);
		assertArrayEquals(new double[] {1, 2}, extractBBOB.calculateSingleBestAndWorstXPAvgRankForColdStart(newInstances, rank), 1e-12);
		assertEquals(1.25, extractBBOB.calculateRandomXPAvgRankForColdStart(newInstances, rank), 1e-12);
		assertEquals(4, extractBBOB.calculateAvgWorstRankForColdStart(newInstances, rank), 1e-12);
		
		// fewer than 3 algorithms: the best-of-3 baselines fall back to the oracle
		MatrixCF twoAlgs = new MatrixCF(new double[][] {{1, 2}, {2, 1}});
		assertEquals(1, extractBBOB.calculateRandomXPAvgRank(twoAlgs), 1e-12);
	}
}
