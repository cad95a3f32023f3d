/*
 * Fits y against x vectors added with addPoint, by ordinary least squares or Tikhonov (ridge)
 * regression through the normal equations, or by an RBF support vector machine. Each fitted model
 * is built lazily on first use and cached in a field, and addPoint clears those caches so the next
 * prediction refits on all points. The design matrix is the raw x rows with no intercept column
 * added, so any constant term must be one of the x components.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FinRegression {

	private List<RegPoint> points = new ArrayList<RegPoint>();

	private FinMatrix olsBetas = null;
	private FinMatrix ridgeBetas = null;
	/**
	 * Regularizer the cached ridgeBetas were built with; predictRidgeRegression compares it by
	 * reference, not by contents.
	 */
	private FinMatrix ridgeRegularizer = null;
	private SvmTrain svmModel;

	public FinRegression() {

	}

	public void addPoint(double[] x, double y) {
		points.add(new RegPoint(x, y));
		olsBetas = null;
		ridgeBetas = null;
		svmModel = null;
	}

	private void makeSVM() {
		svmModel = SupportVectorMachines.trainRBF(points);
	}

	/**
	 * Solves (A'A + Γ'Γ)β = A'Y with an explicit inverse, where the rows of A are the points' x
	 * arrays; gamma must be square with one row per x component. With x = [1], [2], y = 2, 4 and
	 * gamma = [1], β = 10 / (5 + 1) ≈ 1.667, against 2 from plain OLS. With no points the method
	 * returns and ridgeBetas stays null.
	 */
	private void makeTikhonov(FinMatrix gamma) {
		/*
		 * (A'A + gamma'gamma)x' = A'Y
		 */

		int n = points.size();
		
		if (points == null || points.size() == 0)
			return;

		int numIndepVars = points.get(0).xDim();
		double[][] x = new double[n][];
		double[] y = new double[n];

		for (int i = 0; i < n; i++) {
			x[i] = points.get(i).getX();
			y[i] = points.get(i).getY();
		}

		FinMatrix A = new FinMatrix(x);
		FinMatrix Y = FinMatrix.makeColumnVector(y);

		FinMatrix transA = A.transpose();
		FinMatrix prodA = transA.multiplyRight(A);
		FinMatrix ptp = gamma.transpose();
		prodA = prodA.add(ptp.multiplyRight(gamma));
		FinMatrix inv = prodA.invert();
		Util.dpr("inv: " + inv.toString());
		FinMatrix a = inv.multiplyRight(transA);
		Util.dpr("a: " + a.toString());
		Util.dpr("Y: " + Y.toString());
		ridgeBetas = a.multiplyRight(Y);
		Util.dpr("rdgeBetas: " + ridgeBetas.toString());
		Util.dpr("yHats: " + ridgeBetas.multiplyLeft(A).toString());
	}

	/**
	 * Same normal equations as makeTikhonov without the gamma term: β = (A'A)^-1 A'Y.
	 */
	private void makeOls() {
		int n = points.size();
		
		if (points == null || points.size() == 0)
			return;

		int numIndepVars = points.get(0).xDim();
		double[][] x = new double[n][];
		double[] y = new double[n];

		for (int i = 0; i < n; i++) {
			x[i] = points.get(i).getX();
			y[i] = points.get(i).getY();
		}

		FinMatrix A = new FinMatrix(x);
		FinMatrix Y = FinMatrix.makeColumnVector(y);

		FinMatrix transA = A.transpose();
		FinMatrix prodA = transA.multiplyRight(A);
		FinMatrix inv = prodA.invert();
		Util.dpr("inv: " + inv.toString());
		FinMatrix a = inv.multiplyRight(transA);
		Util.dpr("a: " + a.toString());
		Util.dpr("Y: " + Y.toString());
		olsBetas = a.multiplyRight(Y);
		Util.dpr("olsBetas: " + olsBetas.toString());
		Util.dpr("yHats: " + olsBetas.multiplyLeft(A).toString());
	}

	public double predictSVM(double[] x) {
		if(!ComponentManager.getInstance().validateLicense("support vector machine prediction"))
			return 0;
		
		if (svmModel == null)
			makeSVM();

		Double pred = svmModel.predict(x);
		System.out.println("SVM:   " + pred.toString());
		return Double.parseDouble(pred.toString());
	}

	public FinMatrix getOlsBetas() {
		if (olsBetas == null)
			makeOls();
		return olsBetas;
	}

	public double predictRidgeRegression(double[] x, FinMatrix regularizer) {
		if (ridgeBetas == null || regularizer != ridgeRegularizer) {
			makeTikhonov(regularizer);
			ridgeRegularizer = regularizer;
		}
		FinMatrix row = FinMatrix.makeRowVector(x);
		FinMatrix result = ridgeBetas.multiplyLeft(row);
		return result.get(0, 0);
	}

	public double predictLinearRegression(double[] x) {
		if (olsBetas == null)
			makeOls();
		FinMatrix row = FinMatrix.makeRowVector(x);
		FinMatrix result = olsBetas.multiplyLeft(row);
		return result.get(0, 0);
	}
}
