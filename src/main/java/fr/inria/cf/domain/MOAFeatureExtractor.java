/*
 * Runs as a standalone program. main lists the stream files in a folder and parses each file's
 * header into a MOAFeatures object, then writes the table. setFeatureList must run before
 * generateFeatureCSVFile, because the writer walks dsFileList and moaFeatureList in step by one
 * shared index. Any read or write error prints the stack trace and ends the JVM with status -1.
 */
package fr.inria.cf.domain;

import fr.inria.cf.util.FolderOperations;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Reads the ARFF header of every data-stream file in a folder and writes one tab-separated feature
 * row per file partition, the feature file that TestMOA reads.
 */
public class MOAFeatureExtractor {
	
	private ArrayList<MOAFeatures>	 moaFeatureList = new ArrayList<MOAFeatures>();
	private ArrayList<String>		  dsFileList;

	public ArrayList<MOAFeatures> getMoaFeatureList() {
		return moaFeatureList;
	}
	
	private void generateFeatureCSVFile(String filename, int numOfPartitions) {
		
		try {
			
			BufferedWriter 		  out = new BufferedWriter(new FileWriter(filename));
			
			out.write("Benchmark"					 + "\t" + 
						 "NumOfClasses"				 + "\t" + 
						 "NumOfAttributes" 			 + "\t" +
						 "NumOfContinuousAttributes" + "\t" + 
						 "NumOfDiscreteAttributes"   + "\t" + 
						 "NumOfAttributesAndClassesRatio" + "\t" + 
						 "NumOfContAndDiscAttributesRatio" + "\t" +
						 "PartitionNum" 
			);
			
			out.write("\n");
			
			int dsInx = 0;
			for(String arffFile : dsFileList) {
				
				// Each partition row repeats the same header-derived features of its file; only
				// the name suffix and the last column change.
				for(int pt = 1; pt <= numOfPartitions; ++pt) {
				
					out.write(arffFile + "-Part" + pt + "\t");
					
					out.write(moaFeatureList.get(dsInx).getNumOfClasses() + "\t");
					out.write(moaFeatureList.get(dsInx).getNumOfAttributes() + "\t");
					
					out.write(moaFeatureList.get(dsInx).getNumOfContAttributes() + "\t");
					out.write(moaFeatureList.get(dsInx).getNumOfDiscAttributes() + "\t");
					out.write(moaFeatureList.get(dsInx).getNumOfAttributesAndClassesRatio() + "\t");
					out.write(moaFeatureList.get(dsInx).getNumOfContAndDiscAttributesRatio() + "\t");
					// The last column is pt times 10000, so with 100 partitions it runs 10000,
					// 20000, up to 1000000.
					out.write(pt * 10000 + "\n");
				}
				
				++dsInx;
			}
			
			out.close();
		}
		catch(IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
	
	private MOAFeatures setDatastreamFeatures(String filepath, int numOfSamples) {
		
		int numOfClasses, numOfContAttributes, numOfDiscAttributes;
		numOfClasses = numOfContAttributes = numOfDiscAttributes = 0;
		
		try {
			
			BufferedReader  	  in = new BufferedReader(new FileReader(filepath));
				
			String 				  str;
			
			int i = 0; 
			
		    while((str = in.readLine()) != null){

		    	StringTokenizer st = new StringTokenizer(str, " ");
		    	
		    	// Blank or whitespace-only lines are skipped before nextToken, which would
		    	// otherwise throw on a tokenizer with no tokens.
		    	if(!str.trim().isEmpty()) {
		    	
			    	String tempStr = st.nextToken().trim();
			    	
			    	// Keywords match case-sensitively and tokens split on spaces only, so
			    	// @ATTRIBUTE lines or tab-separated headers are not counted.
			    	if(tempStr.equals("@attribute")) {
			    		tempStr = st.nextToken().trim();
			    		if(tempStr.equals("class")) {
			    			// nextToken with an empty delimiter set returns the rest of the line.
			    			// Classes are counted as commas plus one, so {a,b,c} gives 3.
			    			tempStr 	  = st.nextToken("").trim();
			    			numOfClasses = (tempStr.replaceAll("[^,]", "").length() + 1);
			    		}
			    		else {
			    			// The third token is taken as the type: numeric counts as continuous,
			    			// and any other token counts as discrete.
			    			tempStr = st.nextToken().trim();

			    			if(tempStr.equals("numeric"))
				    				++numOfContAttributes;
			    			else
			    				++numOfDiscAttributes;
			    		}
			    	}
			    	else if(tempStr.equals("@data")) {
			    		// Parsing stops at the first @data line, so no data rows are read. The
			    		// sample count comes from the caller, not from the file.
			    		in.close();
			    		return new MOAFeatures(numOfSamples, numOfClasses, numOfContAttributes, numOfDiscAttributes);
			    	}
		    	}
		    	
		    	++i;
		    }
		    
		    in.close();
			return null;
		}
		catch(Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		
		return null;
	}
	
	private void setFeatureList(String dsFolderPath, int numOfSamples) {
		
		dsFileList 		  = FolderOperations.getListOfDataStreamFile(dsFolderPath);

		for(String arffFile : dsFileList) {
		    // The path is plain concatenation, so dsFolderPath must end with a separator.
		    moaFeatureList.add(setDatastreamFeatures(dsFolderPath + arffFile, numOfSamples));
		}
	}
	
	public static void main(String args[]) {
		 
		String   dsFolderPath   = "C:/Users/exampleuser/Desktop/" + 
								   "UPC-Visit-Papers/___DataStreams/";
		
		String   featureFilename = "MOA-features.txt";
		
		// Given to every file as its sample count instead of being counted from the data.
		int 	 numOfSamples	= 1000000;
		
		int 	 numOfPartitions	= 100;
				
		
		MOAFeatureExtractor featureExtractor = new MOAFeatureExtractor();
		
		featureExtractor.setFeatureList(dsFolderPath, numOfSamples);
		featureExtractor.generateFeatureCSVFile(featureFilename, numOfPartitions);
	}

}
