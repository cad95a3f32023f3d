/*
 * Groups points, given as rows of a double matrix, into k clusters and reports how large and how
 * spread each cluster is. Two ways fill the shared belongToList with 0-based labels:
 * determineClusters runs its own loop of assigning each point to its nearest centroid and moving
 * centroids to their members' means, while clusterWithWekaKMeans hands the first two coordinates
 * to Weka's SimpleKMeans and then recomputes centroids from its labels. calculateClusterDensities
 * must come after one of them, since it reads belongToList and centroidList. main loads a
 * tab-separated file with uploadCoordinateList and takes the Weka path.
 */
package fr.inria.cf.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

import weka.clusterers.SimpleKMeans;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.AddCluster;

public class KMeansClustering implements Serializable
{
	private int numberOfCoordinates;
	private int numberOfCentroids;
	private int numberOfCoordDimensions;
	/**
	 * Held by reference as passed to the constructor; row i is point i, and every row must have at
	 * least the length of row 0.
	 */
	private double[][] coordinateList;
	/**
	 * One cluster label per point; it starts as all zeros, and the first pass of
	 * updateBelongToList is compared against that.
	 */
	private int[] belongToList;
	private double[][] centroidList;
	/**
	 * Indexed [centroid][point]; holds squared Euclidean distances, which pick the same nearest
	 * centroid as true distances.
	 */
	private double[][] distanceMatrix;
	
	/**
	 * Caps the passes of updateBelongToList and is passed to Weka as its maximum iterations.
	 */
	private int kMeansIterationLimit = -1;
	
	private double[] clusterDensityArr;
	private int[] clusterSizeArr;
	
	public KMeansClustering(double[][] coordinateList, int numberOfCentroids, int kMeansIterationLimit)	// constructor
	{
		this.kMeansIterationLimit = kMeansIterationLimit;
		
		this.numberOfCentroids = numberOfCentroids;
		this.numberOfCoordinates = coordinateList.length;
		// An empty coordinateList throws here, since row 0 gives the dimension count.
		this.numberOfCoordDimensions = coordinateList[0].length;
		this.coordinateList = coordinateList;
		centroidList = new double[numberOfCentroids][numberOfCoordDimensions];
		distanceMatrix = new double[numberOfCentroids][numberOfCoordinates];
		belongToList = new int[numberOfCoordinates];
		clusterDensityArr = new double[numberOfCentroids];
		clusterSizeArr = new int[numberOfCentroids];
	}
	
	public int[] determineClusters()
	{
		coordinateList = coordinateList;
		// INITIALIZE THE FIRST CENTROIDS
		for(int i=0; i<numberOfCoordinates; i++) {
			if(i< this.numberOfCentroids) {
				for(int cd=0; cd<numberOfCoordDimensions; cd++){
					centroidList[i][cd] = coordinateList[i][cd];
					if(Double.isNaN(centroidList[i][cd])) {
						System.out.print("");
					}
						
				}
			}
		}
		// CALCULATE DISTANCE MATRIX
		generateDistanceMatrix();
		// UPDATE BELONGTO LIST
		updateBelongToList();
		
		return belongToList;
	}
	
	private void generateDistanceMatrix()
	{
		// GENERATE
		for(int i=0; i<numberOfCentroids; i++)
		{
			for(int j=0; j<numberOfCoordinates; j++)
			{
				distanceMatrix[i][j] = 0.0f;
				for(int cd=0; cd<numberOfCoordDimensions; cd++)
				{
					// Squared differences are summed over dimensions with no square root taken;
					// for a point (3,4) and a centroid at the origin the entry is 25.
					distanceMatrix[i][j] += Math.pow(coordinateList[j][cd]-centroidList[i][cd], 2);
					if(Double.isNaN(distanceMatrix[i][j])) {
						System.out.print("");
					}
				}
			}
		}
	}
	
	private void updateBelongToList()
	{
		int iteration = 0;
		
		// Each pass labels every point with its nearest centroid and stops once the labels match
		// the stored ones. For points (0,0),(1,0),(10,0) with k=2 the start centroids are
		// (0,0),(1,0); labels 0,1,1 differ from the all-zero start, so centroids move to
		// (0,0),(5.5,0); labels become 0,0,1 and centroids (0.5,0),(10,0); labels 0,0,1 repeat and
		// the loop ends. As a do-while, one pass runs even when the limit is zero or below.
		do
		{
			// create temp belongToList
			int[] tempBelongToList = new int[numberOfCoordinates];
			// clean temp belongToList
			for(int i=0; i<numberOfCoordinates; i++)
				tempBelongToList[i] = -1;
			// fill temp belongToList with the nearest centroid of each coordinate
			for(int i=0; i<numberOfCoordinates; i++)
			{
				double tempMin = Double.MAX_VALUE;
				int minIndex = -1;
				for(int j=0; j<numberOfCentroids; j++)
				{
					// Ties keep the lower centroid index, because only a strictly smaller distance
					// replaces the current minimum.
					if(j == 0)
					{
						tempMin = distanceMatrix[j][i];
						minIndex = j;
					}
					else if(distanceMatrix[j][i] < tempMin)
					{
						tempMin = distanceMatrix[j][i];
						minIndex = j;
					}
				}
				tempBelongToList[i] = minIndex;
			}
			// check if temp and permanent belongToList's are equal, if 'yes' break loop
			if(checkDifferenceBetwBelongToLists(tempBelongToList))
				break;
			// copy temp belongToList to permanent belongToList
			copyToBelongToList(tempBelongToList);
			// update centroid list
			updateCentroidList();
			// update distance matrix
			generateDistanceMatrix();
			
			iteration++;
			if (iteration % 1000 == 0) System.out.println("\n## iteration = " + iteration);
		}
		while(iteration < this.kMeansIterationLimit);
		System.out.println("\n## iteration = " + iteration);
	}
	
