/*
 * Bundles the outcome of one matrix completion run: the original and predicted matrices, the MAE,
 * NMAE, RMSE and true-ratio scores, the NDCG@k values and the rMin/rMax bounds, tagged with a
 * benchmark name. Everything is set once in the constructor and there are no setters, though the
 * fields are package-private.
 */
package fr.inria.cf.solution;

/**
 * An object which holds all results from matrix completion method
 *
 */
public class Result {

	double[][] originalMatrix;
	double[][] predictedMatrix;

	double mae;		//Mean Absolute Error
	double nmae;	//Normalized Mean Absolute Error
	double rmse;	//Root Mean Squared Error
	double trueRatio;
	double[] ndcgkVals; //NDCG@k values

	double rMin;
	double rMax;

	String benchmarkName;


	public Result(double[][] originalMatrix, double[][] predictedMatrix,
			double mae, double nmae, double rmse, double trueRatio,
			double[] ndcgkVals, double rMin, double rMax, String benchmarkName) {
		super();
		this.originalMatrix = originalMatrix;
		this.predictedMatrix = predictedMatrix;
		this.mae = mae;
		this.nmae = nmae;
		this.rmse = rmse;
		this.trueRatio = trueRatio;
		this.ndcgkVals = ndcgkVals;
		this.rMin = rMin;
		this.rMax = rMax;
		this.benchmarkName = benchmarkName;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made by the caller show up in this
	 * Result; the same holds for the predicted matrix and the NDCG array.
	 */
	public double[][] getOriginalMatrix() {
		return originalMatrix;
	}

	public double[][] getPredictedMatrix() {
		return predictedMatrix;
	}

	public double getMae() {
		return mae;
	}

	public double getNmae() {
		return nmae;
	}

	public double getRmse() {
		return rmse;
	}

	public double getTrueRatio() {
		return trueRatio;
	}


	public double[] getNdcgkVals() {
		return ndcgkVals;
	}

	public double getrMin() {
		return rMin;
	}

	public double getrMax() {
		return rMax;
	}

	public String getBenchmarkName() {
		return benchmarkName;
	}



}
