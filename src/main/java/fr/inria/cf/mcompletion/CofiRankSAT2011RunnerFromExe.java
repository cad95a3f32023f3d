package fr.inria.cf.mcompletion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * CofiRank SAT2011 Runner for data sets from
 * SAT competition phase-1 and phase-2 results class.
 * 
 * (Matrix Completion method) CofiRank is run for algorithm selection.
 * 
 * Update default.cfg file for each run using this solver.
 * RunExe method runs an java call for CofiRank.exe file.
 * 
 */
public class CofiRankSAT2011RunnerFromExe {
	
	/**
	 * Update the configuration file which is located at given filename item.
	 * Config file is taken by exe file to run CoFiRank.   
	 * 
	 * 
	 * @param filename (configuration file path)
	 * @param trainFilename
	 * @param testFilename
	 * @param generalization: STRONG or WEAK or (No) generalization
	 * @param cofiOutfolder
	 * @param dimW
	 * @param loss: pairwise or NDCG
	 * @param ndcgk: size of ranking list 
	 * @param ndcgTraink: number of top ranks used in the training loss
	 */
	public void updateConfigFile2(
			String filename, 
			String trainFilename,
			String testFilename,
			String generalization,
			String cofiOutfolder,
			//parameters
			int dimW,
			String loss,
			int ndcgk,
			int ndcgTraink){
		
	      // Reads the whole config into memory, writes it to "<config>.tmp", then deletes the
	      // original and renames the temp file over it.
	      try {
	         // input file
	          File inFile = new File(filename);
	     
	          // If it is a file, create temp file from given file.
	          // Else say no such file and exit.
	          if (!inFile.isFile()) {
	              System.out.println(filename+" file does not exist !");
	              // A missing config ends the whole JVM with status -1, and the caller never
	              // regains control.
	              System.exit(-1);
	          }
	     
	          // Construct the new file that it will be used instead of intial one
	          File tempFile = new File(inFile.getAbsolutePath() + ".tmp");
	     
	          BufferedReader reader = new BufferedReader(new FileReader(inFile));
	          String line = "";
	     
	          String newtext = "";

         
	          // Every line passes through all eight replacements in turn. Each key is matched
	          // literally, including its spacing.
	          while((line = reader.readLine()) != null) { 
	        	  
	        	  line = updateStrLine(line, "string cofibmrm.DtrainFile", trainFilename);
	        	  line = updateStrLine(line, "string cofibmrm.DtestFile", testFilename);
	        	  line = updateStrLine(line, "string cofibmrm.evaluation", generalization);
	        	  line = updateStrLine(line, "string cofi.outfolder", cofiOutfolder);
	        	  // This key carries padding spaces and a trailing space, so the config line must
	        	  // have exactly that layout to be rewritten.
	        	  line = updateStrLine(line, "int    cofi.dimW ", dimW+"");
	        	  line = updateStrLine(line, "string cofi.loss", loss);
	        	  line = updateStrLine(line, "int cofi.eval.ndcg.k", ndcgk+"");
	        	  line = updateStrLine(line, "int    loss.ndcg.trainK", ndcgTraink+"");
	              //concatenate the new content to the old line
	        	  newtext += line + "\n";
	          }
	          //close the reader
	          reader.close();
	     
	          FileWriter writer = new FileWriter(tempFile);
	          writer.write(newtext);
	          //close the writer
	          writer.close();
	     
	          // Delete the original file
	          if (!inFile.delete()) {
	              // Returning here leaves the original config unchanged and the .tmp file behind.
	              System.out.println("Could not delete file");
	              return;
	          } 
	     
	          // Rename the new file to the filename the original file had.
	          if (!tempFile.renameTo(inFile))
	        	  System.out.println("Could not rename file");
	      }
	      catch (FileNotFoundException ex) {
	          // I/O errors are only printed, so callers go on to run the tool with whatever config
	          // is on disk.
	          ex.printStackTrace();
	      }
	      catch (IOException ex) {
	          ex.printStackTrace();
	      }
	}
	
	
	/**
	 * Update the configuration file which is located at given filename item.
	 * Config file is taken by exe file to run CoFiRank.   
	 * 
	 * 
	 * @param filename (configuration file path)
	 * @param trainFilename
	 * @param testFilename
	 * @param generalization: STRONG or WEAK or (No) generalization
	 * @param cofiOutfolder
	 * @param dimW
	 * @param loss: pairwise or NDCG
	 * @param ndcgk: size of ranking list 
	 * @param ndcgTraink: number of top ranks used in the training loss
	 */
	public void updateConfigFile(
			String filename, 
			String trainFilename,
			String testFilename,
			String generalization,
			String cofiOutfolder,
			//parameters
			int dimW,
			String loss,
			int ndcgk,
			int ndcgTraink){
		
		// Same rewrite as updateConfigFile2, but streamed line by line instead of buffered in a
		// string.
		try {					
			// Input and Output File objects
			File inFile = new File(filename);
			
			// If it is a file, create temp file from given file.
		    // Else say no such file and exit.
		    if (!inFile.isFile()) {
		        System.out.println(filename+" file does not exist !");
		        System.exit(-1);
		    }
		    
		    // Construct the new file that it will be used instead of intial one
		    File tempFile = new File(inFile.getAbsolutePath() + ".tmp");
	
		    
			// File reader
			BufferedReader br = new BufferedReader(
		    		new FileReader(filename));
			
			// File writer
			PrintWriter pw =  new PrintWriter(
					new FileWriter(tempFile));
			
		    
			
			
			String line = null;
		    while ((line = br.readLine()) != null) {
		    	
		    	String confParameterInfo = "";
		    	String newValuePreference = "";
		    	
		    	confParameterInfo = "string cofibmrm.DtrainFile";
		    	newValuePreference = trainFilename;
		    	line = updateStrLine(line, confParameterInfo, newValuePreference);
		    	
		    	confParameterInfo = "string cofibmrm.DtestFile";
		    	newValuePreference = testFilename;
		    	line = updateStrLine(line, confParameterInfo, newValuePreference);
		    	
		    	confParameterInfo = "string cofibmrm.evaluation";
		    	newValuePreference = generalization;
		    	line = updateStrLine(line, confParameterInfo, newValuePreference);
		    	
		    	confParameterInfo = "string cofi.outfolder";
		    	newValuePreference = cofiOutfolder;
		    	line = updateStrLine(line, confParameterInfo, newValuePreference);
		    	
		    	confParameterInfo = "int    cofi.dimW ";
		    	newValuePreference = dimW + "";
		    	line = updateStrLine(line, confParameterInfo, newValuePreference);
		    	
		    	confParameterInfo = "string cofi.loss";
		    	newValuePreference = loss;
		    	line = updateStrLine(line, confParameterInfo, newValuePreference);
		    	
		    	confParameterInfo = "int cofi.eval.ndcg.k";
		    	newValuePreference = ndcgk + "";
		    	line = updateStrLine(line, confParameterInfo, newValuePreference);
		    	
		    	confParameterInfo = "int    loss.ndcg.trainK";
		    	newValuePreference = ndcgTraink + "";
		    	line = updateStrLine(line, confParameterInfo, newValuePreference);
				
		    	
				
		    	//Write the string to output file
				pw.println(line);
			    pw.flush();
		    }
		    
		    
		    // close the file
		    pw.close();
		    // The writer is closed before the delete and rename so that every line is on disk when
		    // the temp file replaces the original.
		    br.close();
		    
		    
		    // Delete the original file
		    if (!inFile.delete()) {
		        System.out.println("Could not delete file");
		        return;
		    }
		    
		    // Rename the new file to the filename the original file had.
		    if (!tempFile.renameTo(inFile))
		        System.out.println("Could not rename file");
		    
		    
		}catch (FileNotFoundException ex) {
			ex.printStackTrace();
	    }catch (IOException ex) {
	    	ex.printStackTrace();
	    }
		
	}
	
	
	