	private boolean checkDifferenceBetwBelongToLists(int[] tempBelongToList)
	{
		boolean isBelongTo = true;
		
		for(int i=0; i<numberOfCoordinates; i++)
		{
			if(belongToList[i] != tempBelongToList[i])
			{
				isBelongTo = false;
			}
		}
		
		return isBelongTo;		
	}
	
	private void copyToBelongToList(int[] tempBelongToList)
	{
		for(int i=0; i<numberOfCoordinates; i++)
			belongToList[i] = tempBelongToList[i];
	}
	
	private void updateCentroidList()
	{
		for(int i=0; i<numberOfCentroids; i++)
		{
			// (1) CALCULATE THE AVERAGE OF CANDIDATES FOR A CENTROid
			double[] tempTotal = new double[numberOfCoordDimensions];
			int tempCounter = 0;
			// calculate the total
			for(int j=0; j<numberOfCoordinates; j++)
			{
				// Reads the stored labels, so the new assignment must be copied in before
				// centroids move; that is why the copy precedes this update in the loop.
				if(belongToList[j] == i)
				{
					for(int cd=0; cd<numberOfCoordDimensions; cd++)
					{
						tempTotal[cd] += coordinateList[j][cd];	// summation for each dimension
					}
					// increases the counter for each count
					tempCounter++;
				}
			}
			// calculate the average
			if(tempCounter > 0)	// if there any coordinate belongs to this centroid
			{
				// A centroid with no members keeps its previous position instead of dividing by
				// zero.
				for(int cd=0; cd<numberOfCoordDimensions; cd++)
				{
					centroidList[i][cd] = tempTotal[cd] / (double)tempCounter;
					if(Double.isNaN(centroidList[i][cd])) {
						System.out.print("");
					}
				}
			}
			
		}
	}
	
	public void printClusters()
	{
		for(int i=0; i<belongToList.length; i++)
			System.out.println(belongToList[i]);
	}
	
	public void printClusterSizes()
	{
		System.out.println("\n ## CLUSTER SIZES: ");
		
		for(int i=0; i<numberOfCentroids; i++)
			System.out.println(clusterSizeArr[i]);		
	}
	
	public void printClusterDensities()
	{
		System.out.println("\n ## CLUSTER DENSITIES: ");
		
		for(int i=0; i<numberOfCentroids; i++)
			System.out.println(clusterDensityArr[i]);
	}
	
	public static double[][] uploadCoordinateList(String filename)
	{
		double[][] coordinateList = null;
		ArrayList<double[]> coordinateArrList = new ArrayList<double[]>();
		
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(filename));
			String str;
			StringTokenizer st;
			
			int i = 0;
			
			while((str = in.readLine()) != null)
			{
				// Rows are tab-separated numbers; a token that does not parse throws
				// NumberFormatException, which the catch below reports before exiting.
				st = new StringTokenizer(str,"\t");
				
				double[] temp = new double[st.countTokens()];
				
				for(int tempInx=0; tempInx<temp.length; tempInx++)
					temp[tempInx] = Double.parseDouble(st.nextToken().trim());
				
				coordinateArrList.add(temp);
				
				i++;
			}
			in.close();
			
			if(coordinateArrList.size() == 0)
			{
				System.out.println(" << fn: uploadCoordinateList >> coordinateArrList is empty ! Exiting ...");
				// An empty file ends the program here, since the matrix size is taken from row 0.
				System.exit(-1);
			}
			
			coordinateList = new double[coordinateArrList.size()][coordinateArrList.get(0).length];
			
			for(int i1=0; i1<coordinateList.length; i1++)
			{
				// The column count comes from row 0: longer rows are cut to it and shorter ones
				// throw, which also ends the program through the catch.
				for(int j=0; j<coordinateList[0].length; j++)
				{
					coordinateList[i1][j] = coordinateArrList.get(i1)[j];
				}
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.exit(-1);
		}
		
