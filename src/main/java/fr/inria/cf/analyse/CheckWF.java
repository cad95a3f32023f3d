/*
 * Counts, per instance of each workflow dataset in Params, how many algorithms the reader's
 * workflow applicability matrix marks false; main builds one CheckWF per dataset and runs the
 * count.
 */
package fr.inria.cf.analyse;

import fr.inria.cf.dao.WFCSVReader;
import fr.inria.cf.test.Params;

public class CheckWF {

	WFCSVReader wfReader;

	private int[] perInstanceNumOfUnappWFs;

	public CheckWF(String csvFilename, int numOfAlgorithms, int numOfInstances) {
		wfReader = new WFCSVReader(csvFilename, numOfAlgorithms, numOfInstances);
		perInstanceNumOfUnappWFs = new int[numOfInstances];
	}

	private void analyseWF() {

		// Error-matrix columns are instances and rows are algorithms, so the applicability matrix
		// is read as [algorithm][instance]; the column count must not exceed numOfInstances, the
		// size of the counts array.
		for (int instInx = 0; instInx < wfReader.getErrorMatrixCF()
				.getNumOfColumns(); instInx++)
			for (int algInx = 0; algInx < wfReader.getErrorMatrixCF()
					.getNumOfRows(); algInx++) {

				if (wfReader.getWorkflowApplicableMatrix()[algInx][instInx] == false)
					perInstanceNumOfUnappWFs[instInx]++;
			}

		System.out.print("");
	}

	/**
	 * Main method
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		CheckWF checkWF;
		// A fresh CheckWF per dataset keeps counts from carrying over between datasets.
		for (int ds = 0; ds < Params.wfDatasetFiles.length; ds++) {
			checkWF = new CheckWF(Params.wfDatasetFiles[ds] + ".csv", Params.wfNumOfAlgorithms[ds],
					Params.wfNumOfInstances[ds]);
			checkWF.analyseWF();
		}
	}
}
