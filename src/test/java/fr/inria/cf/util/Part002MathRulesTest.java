package fr.inria.cf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import jsc.datastructures.PairedData;
import jsc.onesample.WilcoxonTest;
import jsc.util.Rank;

import org.junit.Test;

/**
 * The numeric rules part 002's jobs rest on: ranking with ties (benchmark creators, readers,
 * statistics), the Wilcoxon p-values (statistics, HTReader, CLSFCSVGenerator), the SVD factor
 * shapes NearestNeighbour indexes and classical MDS (MDSSimilarityAnalyser).
 */
public class Part002MathRulesTest {

	@Test
	public void ranksAreAscendingWithTiesAveragedAndInputKept() {
		// SATMatrixCF.createRankMatrix: unsolved cells become MAX_VALUE and tie last
		double[] times = { 5, Double.MAX_VALUE, 3, Double.MAX_VALUE };
		assertArrayEquals(new double[] { 2, 3.5, 1, 3.5 }, new Rank(times, 0.0).getRanks(), 0);
		assertArrayEquals(new double[] { 5, Double.MAX_VALUE, 3, Double.MAX_VALUE }, times, 0);
	}

	@Test
	public void wilcoxonPValuesOnAKnownCase() {
		double[] x = { 1, 2, 3, 4, 5 };
		double[] zeros = new double[5];
		// all five differences positive: W- = 0 has probability 1/32 each side, p = 2/32
		assertEquals(0.0625, new WilcoxonTest(new PairedData(x, zeros)).exactSP(), 1e-12);
		// normal approximation: z = (|15 - 7.5| - 0.5) / sqrt(5 * 6 * 11 / 24) = 1.8878
		assertEquals(0.05906, new WilcoxonTest(new PairedData(x, zeros)).approxSP(), 1e-4);
		// zero differences are dropped, so two more tied pairs leave p unchanged
		double[] x2 = { 7, 7, 1, 2, 3, 4, 5 };
		double[] y2 = { 7, 7, 0, 0, 0, 0, 0 };
		assertEquals(0.0625, new WilcoxonTest(new PairedData(x2, y2)).exactSP(), 1e-12);
		// equal samples show no difference
		assertEquals(1.0, new WilcoxonTest(new PairedData(x, x)).approxSP(), 0);
		assertEquals(1.0, new WilcoxonTest(new PairedData(x, x)).exactSP(), 0);
	}

	@Test
	public void svdGivesOneURowPerColumnAndOneVRowPerRow() {
		// 3 solvers (rows) x 4 instances (columns) of rank 2
		double[][] m = { { 1, 2, 3, 4 }, { 2, 4, 6, 8 }, { 1, 0, 1, 0 } };
		ArrayList<double[][]> uv = SVD.generateUVMatricesUsingSVD(m, 2);
		double[][] u = uv.get(0), v = uv.get(1);
		assertEquals(4, u.length);
		assertEquals(2, u[0].length);
		assertEquals(3, v.length);
		assertEquals(2, v[0].length);
		// U V' gives back the transpose: U row j . V row i = m[i][j]
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 4; j++)
				assertEquals(m[i][j], u[j][0] * v[i][0] + u[j][1] * v[i][1], 1e-9);
	}

	@Test
	public void classicalMDSKeepsKnownDistances() {
		MDSCalculator mds = new MDSCalculator();
		// a 3-4-5 right triangle and the midpoint of its hypotenuse (2.5 from every corner)
		double[][] points = { { 0, 0 }, { 3, 0 }, { 0, 4 }, { 1.5, 2 } };
		double[][] d = mds.generateDissimilarityMatrix(points);
		assertEquals(3, d[0][1], 1e-12);
		assertEquals(5, d[2][1], 1e-12);
		assertEquals(2.5, d[3][0], 1e-12);
		double[][] coordinates = mds.calculateMDSCoordinates(d, 2);
		assertEquals(4, coordinates.length);
		assertEquals(2, coordinates[0].length);
		double[][] d2 = mds.generateDissimilarityMatrix(coordinates);
		for (int i = 0; i < 4; i++)
			assertArrayEquals(d[i], d2[i], 1e-9);
	}

	/** Cosine similarity, the kNN similarity of ARSCL M, ARSTester, TestMOA and CofiRankCosine. */
	@Test
	public void cosineSimilarityIsTheNormalisedDotProduct() {
		double[][] m = { { 1, 2, 3 }, { 3, 2, 1 }, { -1, -2, -3 } };
		java.util.ArrayList<Integer> all = new java.util.ArrayList<>(java.util.List.of(0, 1, 2));
		assertEquals(10 / 14.0, fr.inria.cf.mcompletion.SimilarityMetric.calculateCosineSimilarity(m, 0, 1, all,
				fr.inria.cf.mcompletion.OrientationType.RowBased), 1e-12);
		assertEquals(1, fr.inria.cf.mcompletion.SimilarityMetric.calculateCosineSimilarity(m, 0, 0), 1e-12);
		assertEquals(-1, fr.inria.cf.mcompletion.SimilarityMetric.calculateCosineSimilarity(m[0], m[2]), 1e-12);
	}
}
