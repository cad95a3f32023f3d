package fr.inria.cf.util;

import java.util.ArrayList;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;

public class SVD {

	/**
	 * Rank-k factors of an m x n matrix M as [U (n x k), V (m x k)], with M' ~ U V' and the
	 * singular values folded into V: U has one row per column of M and V one row per row of M.
	 * k above min(m, n) throws.
	 */
	public static ArrayList<double[][]> generateUVMatricesUsingSVD(double[][] matrix, int k) {
		SingularValueDecomposition svd = new SingularValueDecomposition(new Array2DRowRealMatrix(matrix).transpose());
		RealMatrix U = svd.getU();
		RealMatrix V = svd.getV();

		ArrayList<double[][]> UVMatrixPair = new ArrayList<double[][]>();
		UVMatrixPair.add(U.getSubMatrix(0, U.getRowDimension() - 1, 0, k - 1).getData());
		UVMatrixPair.add(V.getSubMatrix(0, V.getRowDimension() - 1, 0, k - 1)
				.multiply(svd.getS().getSubMatrix(0, k - 1, 0, k - 1)).getData());
		return UVMatrixPair;
	}
}
