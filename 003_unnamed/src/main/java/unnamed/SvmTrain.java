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
 * libsvm-style options followed by the model file name, e.g. "-s 3 -t 2 file" for epsilon-SVR
 * with an RBF kernel; the trained model is saved to that file.
 */
public class SvmTrain {
	private List<RegPoint> dataset;
	private svm_model model;

	public void setDataset(List<RegPoint> dataset) {
		this.dataset = dataset;
	}

	public void run(String[] args) throws IOException {
		svm_parameter param = new svm_parameter();
		param.svm_type = svm_parameter.C_SVC;
		param.kernel_type = svm_parameter.RBF;
		param.degree = 3;
		param.gamma = 0; // 0 means 1/number of features
		param.coef0 = 0;
		param.nu = 0.5;
		param.cache_size = 100;
		param.C = 1;
		param.eps = 1e-3;
		param.p = 0.1;
		param.shrinking = 1;
		param.probability = 0;
		param.nr_weight = 0;
		param.weight_label = new int[0];
		param.weight = new double[0];

		int i = 0;
		for (; i < args.length - 1 && args[i].startsWith("-"); i += 2) {
			String v = args[i + 1];
			switch (args[i].charAt(1)) {
			case 's': param.svm_type = Integer.parseInt(v); break;
			case 't': param.kernel_type = Integer.parseInt(v); break;
			case 'd': param.degree = Integer.parseInt(v); break;
			case 'g': param.gamma = Double.parseDouble(v); break;
			case 'r': param.coef0 = Double.parseDouble(v); break;
			case 'n': param.nu = Double.parseDouble(v); break;
			case 'm': param.cache_size = Double.parseDouble(v); break;
			case 'c': param.C = Double.parseDouble(v); break;
			case 'e': param.eps = Double.parseDouble(v); break;
			case 'p': param.p = Double.parseDouble(v); break;
			case 'h': param.shrinking = Integer.parseInt(v); break;
			case 'b': param.probability = Integer.parseInt(v); break;
			default: throw new IllegalArgumentException("Unknown option: " + args[i]);
			}
		}
		if (i >= args.length)
			throw new IllegalArgumentException("No model file name given");

		svm_problem prob = new svm_problem();
		prob.l = dataset.size();
		prob.x = new svm_node[prob.l][];
		prob.y = new double[prob.l];
		for (int k = 0; k < prob.l; k++) {
			prob.x[k] = toNodes(dataset.get(k).getX());
			prob.y[k] = dataset.get(k).getY();
		}
		if (param.gamma == 0 && prob.l > 0)
			param.gamma = 1.0 / dataset.get(0).xDim();

		String error = svm.svm_check_parameter(prob, param);
		if (error != null)
			throw new IllegalArgumentException(error);
		model = svm.svm_train(prob, param);
		svm.svm_save_model(args[i], model);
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
