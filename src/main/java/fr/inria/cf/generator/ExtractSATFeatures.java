/*
 * Builds a CSV table of SAT instance features from a list of instances and a folder of
 * per-instance feature files. extractInstances reads the list into
 * instanceTypeAndNameAndFullPathList. extractFetures reads that list, parses one features file per
 * instance into a SATFeature and appends it to satFeatureList. writeFeaturesCSV then writes
 * satFeatureList, so the three calls must run in this order, as main does.
 */
package fr.inria.cf.generator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ExtractSATFeatures {

	private ArrayList<String[]> instanceTypeAndNameAndFullPathList = new ArrayList<String[]>();
	
	private ArrayList<SATFeature> satFeatureList = new ArrayList<SATFeature>();	

	public ExtractSATFeatures() {

	}

	public void extractInstances(String listOfSATInstances) {
		String str;
		try (BufferedReader in = new BufferedReader(new FileReader(listOfSATInstances))) {

			int i = 0;
			while ((str = in.readLine()) != null) {		
				StringTokenizer st = new StringTokenizer(str, "|");
				// Each list line is "type | path". A line with fewer than two fields throws
				// NoSuchElementException, which the IOException handler below does not catch.
				String instType = st.nextToken().trim();
				String instFullPath = st.nextToken().trim();
				File f = new File(instFullPath);
				// The name is the last path component, so "/b/x.cnf" gives "x.cnf", and
				// extractFetures later looks for "x.cnf.features".
				String instName = f.getName();
				String[] instTypeNameFullPath = {instType, instName, instFullPath};
				instanceTypeAndNameAndFullPathList.add(instTypeNameFullPath);
				i++;									
			}
			in.close();
			System.out.println(" >> Instances are extracted ! ");			

		} catch (IOException e) {
			e.printStackTrace();
		}	
	}

	public void extractFetures(String foldername) {		
		SATFeature satFeature = null;
		for (String[] instanceTypeAndNameAndFullPath : instanceTypeAndNameAndFullPathList) {
			satFeature = null;
			// The folder name is joined to the file name without a separator, so it must end with
			// one.
			String instFilePath = foldername+instanceTypeAndNameAndFullPath[1]+".features" ;
			try (BufferedReader in = new BufferedReader(new FileReader(instFilePath))) {
				String str;
				// The file is counted first so the loop can spot its last two lines: in a 5-line
				// file the names are at i=3 and the values at i=4.
				int numOfLines = calculateNumberOfLinesInAFile(instFilePath);
				int i=0;
				while ((str = in.readLine()) != null) {
					StringTokenizer st = new StringTokenizer(str, ",");
					System.out.println(" ## "+instanceTypeAndNameAndFullPath[0]+" - "+instanceTypeAndNameAndFullPath[1]+" : i="+i);
					if (i==(numOfLines-2)) { // FeatureNames line
						// The value arrays are sized from the names line, so a value line with
						// more fields throws and that instance is dropped.
						satFeature = new SATFeature(st.countTokens());
						satFeature.setInstanceType(instanceTypeAndNameAndFullPath[0]);
						satFeature.setInstanceName(instanceTypeAndNameAndFullPath[1]);
						satFeature.setInstanceFullPathName(instanceTypeAndNameAndFullPath[2]);
						int ftInx=0;
						while (st.hasMoreTokens()) {
							satFeature.getFeatureNameArr()[ftInx] = st.nextToken().trim();
							ftInx++;
						}
					}
					else if (i==(numOfLines-1)) { // FeatureVector line
						int ftInx=0;
						while (st.hasMoreTokens()) {										
							satFeature.getFeatureValueArr()[ftInx] = Double.parseDouble(st.nextToken().trim());
							ftInx++;
						}
					}
					i++;
				}	
				in.close();
				// A file with fewer than two lines never creates a record and adds nothing.
				if (satFeature != null)
					satFeatureList.add(satFeature); 
			} catch (Exception e) {
				// Any failure for one instance, such as a missing file or an unparsable number, is
				// printed and the loop moves on to the next instance.
				e.printStackTrace();
			}
		}
		System.out.println(" >> Features are extracted ! ");
	}

	private int calculateNumberOfLinesInAFile(String filename) {
		LineNumberReader lnr = null;
		try {
			lnr = new LineNumberReader(new FileReader(new File(filename)));
			// Reading every line makes getLineNumber hold the file's line count.
			while (lnr.readLine() != null) {
			}
			lnr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}			
		// After every line has been read, getLineNumber equals the number of lines.
		return lnr.getLineNumber();
	}

	private void writeFeaturesCSV(String filename) {
		try {			
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));
			out.write("Type,"+"Instance,");			
			// The header takes its feature names from the first record only, so every record is
			// expected to share that feature order.
			for (String featureName : satFeatureList.get(0).getFeatureNameArr())
				out.write(featureName+",");			
			out.write("\n");
			for (SATFeature satFeature : satFeatureList) {
				// Every row, like the header, ends with a trailing comma before the newline.
				out.write(satFeature.getInstanceType()+","+satFeature.getInstanceName()+",");
				for (double featureVal : satFeature.getFeatureValueArr()) 
					out.write(featureVal+",");				
				out.write("\n");
			}
			out.close();
		} catch (IOException e) {
			System.out.println(e);
		}		 
	}
	
	//getters-setters
	public ArrayList<String[]> getInstanceTypeAndNameAndFullPathList() {
		return instanceTypeAndNameAndFullPathList;
	}

	public void setInstanceTypeAndNameAndFullPathList(
			ArrayList<String[]> instanceTypeAndNameAndFullPathList) {
		this.instanceTypeAndNameAndFullPathList = instanceTypeAndNameAndFullPathList;
	}


	public ArrayList<SATFeature> getSatFeatureList() {
		return satFeatureList;
	}

	public void setSatFeatureList(ArrayList<SATFeature> satFeatureList) {
		this.satFeatureList = satFeatureList;
	}
	//getters-setters ends


	public static void main(String[] args) {
		ExtractSATFeatures extSF = new ExtractSATFeatures();
		String listOfSATInstances = "SAT-Benchmarks-List.txt";
		String foldername = "C:/Users/exampleuser/Desktop/SAT Challenge/2012/SAT-features-competition2012/_SAT2011InstFeatFiles/";
		String filenameCSV = "SAT2011features.csv";    
		extSF.extractInstances(listOfSATInstances);		
		extSF.extractFetures(foldername);
		extSF.writeFeaturesCSV(filenameCSV);
	}

}
