package fr.inria.cf.generator;

import fr.inria.cf.generator.SATTxtBenchmarkCreator.Phase;
import fr.inria.cf.object.Instance;
import fr.inria.cf.object.Instance.InstanceType;
import fr.inria.cf.object.SAT;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.solution.SolutionDetails;
import fr.inria.cf.util.ExtractSATFeatures;
import fr.inria.cf.util.ObjectCloner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * reads SAT challenge result files and creates SAT objects
 */
public class SATTxtReader {

	/**
	 * performance data of all algorithms
	 */
	private ArrayList<SAT> performanceDB;

	/**
	 * algorithm performance for each instance type
	 */
	private ArrayList<ArrayList<SAT>> perTypePerformanceDBList;

	/**
	 * List of instances
	 */
	private HashMap<String, Instance> instanceHMap;

	/**
	 * list of algorithms (solvers) 
	 */
	private HashMap<String, Integer> algorithmHMap;

	/**
	 * stores available instance types in the result file
	 */
	private ArrayList<InstanceType> instTypeList;

	/**
	 * number of instances per algorithms for each type
	 */
	private int[] numOfInstancesPerType;

	/**
	 * number of algorithms having performance data for the instance type 
	 */
	private int[] numOfAlgorithmsPerType;

	/**
	 * Selects which time column becomes the running time.
	 */
	public enum RankType {	
		CPUTimeBased,
		WCTimeBased
	}


