package fr.inria.cf.generator;

/**
 * The HT and WF benchmark creator mains at a small matrix shape (args: HT|WF|WFV2, rows,
 * columns), for a child JVM: those mains fix the full shape, where HTReader draws 10^6 random
 * portfolios per instance and the WF fold removal over 16497 x 117 cells runs for hours.
 */
public class SmallShapeCreators {

	public static void main(String[] args) {
		int rows = Integer.parseInt(args[1]), cols = Integer.parseInt(args[2]);
		double[] removePercentList = { 0.0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9 };
		if (args[0].equals("HT")) {
			for (String csv : new String[] { "product_all_withall.csv", "tree_withall.csv" }) {
				HTBenchmarkCreator benchCR = new HTBenchmarkCreator(csv, rows, cols);
				benchCR.createKFoldBenchmarkWithPercList(benchCR.getHTReader().getRankMatrixCF(), 10,
						"HT-R123-" + csv.substring(0, csv.indexOf("_")), removePercentList);
			}
		} else if (args[0].equals("WF")) {
			WFBenchmarkCreator benchCR = new WFBenchmarkCreator("WF-accuracy-Dec26AllTraining.csv", rows, cols);
			benchCR.createKFoldBenchmarkWithPercList(benchCR.getWfReader().getRankMatrixCF(), 10, "WF-R123",
					removePercentList);
		} else {
			WFBenchmarkCreatorV2 benchCR = new WFBenchmarkCreatorV2("WF-accuracy-Dec26AllTraining.csv", rows, cols);
			benchCR.createKFoldBenchmarkWithPercList(benchCR.getWfReader().getRankMatrixCF(), 10, "WF-R123",
					removePercentList);
		}
	}
}
