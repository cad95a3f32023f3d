/*
 * Trains an epsilon-SVR model with an RBF kernel on regression points and writes the model to a
 * new temp file. The one-argument form uses c = 1.0 and e = 1e-3.
 */
package unnamed;

import java.util.List;

public class SupportVectorMachines {
	public static SvmTrain trainRBF(List<RegPoint> training) {
		return trainRBF(training, 1.0, 1e-3);
	}

	public static SvmTrain trainRBF(List<RegPoint> training, double c, double e) {
		try {
			SvmTrain t = new SvmTrain();
			t.setDataset(training);
			String model_file_name = Util.getTempFilename("svm");
			String argument_line = "-s 3 -t 2 a";
			// epsilon-SVR (-s 3) with an RBF kernel (-t 2)
			String[] arguments = new String[] { "-s", "3", "-t", "2", "-c", String.valueOf(c), "-e", String.valueOf(e), model_file_name }; 
			t.run(arguments);
			return t;
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return null;
	}
}
