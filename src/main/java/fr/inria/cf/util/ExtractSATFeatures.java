/*
 * Reads a list of SAT instances, pulls each instance's feature names and values out of a matching
 * features file, and writes them all as one CSV table. Calls must come in order: extractInstances
 * fills the list of {type, name, full path} triples, extractFetures walks that list to build
 * SATFeature objects in a second list, and writeFeaturesCSV takes its header from the first of
 * those objects. Both lists are plain fields, so repeated extract calls add to them rather than
 * replace them.
 */
package fr.inria.cf.util;

import fr.inria.cf.generator.SATFeature;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ExtractSATFeatures
{
	/**
	 * Each entry is {type, file name, full path}; index 1 names the features file and fills the
	 * CSV instance column.
	 */
	private ArrayList<String[]> instanceTypeAndNameAndFullPathList = new ArrayList<String[]>();
	private ArrayList<SATFeature> satFeatureList = new ArrayList<SATFeature>();
	
	public void extractInstances(String listOfSATInstances)
	{
		BufferedReader in;
		try {
			in = new BufferedReader(new FileReader(listOfSATInstances));
			
			String str;
			StringTokenizer st;
			
			int i = 0;
			String instType, instFullPath, instName;
			String[] instTypeNameFullPath;
			
			while((str = in.readLine()) != null)
			{
				// Each list line is expected as "type|path"; a line with fewer than two tokens
				// throws NoSuchElementException, which this IOException catch does not handle.
				st = new StringTokenizer(str,"|");
				
				instType = st.nextToken().trim();
				instFullPath = st.nextToken().trim();
				// The name is the last path component, e.g. "a/b/x.cnf" gives "x.cnf".
				instName = new File(instFullPath).getName();
				
				instTypeNameFullPath = new String[]{instType, instName, instFullPath};
				instanceTypeAndNameAndFullPathList.add(instTypeNameFullPath);
				
				i++;
			}
			
			in.close();
			
			System.out.println(" >> Instances are extracted ! ");
		} 
		catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	
	public void extractFetures(String foldername)
	{
		SATFeature satFeature = null;
		
		for(String[] instanceTypeAndNameAndFullPath : instanceTypeAndNameAndFullPathList)
		{
			satFeature = null;
			
			try
			{
				// foldername is joined with no separator, so it must end with one; for the name
				// "x.cnf" the file read is foldername + "x.cnf.features".
				String instFilePath = foldername + instanceTypeAndNameAndFullPath[1] + ".features";
				BufferedReader in = new BufferedReader(new FileReader(instFilePath));
				String str;
				StringTokenizer st;
				
				// The file is read twice, once here to count lines and then line by line below, so
				// that only the last two lines are used.
				int numOfLines = calculateNumberOfLinesInAFile(instFilePath);
				
				int i = 0, ftInx;
				
				while((str = in.readLine()) != null)
				{
					st = new StringTokenizer(str,",");
					
					System.out.println(" ## " + instanceTypeAndNameAndFullPath[0] + " - " + 
									   instanceTypeAndNameAndFullPath[1] + " : i=" + i);
					
					// For a 5-line file numOfLines is 5: line i=3 gives the names and i=4 the
					// values, and earlier lines are skipped.
					if(i == (numOfLines - 2))	// feature name line
					{						
						// The names line sets the array length, so the values line must not have
						// more tokens; extra values throw, and the catch below drops the instance.
						satFeature = new SATFeature(st.countTokens());
						
						satFeature.setInstanceType(instanceTypeAndNameAndFullPath[0]);
						satFeature.setInstanceName(instanceTypeAndNameAndFullPath[1]);
						satFeature.setInstanceFullPathName(instanceTypeAndNameAndFullPath[2]);
						
						ftInx = 0;
						
						while(st.hasMoreTokens())
						{
							satFeature.getFeatureNameArr()[ftInx] = st.nextToken().trim();
							ftInx++;
						}
					}
					else if(i == (numOfLines - 1))	// feature value line
					{
						ftInx = 0;
						
						while(st.hasMoreTokens())
						{
							satFeature.getFeatureValueArr()[ftInx] = Double.parseDouble(st.nextToken().trim());
							ftInx++;
						}
					}
					
					i++;
				}
				
				in.close();
				
				// An instance is added only if no exception was thrown while reading it; a failure
				// skips it and the loop moves on.
				if(satFeature != null)
					satFeatureList.add(satFeature);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		System.out.println(" >> Features are extracted ! ");
	}
	
	/**
	 * Counts lines, so a final line with no trailing newline is counted too.
	 */
	private int calculateNumberOfLinesInAFile(String filename)
	{
		LineNumberReader lnr = null;
		
		try
		{
			lnr = new LineNumberReader(new FileReader(new File(filename)));
			
			while(lnr.readLine() != null)
			{
			}
			
			lnr.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return lnr.getLineNumber();
	}
	
	private void writeFeaturesCSV(String filename)
	{
		BufferedWriter out;
		
		try 
		{
			out = new BufferedWriter(new FileWriter(filename));
			
			out.write("Type,Instance,");
			
			// The header comes from the first feature only, so every instance is taken to share
			// its name order; an empty list makes get(0) throw IndexOutOfBoundsException, which
			// this catch does not handle.
			for(String featureName : satFeatureList.get(0).getFeatureNameArr())
				out.write(featureName + ",");
			
			out.write("\n");
			
			for(SATFeature satFeature : satFeatureList)
			{
				out.write(satFeature.getInstanceType() + "," + satFeature.getInstanceName() + ",");
				
				for(double featureVal : satFeature.getFeatureValueArr())
				{
					// Each field, including the last, is followed by a comma, so every row ends
					// with a trailing comma as the header does.
					out.write(featureVal + ",");
				}
				
				out.write("\n");
			}
			
			out.close();
		}
		catch (IOException e)
		{
            System.out.println(e);
        }
		
	}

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
	
	public static void main(String[] args)
	{
		ExtractSATFeatures extSF = new ExtractSATFeatures();
		
		String listOfSATInstances = "SAT-Benchmarks-List.txt";
		String foldername = "C:/Users/jdoe/Desktop/SAT Challenge/2012/SAT-features-competition2012/_SAT2011InstFeatFiles/";
		String filenameCSV = "SAT2011features.csv";
		
		extSF.extractInstances(listOfSATInstances);
		
		extSF.extractFetures(foldername);		
		
		extSF.writeFeaturesCSV(filenameCSV);
	}
}