		return coordinateList;		
	}
	
	public void clusterWithWekaKMeans()
	{
		try
		{
			SimpleKMeans cluster = new SimpleKMeans();
			
			cluster.setNumClusters(numberOfCentroids);
			cluster.setMaxIterations(kMeansIterationLimit);
			
			// Only two attributes are built, so only coord[0] and coord[1] reach Weka; further
			// dimensions play no part in its clustering but are still used by updateCentroidList
			// and the densities.
			Attribute x = new Attribute("x");
			Attribute y = new Attribute("y");
			
			FastVector wekaPoints = new FastVector(2);
			wekaPoints.addElement(x);
			wekaPoints.addElement(y);
			Instances wholeDataset = new Instances("instanceName", wekaPoints, 0);
		
			for(double[] coord : coordinateList)
			{
				Instance wekaInst = new DenseInstance(coordinateList[0].length);
				wekaInst.setValue(x, coord[0]);
				wekaInst.setValue(y, coord[1]);
				wekaInst.setDataset(wholeDataset);
				wholeDataset.add(wekaInst);
			}
			
			// AddCluster trains the clusterer on the data and appends a nominal attribute with
			// each row's cluster label as the last column.
			AddCluster filter = new AddCluster();
			filter.setClusterer(cluster);
			filter.setInputFormat(wholeDataset);
			AddCluster.useFilter(wholeDataset, filter);
			Instances newInstances = Filter.useFilter(wholeDataset, filter);
		
			System.out.println(" >> WEKA KMeans Results: \n");
			
			for(int i=0; i<newInstances.numInstances(); i++)
			{
				Instance row = newInstances.instance(i);
				int attrCount = row.numAttributes();
				
				row.attribute(attrCount-1);
				// the last attribute holds the cluster label, e.g. "cluster3"
		        String clusterIdStr = row.stringValue(attrCount-1).substring(row.stringValue(attrCount-1).indexOf("cluster")+7);
		        System.out.println(clusterIdStr);
		        // Weka labels start at 1, so "cluster3" leaves the substring "3" and is stored as
		        // 2; the filter keeps rows in input order, so i also indexes the point.
		        belongToList[i] = Integer.parseInt(clusterIdStr) - 1;
			}
			
			cluster.getClusterSizes();
		}
		catch(Exception e)
		{
			e.printStackTrace();	
			System.exit(-1);
		}

		// Recomputes centroidList as the means of the Weka labels, since Weka's own centroids are
		// not copied out and the densities read centroidList.
		this.updateCentroidList();
	}
	
	/**
	 * Mean Euclidean distance from the members of each cluster to its centroid. Labels are 0-based
	 * on both paths (Weka's "cluster1" is stored as 0), as updateCentroidList reads them.
	 */
	public void calculateClusterDensities(boolean isKMeans)
	{
		// Sizes and sums add to the values already in the arrays, so calling this twice on the
		// same object doubles them.
		for(int clusterInx=0; clusterInx<numberOfCentroids; clusterInx++)
		{
			for(int instInx=0; instInx<numberOfCoordinates; instInx++)
			{
				double tempEuc = 0;
				if(isKMeans)
				{
					if(belongToList[instInx] == clusterInx)
					{
						for(int coordInx=0; coordInx<numberOfCoordDimensions; coordInx++)
							tempEuc += Math.pow(centroidList[clusterInx][coordInx]-
																		coordinateList[instInx][coordInx], 2);
						
							clusterSizeArr[clusterInx]++;
					}
				}
				else
				{
					if(belongToList[instInx] == clusterInx)
					{
						for(int coordInx=0; coordInx<numberOfCoordDimensions; coordInx++)
							tempEuc += Math.pow(centroidList[clusterInx][coordInx]-
																		coordinateList[instInx][coordInx], 2);
					
						clusterSizeArr[clusterInx]++;
					}
				}
				
				// Non-members add sqrt(0), i.e. nothing; a cluster of points at distances 3 and 5
				// from its centroid ends with density (3+5)/2 = 4.
				clusterDensityArr[clusterInx] += Math.sqrt(tempEuc);	// summation +
			}
			
			// An empty cluster gives 0/0, so its density is NaN.
			clusterDensityArr[clusterInx] /= (double)(clusterSizeArr[clusterInx]);
		}
	}

	public int getNumberOfCoordinates() {
		return numberOfCoordinates;
	}

	public int getNumberOfCentroids() {
		return numberOfCentroids;
	}

	public int getNumberOfCoordDimensions() {
		return numberOfCoordDimensions;
	}

	public double[][] getCoordinateList() {
		return coordinateList;
	}

	public int[] getBelongToList() {
		return belongToList;
	}

	public double[][] getCentroidList() {
		return centroidList;
	}

	public double[][] getDistanceMatrix() {
		return distanceMatrix;
	}

	public int getkMeansIterationLimit() {
		return kMeansIterationLimit;
	}

	public double[] getClusterDensityArr() {
		return clusterDensityArr;
	}

	public int[] getClusterSizeArr() {
		return clusterSizeArr;
	}

	public static void main(String[] args)
	{
		String coordFilename = "CPAI08CGLOBA2DUMatrixVer2.txt";
		int kVal = 7;
		
		double[][] coordinateList = uploadCoordinateList(coordFilename);
		
		KMeansClustering kCluster = new KMeansClustering(coordinateList, kVal, 100);
		kCluster.clusterWithWekaKMeans();
		
		kCluster.calculateClusterDensities(true);
		
		kCluster.printClusterSizes();
		kCluster.printClusterDensities();
	}
}