	/**
	 * reads downloaded SAT result data and creates an PerformanceDB object
	 * 
	 * @param filename
	 * @param rankType
	 * @param phase
	 */
	public ArrayList<SAT> readAllResultTxt(String filename, RankType rankType,
			Phase phase) {

		// Each call discards the data of earlier calls.
		performanceDB = new ArrayList<SAT>();

		instanceHMap = new HashMap<String, Instance>();
		algorithmHMap = new HashMap<String, Integer>();
		instTypeList = new ArrayList<Instance.InstanceType>();

		SAT satDBelement = null;
		SolutionDetails solutionDetails = null;
		Instance instance = null;

		String line;
		StringTokenizer st;
		double timeLimit = 0.0;

		try {
			// The path is relative to a "data" directory under the working directory.
			BufferedReader in = new BufferedReader(new FileReader(
					"data/" + filename));

			// instance details are srored in a HASHMAP
			// Algorithm details are stored in an ArrayList 'it's index is their id'
			// (solverId , solverName) -> (solverId, SAT object)

			int i=0;

			// Rows are '|'-separated: type, name, result, CPU time, WC time, solver, architecture.
			// The nextToken calls must follow this order, and a row with fewer fields throws
			// NoSuchElementException.
			while ((line = in.readLine()) != null) {

				// skip the first two lines of the file
				if (i<2) {
					// The two header lines are skipped.
					i++;					
					continue;					
				}

				st = new StringTokenizer(line,"|");

				String tempInstType = st.nextToken().trim();
				// The key joins type and name, e.g. "RANDOM-x.cnf". The same file under two types
				// becomes two instances, and feature lookups rebuild keys in this form.
				String tempInstName = tempInstType + "-" + st.nextToken().trim();

				// put instance details to the hash map
				if(! instanceHMap.containsKey(tempInstName)){

					instance = new Instance();
					// Ids start at 1 and follow the order of first appearance.
					instance.setInstanceId(instanceHMap.size()+1);
					instance.setInstanceName(tempInstName);

					if (tempInstType.equals("APPLICATION"))
						instance.setInstanceType(InstanceType.APPLICATION);
					else if (tempInstType.equals("CRAFTED"))
						instance.setInstanceType(InstanceType.CRAFTED);
					else if (tempInstType.equals("RANDOM"))
						instance.setInstanceType(InstanceType.RANDOM);
					else if (tempInstType.equals("MUS"))
						instance.setInstanceType(InstanceType.MUS);
					else{
						// An unknown type ends the JVM with status -1.
						System.out.println(">> Unknown Instance Type: " + tempInstType + " -> Exiting...");
						System.exit(-1);
					}
					instanceHMap.put(tempInstName, instance);

					// Types are kept in first-seen order, and the per-type count arrays and
					// per-type DB list follow this order.
					if(! instTypeList.contains(instance.getInstanceType()))
						instTypeList.add(instance.getInstanceType());
				}

				solutionDetails = new SolutionDetails();
				solutionDetails.setInstance(instanceHMap.get(tempInstName));

				// get isSolved
				String tempResultType = st.nextToken().trim();
				// Only SAT or UNSAT counts as solved, and any other result gives 0.
				if(tempResultType.equals("SAT") || tempResultType.equals("UNSAT"))
					solutionDetails.setIsSolved(1);
				else
					solutionDetails.setIsSolved(0);

				// get running times (wc and cpu)
				if(rankType == RankType.WCTimeBased){
					// Each row holds CPU time before wall-clock time. Both branches consume
					// exactly two tokens so that the solver and architecture fields that follow
					// stay aligned.
					st.nextToken(); 			// skip CPU time 
					solutionDetails.setRunningTime(new Double(st.nextToken().trim()));
				}
				else if (rankType == RankType.CPUTimeBased){
					solutionDetails.setRunningTime(new Double(st.nextToken().trim()));
					st.nextToken(); 			// skip WC time
				}

				// runs exceeding the time limit of the phase are marked as unsolved
				if (phase == Phase.Phase1){
					// In Phase1 the limit is 1200 s CPU or 1210 s wall-clock. A run reported
					// solved at 1205 s CPU becomes unsolved. Phase2 uses 5000 s for both.
					if (rankType == RankType.CPUTimeBased)
						timeLimit = 1200.0;
					else if (rankType == RankType.WCTimeBased)
						timeLimit = 1210.0;

					if(solutionDetails.getIsSolved() == 1 && solutionDetails.getRunningTime() > timeLimit){
						solutionDetails.setIsSolved(0);
						System.out.println(" >> isSolved was updated from 1 to 0 !!");
					}
				}
				else if (phase == Phase.Phase2){
					if (rankType == RankType.CPUTimeBased)
						timeLimit = 5000.0;
					else if (rankType == RankType.WCTimeBased)
						timeLimit = 5000.0;

					if(solutionDetails.getIsSolved() == 1 && solutionDetails.getRunningTime() > timeLimit){
						solutionDetails.setIsSolved(0);
						System.out.println(" >> isSolved was updated from 1 to 0 !!");
					}
				}


				// solver and architecture
				String tempAlgName = st.nextToken().trim() + "-" + st.nextToken().trim();

				// put solver details to hashmap
				if(! algorithmHMap.containsKey(tempAlgName))
					algorithmHMap.put(tempAlgName, algorithmHMap.size());

				// put solver details to performance DB				
				if(algorithmHMap.size() > performanceDB.size()){					
					// Solver ids are handed out as 0, 1, 2, … in first-seen order. A new SAT entry
					// is appended only when algorithmHMap has just grown, so its position in
					// performanceDB equals its id. The lookups below rely on this, and it holds
					// only until entries are removed from performanceDB.
					satDBelement = new SAT();
					// The id is the zero-based index as a string, so the third solver seen gets
					// "2".
					satDBelement.setAlgorithmId(algorithmHMap.get(tempAlgName).
							toString());
					satDBelement.setAlgorithmName(tempAlgName);
					performanceDB.add(satDBelement);
				}

				// put solution details to performance DB
				performanceDB.get(algorithmHMap.get(tempAlgName))
				.getSolutionDetails().add(solutionDetails);

				// put instance type to solver
				if(! performanceDB.get(algorithmHMap.get(tempAlgName))
						.getInstanceTypeList().contains(
								instanceHMap.get(tempInstName).getInstanceType())){
					performanceDB.get(algorithmHMap.get(tempAlgName))
					.getInstanceTypeList().add(
							instanceHMap.get(tempInstName).getInstanceType());
				}					

				i++;
			}

			in.close();

		}

		catch (IOException e) {
			// After an IOException the rows read so far are still counted and returned.
			System.out.println(e);
		}

		// set the number of algorithms and instances per type
		setNumOfAlgsAndInstancesPerType(performanceDB, instTypeList);

		return performanceDB;

	}


