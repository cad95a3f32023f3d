package fr.inria.cf.dao;

import fr.inria.cf.object.Instance;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SAT;
import fr.inria.cf.solution.SolutionDetails;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Helper class to read data files.
 * 
 *  <h3>Data Format</h3>
 * The matrix and feature files are tab-separated. The SAT performance file read by
 * {@link #readSATFile()} is comma-separated:
 *  <li> the header line holds a leading column followed by one group of five columns per algorithm,
 *       the first of which is the algorithm identifier </li>
 *  <li> each data line starts with the instance identifier, followed per algorithm by the running time,
 *       the solved flag, the cutoff time and the exit code (algorithms after the first are preceded by
 *       one more column that is skipped).</li> 
 */
public class ReadDataFiles {
	// Defines the file name for the data file.
	private String filename = null;
	private ArrayList<SAT> performanceDB;  //SAT performance database read from file
	private ArrayList<String> instanceList;   //the instance vector (list of instances)
	/**
	 * Constructs a class with the specified filename.
	 * 
	 * @param filename
	 *            must be a valid csv file (used to store SAT performance)
	 */
	public ReadDataFiles(String filename) {
		// Only readSATFile uses this name. The matrix readers take their own path argument.
		this.filename = filename;
	}
	/**
	 * Return a matrix of feature values. This class provides two version of similar methods to read
	 * a matrix from a tab-separated file. This method handles the file which includes header titles.
	 * 
	 * @param filename
	 *            must be a valid tab-separated file (used to store feature data)
	 * @param numInstances
	 *            the number of instances
	 * @param numFeatures
	 *            the number of features
	 * @return matrix of feature values
	 */
	public static double[][] readFeatureMatrixFile(String filename, int numInstances, int numFeatures) {
		double[][] fMatrix = new double[numInstances][numFeatures];
		try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
		    String str;
		    int i = 0;
		    
		    while ((str = in.readLine()) != null) {
		    	StringTokenizer st = new StringTokenizer(str, "\t");
		    	
		    	// The first line is a header, so data line i goes to row i-1. The file may hold at
		    	// most numInstances data lines, each with at most numFeatures values after the id.
		    	if (i !=0) {
		    		int colCnt = 0;
		    		// The leading token of each data line is the instance column and is dropped.
		    		st.nextToken();
		    		while (st.hasMoreTokens()) {
		    			fMatrix[i-1][colCnt] = Double.parseDouble(st.nextToken());
		    			colCnt++;
		    		}
		    	}
		    	
		    	i++;
		    }

		} catch (IOException e) {
		    e.printStackTrace();
		    // An unreadable file ends the whole JVM instead of returning to the caller.
		    System.exit(-1);
		};
		
		return fMatrix;
	}

    /**
	 * Return a matrix of feature values. This class provides two version of similar methods to read
	 * a matrix from a tab-separated file. 
	 * 
	 * @param filename
	 *            must be a valid tab-separated file (used to store feature data)
	 * @param noTitle
	 *            true if the file has no header line and no leading instance column
	 *            
	 * @return matrix of feature values
	 */
	public static double[][] readFeatureMatrixFile(String filename, boolean noTitle) {
		double[][] fMatrix = null;
		
		ArrayList<String> featureStrList = new ArrayList<String>();
		
		try {
		    BufferedReader in = new BufferedReader(new FileReader(filename));
		    String str;
		    int i = 0;
		    
		    while ((str = in.readLine()) != null) {
		    	if (noTitle == false) {
		    		if (i !=0) {
		    			featureStrList.add(str.trim());
		    		}
		    	}else {
		    		featureStrList.add(str.trim());
		    	}

		    	i++;
		    }
		    
		    in.close();
		    int columnLength = 0;
		    
		    // The width comes from the first kept line alone. An empty file, or a file with only a
		    // header, throws on get(0).
		    if (noTitle == false) {
		    	// Trimmed lines lose their leading and trailing tabs, so tabs only separate
		    	// columns. With a leading instance column, the tab count equals the feature count,
		    	// e.g. "7\t0.5\t1.2" has two tabs and gives two columns.
		    	columnLength = ((featureStrList.get(0)).length() - ((featureStrList.get(0)).replace("\t", "").length()));
		    	fMatrix = new double[featureStrList.size()][columnLength];
		    }else {
		    	// Without a leading column, the column count is one more than the tab count, e.g.
		    	// "0.5\t1.2" gives two.
		    	columnLength = 1+ ((featureStrList.get(0)).length() - ((featureStrList.get(0)).replace("\t", "").length()));
		    	fMatrix = new double[featureStrList.size()][columnLength];
		    }
		    
		    int instInx = 0, ftInx = 0;
		    for (String featureStr: featureStrList) {
		    	StringTokenizer st = new StringTokenizer(featureStr, "\t");
		    	ftInx = 0;
		    	
		    	if (noTitle == false) {
		    		st.nextToken();   /*First feature column is the instance numbers */
		    	}
		    	while (st.hasMoreTokens()) {
		    		fMatrix[instInx][ftInx] = Double.parseDouble(st.nextToken().trim());
		    		ftInx++;
		    	}
		    	
		    	instInx++;
		    }
		} catch (IOException e) {
		    e.printStackTrace();
		    System.exit(-1);
		};
		
		return fMatrix;
	}
	
	/*
	 * Reads a tab-separated matrix whose first line holds the number of rows and columns.
	 */
	public MatrixCF loadFromTxt(String filename) {
		double[][] matrix = null;

		try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
		    String str;
		    int i = 0;
		    
		    while ((str = in.readLine()) != null) {
		    	StringTokenizer st = new StringTokenizer(str, "\t");
		    	
		    	if (i !=0) {
		    		int colCnt = 0;
		    		while (st.hasMoreTokens()) {
		    			matrix[i-1][colCnt] = Double.parseDouble(st.nextToken());
		    			colCnt++;
		    		}
		    	}else {
		    		// The size line must come first, because the matrix stays null until it is
		    		// read. Data rows are then filled by position.
		    		int nRows = Integer.parseInt(st.nextToken());
		    		int nCols = Integer.parseInt(st.nextToken());
		    		matrix = new double[nRows][nCols];
		    	}
		    	
		    	i++;
		    }

		} catch (IOException e) {
		    e.printStackTrace();
		    System.exit(-1);
		};
		
		MatrixCF matrixCF = new MatrixCF(matrix);
		
		return matrixCF;
	}
	
	/**
	 * @param filename: tab-separated file to be loaded; its first line holds the number of rows and columns.
	 * 
	 * @return a MatrixCF object.
	 */
	public MatrixCF loadFromCofiRankTxt(String filename) {
		double[][] matrix = null;

		try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
		    String str;
		    int i = 0;
		    
		    while ((str = in.readLine()) != null) {
		    	StringTokenizer st = new StringTokenizer(str, "\t");
		    	
		    	if (i !=0) {
		    		int colCnt = 0;
		    		while (st.hasMoreTokens()) {
		    			matrix[i-1][colCnt] = Double.parseDouble(st.nextToken());
		    			colCnt++;
		    		}
		    	}else {
		    		int nRows = Integer.parseInt(st.nextToken());
		    		int nCols = Integer.parseInt(st.nextToken());
		    		matrix = new double[nRows][nCols];
		    	}
		    	
		    	i++;
		    }

		} catch (IOException e) {
		    e.printStackTrace();
		    System.exit(-1);
		};
		
		MatrixCF matrixCF = new MatrixCF(matrix);
		
		return matrixCF;
	}
	
	/**
	 * A copy method of loadFromTxt.
	 * 
	 * @param filepath
	 *            must be a valid tab-separated file
	 * 
	 * @return a MatrixCF object.
	 */
	public static MatrixCF staticLoadFromTxt(String filepath) {
		double[][] matrix = null;

		try (BufferedReader in = new BufferedReader(new FileReader(filepath))) {
		    String str;
		    int i = 0;
		    
		    while ((str = in.readLine()) != null) {
		    	StringTokenizer st = new StringTokenizer(str, "\t");
		    	
		    	if (i !=0) {
		    		int colCnt = 0;
		    		while (st.hasMoreTokens()) {
		    			matrix[i-1][colCnt] = Double.parseDouble(st.nextToken());
		    			colCnt++;
		    		}
		    	}else {
		    		int nRows = Integer.parseInt(st.nextToken());
		    		int nCols = Integer.parseInt(st.nextToken());
		    		matrix = new double[nRows][nCols];
		    	}
		    	
		    	i++;
		    }

		} catch (IOException e) {
		    e.printStackTrace();
		    System.exit(-1);
		};
		
		MatrixCF matrixCF = new MatrixCF(matrix);
		
		return matrixCF;
	}
	
	/**
	 * Reads an instance vs algorithm file (one line per instance) into an algorithm vs instance matrix.
	 * 
	 * @param filepath
	 *            must be a valid tab-separated file
	 * 
	 * @return a MatrixCF object.
	 */
	public static MatrixCF staticLoadFromInstanceAlgorithmTxt(String filepath) {
		double[][] matrix = null;
		ArrayList<String> matrixStrList = new ArrayList<String>();
		
		try {
		    BufferedReader in = new BufferedReader(new FileReader(filepath));
		    String str;
		    int i = 0;
		    
		    while ((str = in.readLine()) != null) {
		    	matrixStrList.add(str.trim());
		    	i++;
		    }
		    
		    // Each line is one instance and becomes one column of the matrix. The row count is the
		    // first line's tab count plus one, e.g. "1\t2\t3" gives three algorithm rows.
		    int rowLength = 1+ ((matrixStrList.get(0)).length() - ((matrixStrList.get(0)).replace("\t", "").length()));
		    in.close();
		    int colLength = matrixStrList.size();
		    
		    matrix = new double[rowLength][colLength];
		    
		    int algInx = 0, instInx = 0;
		    for (String matrixStr: matrixStrList) {
		    	algInx = 0;
		    	StringTokenizer st = new StringTokenizer(matrixStr, "\t");
	
		    	while (st.hasMoreTokens()) {
		    		matrix[algInx][instInx] = Double.parseDouble(st.nextToken().trim());
		    		algInx++;
		    	}
		    	
		    	instInx++;
		    }
			
		} catch (IOException e) {
		    e.printStackTrace();
		    System.exit(-1);
		};
		
		MatrixCF matrixCF = new MatrixCF(matrix);
		
		return matrixCF;
	}
	
	/**
	 * Reads an algorithm vs instance file (one line per algorithm).
	 * 
	 * @param filepath
	 *            must be a valid tab-separated file
	 * 
	 * @return a MatrixCF object.
	 */
	public static MatrixCF staticLoadFromAlgorithmInstanceTxt(String filepath) {
		double[][] matrix = null;
		
		ArrayList<String> matrixStrList = new ArrayList<String>();

		try {
		    BufferedReader in = new BufferedReader(new FileReader(filepath));
		    String str;
		    int i = 0;	    
		    
		    /* save each algorithm string in the list */
		    while ((str = in.readLine()) != null) {
		    	matrixStrList.add(str.trim());
		    	
		    	i++;
		    }
		    
		    
		    in.close();
		    int rowLength = matrixStrList.size();
		    // Each line is one algorithm row. The column count is taken from the first line's tab
		    // count plus one.
		    int colLength = 1 + ((matrixStrList.get(0)).length() - ((matrixStrList.get(0)).replace("\t", "").length()));
		    
		    matrix = new double[rowLength][colLength];
		    
		    int algInx = 0, instInx = 0;
		    for (String matrixStr: matrixStrList) {
		    	instInx = 0;
		    	StringTokenizer st = new StringTokenizer(matrixStr, "\t");
	
		    	while (st.hasMoreTokens()) {
		    		matrix[algInx][instInx] = Double.parseDouble(st.nextToken().trim());
		    		instInx++;
		    	}
		    	
		    	algInx++;
		    }
		    
		} catch (IOException e) {
		    e.printStackTrace();
		    System.exit(-1);
		};
		
		MatrixCF matrixCF = new MatrixCF(matrix);
		
		return matrixCF;
	}
	
	/**
	 * A copy method of loadFromTxt but just input the number of rows and columns.
	 * 
	 * @param filepath
	 *            must be a valid tab-separated file without a size line
	 * @param numOfRows
	 * 			  the number of rows of the matrix
	 * @param numOfColumns
	 * 			  the number of columns of the matrix
	 * 
	 * @return a MatrixCF object.
	 */
	public static MatrixCF staticLoadFromTxt(String filepath, int numOfRows, int numOfColumns) {
		double[][] matrix = new double[numOfRows][numOfColumns];

		try (BufferedReader in = new BufferedReader(new FileReader(filepath))) {
		    String str;
		    int i = 0;
		    
		    while ((str = in.readLine()) != null) {
		    	StringTokenizer st = new StringTokenizer(str, "\t");
		    	
	    		int colCnt = 0;
	    		while (st.hasMoreTokens()) {
	    			// There is no size line, so file line 0 fills row 0. The matrix size comes
	    			// only from the arguments.
	    			matrix[i][colCnt] = Double.parseDouble(st.nextToken());
	    			colCnt++;
	    		}
		    	
		    	i++;
		    }

		} catch (IOException e) {
		    e.printStackTrace();
		    System.exit(-1);
		};
		
		MatrixCF matrixCF = new MatrixCF(matrix);
		
		return matrixCF;
	}
	
	/**
	 * Reads a space-separated file of index:value tokens; each line fills one column of the matrix.
	 * 
	 * @param filepath
	 *            must be a valid space-separated file
	 * @param numOfRows
	 * 			  the number of rows of the matrix
	 * @param numOfColumns
	 * 			  the number of columns of the matrix
	 * 
	 * @return a MatrixCF object.
	 */
	public static MatrixCF staticLoadFromCOFIRANKlsvm(String filepath, int numOfRows, int numOfColumns) {
		double[][] matrix = new double[numOfRows][numOfColumns];

		try (BufferedReader in = new BufferedReader(new FileReader(filepath))) {
		    String str;
		    int j = 0;
		    
		    while ((str = in.readLine()) != null) {
		    	StringTokenizer st = new StringTokenizer(str, " ");
		    	
	    		int algCnt = 0;
	    		while (st.hasMoreTokens()) {
	    			String tempStr = st.nextToken();
	    			
	    			// Only the text after the first colon is kept, e.g. "3:0.25" gives 0.25. For a
	    			// token without a colon, indexOf returns -1, so the whole token is kept. The
	    			// index before the colon is ignored, and values are placed by their order on
	    			// the line.
	    			tempStr = tempStr.substring(tempStr.indexOf(":")+1);
	    			
	    			// Line j fills column j, and successive tokens fill successive rows.
	    			matrix[algCnt][j] = Double.parseDouble(tempStr);
	    			algCnt++;
	    		}
		    	
		    	j++;
		    }

		} catch (IOException e) {
		    e.printStackTrace();
		    System.exit(-1);
		};
		
		MatrixCF matrixCF = new MatrixCF(matrix);
		
		return matrixCF;
	}
	
	/**
	 * Same as staticLoadFromCOFIRANKlsvm, but returns the plain matrix.
	 * 
	 * @param filepath
	 *            must be a valid space-separated file
	 * @param numOfRows
	 * 			  the number of rows of the matrix
	 * @param numOfColumns
	 * 			  the number of columns of the matrix
	 * 
	 * @return a training matrix double.
	 */
	public static double[][] staticLoadFromCOFIRANKlsvmToDouble(String filepath, int numOfRows, int numOfColumns) {
		double[][] matrix = new double[numOfRows][numOfColumns];

		try (BufferedReader in = new BufferedReader(new FileReader(filepath))) {
		    String str;
		    int j = 0;
		    
		    while ((str = in.readLine()) != null) {
		    	StringTokenizer st = new StringTokenizer(str, " ");
		    	
	    		int algCnt = 0;
	    		while (st.hasMoreTokens()) {
	    			String tempStr = st.nextToken();
	    			
	    			tempStr = tempStr.substring(tempStr.indexOf(":")+1);
	    			
	    			matrix[algCnt][j] = Double.parseDouble(tempStr);
	    			algCnt++;
	    		}
		    	
		    	j++;
		    }
		  // On success the matrix is returned here. The later return is reached only if
		  // System.exit does not end the program.
		  return matrix;
		} catch (IOException e) {
		    e.printStackTrace();
		    System.exit(-1);
		};
		
		return matrix;
	}
	
	/**
	 * Read the CSV file and returns an ArrayList of SAT info.
	 * 
	 * @return ArrayList of SAT info.
	 */
	public ArrayList<SAT> readSATFile() {
		// Both lists are replaced on every call, so results from an earlier read are not kept.
		performanceDB = new ArrayList<SAT>();
		instanceList = new ArrayList<String>();
		
		SAT satDBelement = null;
		SolutionDetails solutionDetails = null;
		Instance instance = null;
		/* creates a BufferedReader which is used to read the data file */
		try {
			BufferedReader in = new BufferedReader(new FileReader(filename));
			String str;
			int i = 0;
			/* read each line of the file in the loop */
			int tempInstCnt = 0;
			
			while ((str = in.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(str, ",");  
				
				if (i == 0) {
					// The first header column is not an algorithm, so it is skipped before the
					// groups of five.
					st.nextToken(); /* first header column, not used in this case. */
					try {
						// The header loop has no explicit end. It stops when nextToken throws past
						// the last column, and that exception is swallowed. Each pass creates one
						// SAT in column order and consumes five columns. The data lines rely on
						// this order, because the running algorithm index selects the SAT.
						while (true) {  /*used forever, once reached last then will go to the catch exception*/
							/* DB element creation */
							satDBelement = new SAT();
							/* assign algorithm id */
							satDBelement.setAlgorithmId(st.nextToken());
							satDBelement.setAlgorithmName(satDBelement.getAlgorithmId());
							/* DB insertion */
							performanceDB.add(satDBelement);							
							st.nextToken(); /* Time, but not used in this case. */
							st.nextToken(); /* Solved, but not used in this case.*/
							st.nextToken(); /* Cutoff, but not used in this case*/
							st.nextToken(); /* ErrorCode, but not used in this case */
						}
					} catch (Exception ex) {}
				}
				else {
					try {
						int algInx = 0;
						// This loop also ends only through an exception, so any unparsable number
						// silently ends the current line. Groups read earlier on that line stay in
						// the database.
						while (true) {  /*used forever, once reached last then will go to the catch exception*/
							solutionDetails = new SolutionDetails();
							
							// Only the first group carries the instance id. Every later group
							// starts with one extra column, which is skipped.
							if (algInx == 0) {
								// A single Instance object is shared by all SolutionDetails built
								// from this line.
								instance = new Instance();
								instance.setInstanceId(new Integer(st.nextToken())); 								
							}
							else {
								st.nextToken();
							}
							
							solutionDetails.setInstance(instance);
							solutionDetails.setRunningTime(new Double(st.nextToken())); 
							solutionDetails.setIsSolved(new Integer(st.nextToken())); 
							
							solutionDetails.setCuttOffTime(new Double(st.nextToken())); 
							// The exit code is parsed as a double and then truncated, so "1.0"
							// gives 1 and "2.7" gives 2.
							solutionDetails.setExitCode(new Double(st.nextToken()).intValue());  
							
							// A data line with more groups than the header has algorithms throws
							// here, which ends that line.
							performanceDB.get(algInx).getSolutionDetails().add(solutionDetails);
							algInx++;
						}
					} catch (Exception ex) {}
				}
				i++; 
			} 
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		System.out.println("# of Algorithms: " + performanceDB.size());
		// This needs at least one algorithm in the header. The instance count reported is the
		// number of entries for the first algorithm only.
		System.out.println("# of Instances: " + performanceDB.get(0).getSolutionDetails().size());

		return performanceDB;
	}


	/*
	 * Reads the file under "dataset/" line by line without storing anything.
	 */
	public void readXMLSATFile(String filename) {
		performanceDB = new ArrayList<SAT>();
		instanceList = new ArrayList<String>();	
		   
		/* creates a BufferedReader which is used to read the data file */
		try {
		    // The name is resolved under "dataset/", relative to the working directory.
		    BufferedReader in = new BufferedReader(new FileReader("dataset/"+filename));
		    String str;
		    int i = 0;
		    /* read each line of the file in the loop */
		    
			while ((str = in.readLine()) != null) {
				SAT satDBelement = new SAT();
				StringTokenizer st = new StringTokenizer(str, ",");
			    i++; 
		    } 
		    in.close();
		} catch (IOException e) {
		    e.printStackTrace();
		    System.exit(-1);
		}
	}
	
	/* 
	 * The main method --> for testing
	 * @param args The arguments which are not used in the program.
	 */
	public static void main(String[] args) {

		String filename = "HAN_all_only_perf.csv";
		ReadDataFiles rd = new ReadDataFiles(filename);
		
		rd.readSATFile();
	}
}
