/*
 * Clusters instances with KMeansClustering on coordinates read from a file, then splits a
 * CLSFReader rank matrix into one matrix per cluster and writes each to a tab-separated text file.
 * Clustering must run first, since the split needs each instance's cluster label and each
 * cluster's size.
 */
package fr.inria.cf.novelty;

import fr.inria.cf.dao.CLSFReader;
import fr.inria.cf.test.Params;
import fr.inria.cf.util.KMeansClustering;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class InstanceAnalyser {
	
	ArrayList<double[][]> perClusterRankMatrixList;
	
	/**
	 * Each column of rankMatrix is copied into the matrix of the cluster belongToList gives it;
	 * clusterSizeArr[c] must equal the number of columns labelled c, or the copy overruns or
	 * leaves zero columns.
	 */
	private void generateRankMatrixForBelongToList(double[][] rankMatrix, int[] belongToList, double[] clusterDensityArr, int[] clusterSizeArr, String filename){
		// Next free column per cluster keeps input order: labels {1, 0, 1} send column 0 to
		// cluster 1 column 0, column 1 to cluster 0 column 0, column 2 to cluster 1 column 1.
		int[] perClusterInstInx = new int[clusterSizeArr.length];
		this.perClusterRankMatrixList = new ArrayList<double[][]>();
		for (int clusterInx = 0; clusterInx < clusterSizeArr.length; clusterInx++){
			double[][] perClusterRankMatrix = new double[rankMatrix.length][clusterSizeArr[clusterInx]];
			perClusterRankMatrixList.add(perClusterRankMatrix);
		}
		/*
		 * Fill-up perClusterRankMatrix per cluster
		 */
		for (int instInx = 0; instInx < belongToList.length; instInx++){
			for (int slvInx = 0; slvInx < rankMatrix.length; slvInx++){
				this.perClusterRankMatrixList.get(belongToList[instInx])[slvInx][perClusterInstInx[belongToList[instInx]]] = rankMatrix[slvInx][instInx];
			}
			perClusterInstInx[belongToList[instInx]]++;
		}
		int clusterInx = 0;
		for (double[][] matrix : perClusterRankMatrixList){
			// The name must contain .txt or substring throws; CLSFAvg10CVR1232DUMatrix.txt yields
			// CLSFAvg10CVR1232DUMatrixCluster0.txt, Cluster1.txt and so on.
			writeMatrix(matrix, (filename.substring(0, filename.indexOf(".txt")) + "Cluster" + clusterInx + ".txt"));
			clusterInx++;
		}
		System.out.print("");
	}
	
	
	/**
	 * Each row is written with matrix[0].length values, each followed by a tab; an I/O error
	 * prints its trace and exits with status -1.
	 */
	private void writeMatrix(double[][] matrix, String filename){
		try {
			BufferedWriter out = new BufferedWriter( new FileWriter(filename) );
			for (int inx1 = 0; inx1 < matrix.length; inx1++){
				for (int inx2 = 0; inx2 < matrix[0].length; inx2++){
					out.write(matrix[inx1][inx2] + "\t");
				}
				out.write("\n");
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
		System.out.println(" << writeMatrix >> " + filename + " written !");
	}
	
	private void writeClusterInx(int[] belongToList, String filename){
		try {
			BufferedWriter out = new BufferedWriter( new FileWriter(filename) );
			for (int clusterInx : belongToList){
				
				out.write(clusterInx + "\n");
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
		System.out.println(" << writeMatrix >> " + filename + " written !");
	}
	
	
	public static void main(String[] args) {
		InstanceAnalyser instAnalyser = new InstanceAnalyser();
		
		/*
		 * selecting coordinateList filename and k-value
		 */
		String coordFilename = "CLSFAvg10CVR1232DUMatrix.txt";
		int kVal = 7;
		
		double[][] coordinateList = KMeansClustering.uploadCoordinateList(coordFilename);
		KMeansClustering kCluster = new KMeansClustering(coordinateList, kVal, 100);
		
		/*
		 * Printing the final clusters
		 */
		kCluster.determineClusters();
		kCluster.printClusters();
		kCluster.calculateClusterDensities(false);
		kCluster.printClusterSizes();
		kCluster.printClusterDensities();
		
		
		/*
		 * Generating PerClusterRankMatrixList
		 */
		CLSFReader clsfReader = new CLSFReader(Params.clsfDatasetFiles[0] + ".csv", Params.clsfNumOfAlgorithms[0], Params.clsfNumOfInstances[0]);		
		instAnalyser.generateRankMatrixForBelongToList(clsfReader.getRankMatrixCF().getMatrix(), kCluster.getBelongToList(), kCluster.getClusterDensityArr(), kCluster.getClusterSizeArr(), coordFilename);
	}

}