	/**
	 * reads the list of solvers that will be removed
	 * 
	 * @return
	 */
	public ArrayList<ArrayList<String>> readSolversToRemoveFile(String filename){

		ArrayList<ArrayList<String>> solverNameList = new ArrayList<ArrayList<String>>();
		ArrayList<String> perTypeSolverNameList = new ArrayList<String>();

		try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
			String line;

			int i=0;

			while ((line = in.readLine()) != null) {

				// if type is ended
				if(line.trim().equals("---------------------")){
					// A trimmed line of 21 dashes closes a group. Blank lines are ignored, and
					// names after the last separator are not returned.
					solverNameList.add(perTypeSolverNameList);
					perTypeSolverNameList = new ArrayList<String>();
				}

				else {
					line = line.trim();
					if (!line.equals(""))
						perTypeSolverNameList.add(line);
				}

				i++;
			}
		}
		catch (IOException e) {
			System.out.println(e);
		}	

		return solverNameList;

	}

	/**
	 * removes deprecated algorithms from performance DB 
	 * -> remove if only deprecated type is found
	 * -> remove deprecated type if it's algorithm has other runs in valid instance types 
	 */
	public void removeDeprecatedSolvers(String filename, Phase phase){

		ArrayList<ArrayList<String>> solverNameList = 
				readSolversToRemoveFile(filename);

		// The removal file is expected to hold six groups. The first three are for Application,
		// Crafted and Random, and the last three are for MUS. Phase1 removes index 3 three times,
		// dropping groups 3 to 5, while Phase2 drops groups 0 to 2. With fewer than six groups
		// remove throws IndexOutOfBoundsException.
		if (phase == Phase.Phase1){
			// remove MUS types
			solverNameList.remove(3);
			solverNameList.remove(3);
			solverNameList.remove(3);
		}
		else if (phase == Phase.Phase2){
			// remove Application, crafted and random types
			solverNameList.remove(0);
			solverNameList.remove(0);
			solverNameList.remove(0);
		}

		// Each remaining group is paired with a type by position, so the group at position k uses
		// typeArr[k].
		InstanceType[] typeArr = {InstanceType.APPLICATION, InstanceType.CRAFTED, InstanceType.RANDOM};

		// per type solver list
		int typeInx=0;
		// keep solverNameList for each type
		for (ArrayList<String> perTypeSolverNameList : solverNameList) {

			// for each solver in list
			solverLoop:
			for (String solverToRemove : perTypeSolverNameList) {

				// search in the performance DB				
				for (int sd=0; sd< performanceDB.size(); sd++) {					
					SAT solverDetails = performanceDB.get(sd);

					if(solverDetails.getAlgorithmName().equals(solverToRemove)){

						// A listed solver that lacks the group's type stops the whole program.
						if(solverDetails.getInstanceTypeList().contains(typeArr[typeInx])){

							// remove the instance type
							for (int i = 0; i < solverDetails.getInstanceTypeList().size(); i++) {
								if(solverDetails.getInstanceTypeList().get(i).
										equals(typeArr[typeInx])){

									// A type is added to a solver's list only when absent, so
									// removing this one entry drops the type entirely.
									solverDetails.getInstanceTypeList().remove(i);

									// if it remains as no other type, remove the solver
									// remove solver
									if(solverDetails.getInstanceTypeList().isEmpty()){
										// A solver left with no type is removed as a whole, and
										// the loop moves on to the next name.
										performanceDB.remove(sd);
										continue solverLoop;
									}

									// remove the identified instance type solutions
									for(int j=0; j < solverDetails.getSolutionDetails().size(); j++)
									{
										if(solverDetails.getSolutionDetails().get(j).getInstance()
												.getInstanceType().equals(typeArr[typeInx])){
											solverDetails.getSolutionDetails().remove(j);
											// Step back after a removal so the element shifted
											// into slot j is not skipped.
											j--;
										}
									}									

									// Only the first performanceDB entry matching the name is
									// processed for each name.
									continue solverLoop;
								}
							}
						}
						else{
							System.out.println(" >> Type could not be found !! - Check .. Exit ..");
							System.exit(-1);
						}
					}
				}
			}
			typeInx++;
		}
	}


	/**
	 * sets two arrays that stores the number of algorithms and instances for each type
	 * 
	 * @param performanceDB
	 * @param instTypeList
	 */
	public void setNumOfAlgsAndInstancesPerType(ArrayList<SAT> performanceDB, 
			ArrayList<InstanceType> instTypeList){

		// keeps the number of instances for each type
		numOfInstancesPerType = new int[instTypeList.size()]; 
		// keeps the number of algorithms for each type
		numOfAlgorithmsPerType = new int[instTypeList.size()]; 

		int tempTypeInx=0;

		// set number of instances and algorithms for each instance type

		boolean isCounted=false;

		// for each type
		for (InstanceType instType : instTypeList) {

			// search solvers that have the data for the specified instance type
			for (SAT solverDetails : performanceDB) {

				if(solverDetails.getInstanceTypeList().contains(instType)){

					// count the instances of the type

					for (SolutionDetails slnDetail : solverDetails.getSolutionDetails()) {
						// Instances are counted from the solution rows of the first solver that
						// has the type. A solver with two rows for one instance counts that
						// instance twice.
						if(slnDetail.getInstance().getInstanceType() == instType)
							numOfInstancesPerType[tempTypeInx]++; 
					}

					// count the instances only once, from the first solver having that type
					isCounted = true;
				}
				// Stop after that first solver so instances are not counted once per solver.
				if(isCounted){
					isCounted = false;
					break;
				}
			}

			// count the number of alg for the type
			for (SAT solverDetails : performanceDB) {
				// Each solver having the type counts once.
				if(solverDetails.getInstanceTypeList().contains(instType))
					numOfAlgorithmsPerType[tempTypeInx]++;
			}			
			tempTypeInx++;
		}
	}

	/**
	 * reads the feature values from the test and train feature files
	 * and sets them to the hash map
	 */
	public void setInstanceFeatureValues(String featureFolderPath) {

		// file of features
		String fileName[] = {"test", "train"};			
		String tempFullFileName;	

		int instFeatureSetCnt=0;
		// Indexed by InstanceType ordinal, so there is room for four types.
		int[] perTypeInstFeatureSetCnt = new int[4];


		// for each file 2 files (test, train)
		for(int tt=0; tt < 2; tt++){

			// creates the full file name
			tempFullFileName = featureFolderPath + "/sat_old_" + fileName[tt] + ".features";
			System.out.println(" >> " + tempFullFileName);

			// read file and assign featureStr
			String line;

			try (BufferedReader in = new BufferedReader(new FileReader(tempFullFileName))) {
				int i=0;
				boolean isSet =false;

				while( (line = in.readLine()) != null){
					StringTokenizer st = new StringTokenizer(line, ",");

					// get the path of the instances 
					// instance name is modified according to format used in PerfDB
					String tempInstName = st.nextToken().trim(); 

					isSet = tempInstName.contains("SAT11");

					// for each type
					for (InstanceType instType : instTypeList) {

						// if the instance is found 
						String tempInstKey = instType.toString() + "-" + 
								tempInstName.substring(tempInstName.indexOf("/SAT/Competition/2011/") + 22);

						// set the feature values only once
						if(instanceHMap.containsKey(tempInstKey)){
							// The key is the type plus the path after "/SAT/Competition/2011/" (22
							// characters). For example, ".../SAT/Competition/2011/a/b.cnf" under
							// RANDOM gives "RANDOM-a/b.cnf". If the marker is absent, indexOf
							// gives -1 and the key starts at character 21. A feature string that
							// is already set is never overwritten.
							if(instanceHMap.get(tempInstKey).getFeatureStr().equals("")){
								// The feature string is everything after the first comma, trimmed.
								instanceHMap.get(tempInstKey).setFeatureStr(line.substring(line.indexOf(",")+1).trim()); 
								instFeatureSetCnt++;
								perTypeInstFeatureSetCnt[instType.ordinal()]++;

								System.out.println("   ## " + tempInstKey  + " : featureStr added ! " + instFeatureSetCnt + "(" +
										perTypeInstFeatureSetCnt[0] + "," + 
										perTypeInstFeatureSetCnt[1] + "," + 
										perTypeInstFeatureSetCnt[2] + "," + 
										perTypeInstFeatureSetCnt[3] + ")");

						
								// Stops reading both files as soon as every instance has features.
								if(instFeatureSetCnt == instanceHMap.size())
									return;
							}
						}
					}					
					i++;					
				}
				in.close();
			}

			catch(Exception e){
				System.out.println(e);
			}
		}	
	}

	/**
	 * extracts ans sets feature values of all instances using SATZilla extractor
	 */
	public void setInstanceSATZilla2012FeatureValues(){
		// create abject of the feature extractor
		ExtractSATFeatures extSF = new ExtractSATFeatures();
		// set the name of the file that includes the paths of the instance
		String listOfSATInstances = "SAT-Benchmarks-List.txt";
		String foldername = "C:/Users/user1/Desktop/SAT Challenge/2012/SAT-features-competition2012/_SAT2011InstFeatFiles/";

		// extract instance
		extSF.extractInstances(listOfSATInstances);

		// extract feature
		extSF.extractFetures(foldername);

		// get the list of SATFeatures 
		for(SATFeature satFeature : extSF.getSatFeatureList()){
			// HashMap.get returns null for a key not read from the results, so the following call
			// throws NullPointerException.
			String tempInstKey = satFeature.getInstanceType() + "-" + satFeature.getInstanceFullPathName();			
			instanceHMap.get(tempInstKey).setFeatureName(convertArrayToCommaString(satFeature.getFeatureNameArr()));
			instanceHMap.get(tempInstKey).setFeatureStr(convertArrayToCommaString(
					converydoubleArrToDoubleArr(satFeature.getFeatureValueArr())));
		}
	}

	/**
	 * converts a double type array to Double type array
	 * @param arr
	 * @return
	 */
	private Double[] converydoubleArrToDoubleArr(double[] arr){

		// Each double is autoboxed into a Double.
		Double[] dArr = new Double[arr.length];

		for (int i = 0; i < arr.length; i++) {
			dArr[i]  = arr[i]; 
		}		

		return dArr;
	}

	/**
	 * coneverts an array to a comma separate string
	 * @param array
	 * @return
	 */
	public <T> String convertArrayToCommaString(T[] array){
		String result = "";

		for(T content : array){
			// Every element is followed by a comma, including the last, so {1.0, 2.0} gives
			// "1.0,2.0,". An empty array gives "".
			result = result + content + ",";
		}
		return result;
	}

	/**
	 * sets different perPerformanceDB for each instance type
	 */
	public void setPerTypePerformanceDB(){

		ArrayList<SAT> perTypePerformanceDB;
		perTypePerformanceDBList = new ArrayList<ArrayList<SAT>>();

		// for each type
		for (InstanceType instType : instTypeList) {
			// search solvers that have the data for the specified instance type
			perTypePerformanceDB = new ArrayList<SAT>();

			for (SAT solverDetails : performanceDB) {
				if(solverDetails.getInstanceTypeList().contains(instType)){

					// create
					SAT satDBelement = new SAT();
					// Each copy keeps the original id and name but lists only this type.
					satDBelement.setAlgorithmId(solverDetails.getAlgorithmId());
					satDBelement.setAlgorithmName(solverDetails.getAlgorithmName());
					ArrayList<Instance.InstanceType> tempInstTypeList = new ArrayList<Instance.InstanceType>();
					tempInstTypeList.add(instType);
					satDBelement.setInstanceTypeList(tempInstTypeList);

					perTypePerformanceDB.add(satDBelement);				

					for (SolutionDetails solutionDetails : solverDetails.getSolutionDetails()) {
						if(solutionDetails.getInstance().getInstanceType() == instType){
							try {
								// Solutions are deep-copied so the per-type lists share no
								// SolutionDetails with performanceDB. A failed copy is printed and
								// that solution is left out.
								perTypePerformanceDB.get(perTypePerformanceDB.size()-1).getSolutionDetails().add((SolutionDetails) ObjectCloner.deepCopy(solutionDetails));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}			
			// A type that no solver has still gets an empty list at its position.
			perTypePerformanceDBList.add(perTypePerformanceDB);
		}		
	}

	/**
	 * @return the instTypeList
	 */
	public ArrayList<InstanceType> getInstTypeList() {
		return instTypeList;
	}

	/**
	 * @param instTypeList the instTypeList to set
	 */
	public void setInstTypeList(ArrayList<InstanceType> instTypeList) {
		this.instTypeList = instTypeList;
	}

	/**
	 * @return the numOfInstancesPerType
	 */
	public int[] getNumOfInstancesPerType() {
		return numOfInstancesPerType;
	}

	/**
	 * @param numOfInstancesPerType the numOfInstancesPerType to set
	 */
	public void setNumOfInstancesPerType(int[] numOfInstancesPerType) {
		this.numOfInstancesPerType = numOfInstancesPerType;
	}

	/**
	 * @return the numOfAlgorithmsPerType
	 */
	public int[] getNumOfAlgorithmsPerType() {
		return numOfAlgorithmsPerType;
	}

	/**
	 * @param numOfAlgorithmsPerType the numOfAlgorithmsPerType to set
	 */
	public void setNumOfAlgorithmsPerType(int[] numOfAlgorithmsPerType) {
		this.numOfAlgorithmsPerType = numOfAlgorithmsPerType;
	}

	/**
	 * @return the performanceDB
	 */
	public ArrayList<SAT> getPerformanceDB() {
		return performanceDB;
	}

	/**
	 * @return the instanceHMap
	 */
	public HashMap<String, Instance> getInstanceHMap() {
		return instanceHMap;
	}

	/**
	 * @return the algorithmHMap
	 */
	public HashMap<String, Integer> getAlgorithmHMap() {
		return algorithmHMap;
	}

	/**
	 * @return the perTypePerformanceDBList
	 */
	public ArrayList<ArrayList<SAT>> getPerTypePerformanceDBList() {
		return perTypePerformanceDBList;
	}

	public static void main(String[] args) {

		String filename  = "SAT2011-phase2-results.txt";

		Phase phase = Phase.Phase2;

		RankType rankType = RankType.CPUTimeBased; 

		SATTxtReader satTxtReader = new SATTxtReader();

		// 1. read results
		satTxtReader.readAllResultTxt(filename, rankType, phase);				

		// Removal changes solvers and solutions, so the per-type counts from readAllResultTxt are
		// recomputed afterwards.
		satTxtReader.removeDeprecatedSolvers("SAT2011-SolversToRemove.txt", phase);

		// recount algorithms and instances per type after the removal
		satTxtReader.setNumOfAlgsAndInstancesPerType(satTxtReader.getPerformanceDB(), 
				satTxtReader.getInstTypeList());

		// set the feature values
		satTxtReader.setInstanceSATZilla2012FeatureValues();

		// create Performance DB for each type
		satTxtReader.setPerTypePerformanceDB();


		// for each type
		for (ArrayList<SAT> perTypePerformanceDB : satTxtReader.getPerTypePerformanceDBList()) {
			// 4. write stat to CSV 
			SATMatrixCF satMatrixCF = new SATMatrixCF(perTypePerformanceDB);

			// The name comes from the first solver's only type, e.g.
			// "SAT2011-phase2-results-REMOVED-MUS-CPUTimeBased". An empty per-type list throws
			// here.
			String mainFileNamePart = filename.substring(0,filename.indexOf(".txt")) + 
					"-" + "REMOVED-" + perTypePerformanceDB.get(0).getInstanceTypeList().get(0).toString() + "-" + rankType;

			satMatrixCF.writeEachAlgorithmPerfStatToCSV(mainFileNamePart + "-SolverPerformanceStat.csv", perTypePerformanceDB);
			System.out.println(" >> Stat files written : " + mainFileNamePart);
		}
	}
}
