package unnamed;

import java.io.IOException;
import java.util.List;

import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_node;
import libsvm.svm_parameter;
import libsvm.svm_problem;

/**
 * Trains a libsvm model on a list of regression points and predicts with it. run takes
 * "-s type -t kernel [-c cost] [-e tolerance] file", e.g. "-s 3 -t 2 file" for epsilon-SVR with
 * an RBF kernel; the trained model is saved to that file.
 */
public class SvmTrain {
	private List<RegPoint> dataset;
	private svm_model model;

	public void setDataset(List<RegPoint> dataset) {
		this.dataset = dataset;
	}

	public void run(String[] args) throws IOException {
		svm_parameter param = new svm_parameter();
		// libsvm's defaults
		param.gamma = 1.0 / dataset.get(0).xDim();
		param.cache_size = 100;
		param.C = 1;
		param.eps = 1e-3;
		param.p = 0.1;
		param.nu = 0.5;
		param.degree = 3;
		param.shrinking = 1;
		// options come in pairs; the last argument is the model file
		for (int i = 0; i + 1 < args.length - 1; i += 2) {
			if (args[i].equals("-s")) param.svm_type = Integer.parseInt(args[i+1]);
			else if (args[i].equals("-t")) param.kernel_type = Integer.parseInt(args[i+1]);
			else if (args[i].equals("-c")) param.C = Double.parseDouble(args[i+1]);
			else if (args[i].equals("-e")) param.eps = Double.parseDouble(args[i+1]);
		}

		svm_problem prob = new svm_problem();
		prob.l = dataset.size();
		prob.x = new svm_node[prob.l][];
		prob.y = new double[prob.l];
		for (int k = 0; k < prob.l; k++) {
			prob.x[k] = toNodes(dataset.get(k).getX());
			prob.y[k] = dataset.get(k).getY();
		}
		model = svm.svm_train(prob, param);
		svm.svm_save_model(args[args.length-1], model);
	}

	public double predict(double[] x) {
		return svm.svm_predict(model, toNodes(x));
	}

	private static svm_node[] toNodes(double[] x) {
		svm_node[] nodes = new svm_node[x.length];
		for (int j = 0; j < x.length; j++) {
			nodes[j] = new svm_node();
			// libsvm feature indices start at 1
			nodes[j].index = j + 1;
			nodes[j].value = x[j];
		}
		return nodes;
	}
}
