package fr.inria.cf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The classical MDS that MDSSimilarityAnalyser's coordinates rest on, and the kNN predictions. */
public class Part002MathRulesTest {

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

	/** Solver-based kNN: row 0's gap is its own average plus row 1's deviation, 1.5 + (3 - 2). */
	@Test
	public void rowBasedProximityAddsTheNeighboursDeviationToTheRowAverage() {
		double[][] m = { { 1, 2, -99 }, { 1, 2, 3 } };
		double[][] filled = fr.inria.cf.mcompletion.PredictionMetric.calculateProximityFullPrediction(
				new fr.inria.cf.object.MatrixCF(m), new double[][] { m[0].clone(), m[1].clone() },
				new double[][] { { 1, 1 }, { 1, 1 } }, new int[][] { { 0, 1 }, { 0, 1 } }, 1);
		assertEquals(2.5, filled[0][2], 0);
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