	/**
	 * Update the given string line if it includes confParameterInfo string.
	 * (TEMPLATE for "default.cfg file")
	 * 
	 * 
	 * @param line
	 * @param confParameterInfo
	 * @param newValuePreference
	 * @return line
	 */
	private String updateStrLine(String line, String confParameterInfo, String newValuePreference){

		// The key is searched in the trimmed line, but the cut counts from the start of the
		// untrimmed line, so the key must begin at column 0. Example: "string cofi.loss pairwise"
		// with value "NDCG" becomes "string cofi.loss NDCG". Everything after the key is dropped.
		if(line.trim().contains(confParameterInfo)){
    		line = line.substring(0, confParameterInfo.length()) + " " + newValuePreference;
    	}
		
    	return line;
	}
	
	
	
	/**
	 * Run the CoFiRank tool as an exe file by using process builder. 
	 * 
	 * 
	 * @param exePath
	 * @param configFilename
	 */
	public void runExe(String exePath, String configFilename){
		
		try {
			// exePath is prefixed directly to the executable name, so it must end with a path
			// separator.
			ProcessBuilder pb =
		            new ProcessBuilder(exePath+"cofirank-deploy.exe", 
		    		configFilename);
			pb.redirectErrorStream(true);
			Process pr = pb.start();
	            
			BufferedReader input = new BufferedReader(
	                new InputStreamReader(pr.getInputStream()));
	            
			String line = null;

	        // Standard output is read to the end before waitFor, so the child cannot stall on a
	        // full output pipe.
	        while((line = input.readLine()) != null) {
	                
	        	System.out.println(line);
	        }

	        int exitVal = pr.waitFor();
	            
	        input.close();
	           
	        // The exit value is only printed, and a non-zero exit raises nothing.
	        System.out.println("Exited with error code " + exitVal);
	            
		} catch(Exception e) {
			e.printStackTrace();
		}  
	}
	
	
	
