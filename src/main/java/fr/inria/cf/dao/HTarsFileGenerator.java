/*
 * Converts a space-separated hyperparameter-tuning table, with one line per benchmark and
 * configuration pair, into two files. The first is a comma-separated error matrix with one row per
 * benchmark and one "-error" column per configuration, in the form HTReader parses. The second is
 * a tab-separated feature table per benchmark. readHTTxtFile builds the HyperparemeterTuning
 * object and the two writers only read from it, so it must be called first.
 */
package fr.inria.cf.dao;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class HTarsFileGenerator {

	

	/**
	 * writes HT instances and their error rates to a csv file
	 * 
	 * @param filename instance file to be saved (with .csv extension)
	 * @param hpt hyperparameter tuning data object 
	 */
	private void createCSVFile(String filename, HyperparemeterTuning hpt) {
		
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));
			out.write("Benchmark");
			
			for(double[] conf : hpt.getConfigurationList()) {
				// Example: a configuration {1.0, 0.01} gives the header cell
				// ",Conf1.0-0.01-error", which HTReader cuts back to "Conf1.0-0.01".
				out.write(",Conf" + conf[0] + "-" + conf[1] + "-error");
			}
			out.write("\n");

			for(int instInx = 0; instInx < hpt.getBenchmarkList().size(); instInx++) {
				out.write(hpt.getBenchmarkList().get(instInx) + ",");

				for(int confInx = 0; confInx < hpt.getConfigurationList().size(); confInx++) {
					// Each row ends with a trailing comma, which HTReader's tokenizer ignores.
					out.write(hpt.getErrorMatrix()[confInx][instInx] + ",");
				}
				out.write("\n");
			}
			
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
	
	
	public void createFeatureFile(String filename, HyperparemeterTuning hpt) {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));
			out.write("Benchmark");
		
			for(String ft : hpt.getFeatureList()) {
				out.write("\t" + ft);
			}
			out.write("\n");

			for(int instInx = 0; instInx < hpt.getBenchmarkList().size(); instInx++) {
				out.write(hpt.getBenchmarkList().get(instInx) + "\t");
				
				// The column count comes from the first feature row, so all benchmarks are written
				// with the same number of features.
				for(int ftInx = 0; ftInx < hpt.getFeatureMatrix()[0].length; ftInx++) 
					out.write(hpt.getFeatureMatrix()[instInx][ftInx] + "\t");
				
				out.write("\n");
			}
			
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}	
	}


	/**
	 * reads Hyperparemeter Tuning scenarios from a space-separated text file
	 */
	public HyperparemeterTuning readHTTxtFile(String filename, int numOfConfigurations, int numOfInstances) {
		
		ArrayList<String> benchmarkList = new ArrayList<String>();
		ArrayList<String> featureList = new ArrayList<String>();
		ArrayList<double[]> configurationList = new ArrayList<double[]>();
		double[][] errorMatrix = new double[numOfConfigurations][numOfInstances];	
		double[][] featureMatrix = null;
		
		try {
			BufferedReader in = new BufferedReader(new FileReader(filename));

			String str;
			int i = 0;
			int instInx = -1;
			int algInx = 0;
			int ftInx = 0;
			
			while ((str = in.readLine()) != null) {
				
				StringTokenizer st = new StringTokenizer(str, " ");

				if(i == 0) {
					// A data line holds the benchmark name, the features, two configuration values
					// and the error, so the feature count is the token count minus four; only that
					// many header names after "Benchmark" are kept.
					featureMatrix = new double[numOfInstances][st.countTokens() - 4];
					
					st.nextToken(); // word: Benchmark
					while(st.hasMoreTokens()) {
						featureList.add(st.nextToken().trim());
						ftInx++;
						if(ftInx == featureMatrix[0].length)
							break;
					}
					
				}
				else {
					
					String tempStr = st.nextToken().trim();
					// Lines for one benchmark must be consecutive: a new name opens the next
					// instance column and restarts configuration rows at 0, while a repeated name
					// keeps writing to the current column.
					if(benchmarkList.contains(tempStr) == false) {
						benchmarkList.add(tempStr);
						instInx++;
						algInx = 0;
					}
					
					ftInx = 0;
					while(st.hasMoreTokens()) {
						// Features are parsed again on every line of a benchmark, so the values
						// from its last line are the ones kept.
						featureMatrix[instInx][ftInx] = Double.parseDouble(st.nextToken().trim());
						ftInx++;
						if(ftInx == featureMatrix[0].length)
							break;
					}
					
					// configurations are taken from the first instance's rows only
					if(instInx == 0)
						configurationList.add(new double[] {
								Double.parseDouble(st.nextToken().trim()),
								Double.parseDouble(st.nextToken().trim())
								});
					else {
						// Later benchmarks' configuration values are skipped, so every benchmark
						// must list its configurations in the same order as the first one.
						st.nextToken();
						st.nextToken();
					}
					
					double val = Double.parseDouble(st.nextToken().trim());
					// More lines per benchmark than numOfConfigurations overflow the matrix rows,
					// and the catch below exits the program.
					errorMatrix[algInx][instInx] = val;
					
					algInx++;
				}

				i++;
			}
			in.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		
		return new HyperparemeterTuning(benchmarkList, featureList, configurationList, errorMatrix, featureMatrix);
	}

	

	/* test cases for the basic functionalities of the class */
	public static void main(String args[]) {
		
		String[] filename = {
				"product_all_withall.txt",
				"tree_withall.txt", 
				};
	    
	    int[] numOfConfigurations = {
	    		108,
	    		144, 
	    		};
	    
	    int[] numOfInstances = {
	    		109,
	    		113,
	    		};
		
		HTarsFileGenerator htReader = new HTarsFileGenerator();
		ArrayList<HyperparemeterTuning> hptList = new ArrayList<HyperparemeterTuning>();
		HyperparemeterTuning hpt;
		
		for(int ds = 0; ds < filename.length; ds++) {
			
			// Each dataset produces a CSV for HTReader and a feature file next to the source file,
			// both named from the ".txt" filename.
			hpt = htReader.readHTTxtFile(filename[ds], numOfConfigurations[ds], numOfInstances[ds]);
			hptList.add(hpt);
			// the error matrix for HTReader and the features for Params.htFeatureFiles
			htReader.createCSVFile(filename[ds].replace(".txt", ".csv"), hpt);
			htReader.createFeatureFile(filename[ds].replace(".txt", "-features.txt"), hpt);
		}

		System.out.print(" >> ");
	}
}