	/**
	 * Run the exe file of CoFiRank tool by using process builder. 
	 * 
	 * 
	 * @param exeFilePath
	 * @param configFilename
	 */
	public void runExeV2(String exeFilePath, String configFilename){
		
		try {
			// Unlike runExe, this takes the full path of the executable itself.
			ProcessBuilder pb =
		            new ProcessBuilder(
		    		exeFilePath, 
		    		configFilename);
			pb.redirectErrorStream(true);
			Process pr = pb.start();
	            
			BufferedReader input = new BufferedReader(
	                new InputStreamReader(pr.getInputStream()));
	            
			String line = null;

	        while((line = input.readLine()) != null) {
	                
	        	System.out.println(line);
	        }

	        int exitVal = pr.waitFor();
	            
	        input.close();
	           
	        System.out.println("Exited with error code " + exitVal);
	            
		} catch(Exception e) {
			e.printStackTrace();
		}  
	}

	
	
	/**
	 * CoFiRank run for algorithm selection. 
	 * 
	 * 
	 * @param args input arguments
	 */
	public static void main(String[] args) {
		
		//CoFiRank exePath
		String exePath = "E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/";
		
		//following arguments are CofiRank Configuration parameters
		// * "absoluute path" of "conf.cfg"
		// * train and test filenames
		// * evaluation method: "weak" or "strong"
		// * "absoluute path" of outputfolder
		// * Latent factor dimension 
		// * cofi loss type: "pairwise" or "NDCG"
		// * ndcg evaluation:	evalNdcgK = "k"    //Find the top-k items per user
		// * number of ranks before "k" position:	ndcgTrainK
		
		
		String configFilename = "default.cfg";
		
		
		//create CofiRank runner class
		CofiRankSAT2011RunnerFromExe cfRunner = new CofiRankSAT2011RunnerFromExe();
		
		
		
		
		
		//ARGUMENTS
		//dataset names from competitions
		String dataset[] = {
				"SAT2011-phase1-results-APPLICATION",
				"SAT2011-phase1-results-CRAFTED",
				"SAT2011-phase1-results-RANDOM",
				"SAT2011-phase2-results-APPLICATION",
				"SAT2011-phase2-results-CRAFTED",
				"SAT2011-phase2-results-RANDOM"
				};
		
		//removed percentage from original matrix
		double removePercentList[] ={0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9};
		
				
		// Six datasets × nine percentages × ten benchmarks give 540 runs for each generalisation
		// and parameter combination.
		int numOfDifferentBenchPerPercent = 10;
		
		
		
		
		
		//CofiRank configuration parameters
		//* generalization method: STRONG or WEAK, No (generalization)
		String[] cofibmrmEvaluation = {
				"WEAK",
				};
		
		//* Latent factor dimension 
		int dimW[] = {10};
		//* cofi loss type: NDCG or pairwise
		String cofiLoss[] = {"NDCG"};
		
		//* ndcg evaluation: Find the top-k items per user
		//* number of ranks before "k" position
		int evalNdcgK[] = {5};
		int ndcgTrainK[] ={2, 3, 5, 10};
		
		
		//current date to present simulation time
	    Date today = new Date();
	    // Seconds resolution: every run of one main invocation shares this stamp and therefore
	    // shares output folders.
	    Format formatter = new SimpleDateFormat("ddMMyyyyHHmmss");	//one second resolution
		String todayDate = formatter.format(today);
		
		
		
		
		
		
		
		
		//run CofiRank for each generalisation, dataset and removed percentage of data	
		for(String generalisation: cofibmrmEvaluation){

			for(String dataS: dataset){
				
		//test for all removed percentage of data				
		for(double removePercent: removePercentList){
			
		//test for all different removement of entries in the set		
		for(int tr=1; tr <= numOfDifferentBenchPerPercent; tr++){
		
					
			// Example:
			// "SAT2011-phase1-results-APPLICATION-CPUTimeBased-rank-bench-COFIrank-TRANSPOSE-train-0.1_tr1.txt".
			String trainFilename = dataS +	"-CPUTimeBased-rank-bench-COFIrank-TRANSPOSE-train-" +	removePercent + "_tr" + tr + ".txt";
			String testFilename  = dataS + 	"-CPUTimeBased-rank-bench-COFIrank-TRANSPOSE-test-" + 	removePercent + "_tr" + tr + ".txt";
	
			
		for(String loss:cofiLoss){
			
		for(int dim: dimW){	
				
		for(int k: evalNdcgK){
			
			
			
		
			//create outFolder for cofiRank to run with different cofiLoss and KNDCG parameters
	        String cofiOutfolder = "COFIRank-results/" + todayDate + "-dW" + dim + "-evNdcgK" + k + "/"; 
			System.out.println(cofiOutfolder);
			
			// The folder depends only on the date, dim and k, so all datasets, percentages and tr
			// values write into the same folder.
			File file = new File(cofiOutfolder);	    
			//if folder exists before just print info, write to the same folder again
			if(file.exists()) {
				System.out.println(cofiOutfolder + " already exists !!");
			}else{
				boolean success = file.mkdirs();
		        		        
				if (!success) {
		        	System.out.println(cofiOutfolder + " folder could not be created !!");
		        	System.exit(-1);
				}
			}
			
			
			// k is passed as both ndcgk and ndcgTraink. The single config file is rewritten before
			// each run, so runs must stay sequential.
			cfRunner.updateConfigFile2(
					configFilename, 
						"data/"+trainFilename, "data/"+testFilename, generalisation, cofiOutfolder, 
					dim, loss, k, k);
	
			System.out.println((" >> TEST: " + 
					trainFilename +" "+ 
					testFilename +" "+ 
					generalisation +" "+ 
					cofiOutfolder +" "+ 
					dim +" "+ 
					loss +" "+ 
					k +" "+ 
					k)
					);
			
			
			//run CofiRank tool with "cofirank-deploy" as exe file 
			cfRunner.runExe(exePath, configFilename);
		
		
			
		}//k
		}//dim
		}//loss	
			
		
		}//tr
		}//removePercent	
		
		
			}//dataS
		}//generalisation
			
	}//main
	
	
	
}//class
