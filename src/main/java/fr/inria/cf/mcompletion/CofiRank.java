package fr.inria.cf.mcompletion;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.generator.BenchmarkCreator;
import fr.inria.cf.object.MatrixCF;

import java.io.File;

/**
 * Collaborative RanKing (CofiRank) is a class realization
 * of matrix completion (MatrixCF) using CofiRank algorithm.
 *
 */
public class CofiRank extends MatrixCompletionMethod {

	/* //runner of the CofiRank executable */
	private CofiRankSAT2011RunnerFromExe cfRunner;
	
	
	/* //following arguments are CofiRank Configuration parameters
	 * //* "absoluute path" of "conf.cfg"
	 * //* train and test filenames (entirely same!)
	 * //* evaluation method: "weak" or "strong"
	 * //* "absoluute path" of outputfolder
	 * //* Latent factor dimension 
	 * //* cofi loss type: "pairwise" or "NDCG"
	 * //* ndcg evaluation:	evalNdcgK = "k"  (Find the top-k items per user)
	 * //* number of ranks before "k" position:	ndcgTrainK
	 */
	private String configFilename;
	private String trainFilename;
	private String testFilename;
	private String generalisation;
	private String cofiOutfolder;
	//predefined parameters
	private int dimW;
	private String loss;
	private int ndcgk;
	private int ndcgTraink;
	
	
	
	/**
	 * configFilename must name an existing file, because every apply call rewrites it in place.
	 */
	public CofiRank(
			String configFilename,
			String generalisation,
			String cofiOutfolder,
			int dimW,
			String loss,
			int ndcgk,
			int ndcgTraink){
		
		super();
		
		this.configFilename = configFilename;
		this.generalisation = generalisation;
		this.cofiOutfolder = cofiOutfolder;
		this.dimW = dimW;
		this.loss = loss;
		this.ndcgk = ndcgk;
		this.ndcgTraink = ndcgTraink;
		
		cfRunner = new CofiRankSAT2011RunnerFromExe();
	}
	
	
	
	/**
	 * Apply CofiRank algorithm to a given (incomplete) Matrix,
	 * which unknown places filled by -99.0.
	 * Numerical matrix completion type.
	 * 
	 * @param incompleteMatrixCF (Numerical preference matrix with many empty places)
	 * 
	 * @return filledMatrixCF (Complete matrix for the given Numerical preference matrix)
	 */
	@Override
	public MatrixCF apply(MatrixCF incompleteMatrixCF) {
		
		MatrixCF filledMatrixCF;
		
		
		
		//query the empty columns of the given matrix (result is not used)
		incompleteMatrixCF.getEmptyColumnList();
		
		
		
		
		//write transpose of incomplete matrix as benchmark file
		trainFilename = "temp-cofirank-bench.txt";
		// Train and test name the same file, so CofiRank is evaluated on the very entries it was
		// trained on.
		testFilename = trainFilename;
		// The matrix is written transposed, so rows in the benchmark file are columns of the input
		// matrix.
		BenchmarkCreator.staticWriteBenchmarkToAFileForCOFIRankV2(				
				MatrixCF.getTransposeOfAMatrix(incompleteMatrixCF.getMatrix()),
				trainFilename
				);
		
		
		//update CofiRank Configuration File
		cfRunner.updateConfigFile2(
				configFilename,
				trainFilename,
				testFilename,
				generalisation,
				cofiOutfolder,
				dimW,
				loss,
				ndcgk,
				ndcgTraink);
		System.out.println((" >> TEST: " + 
				trainFilename +" "+ 
				testFilename +" "+ 
				generalisation +" "+ 
				cofiOutfolder +" "+ 
				dimW +" "+ 
				loss +" "+ 
				ndcgk +" "+ 
				ndcgTraink)
				);
		
		
		// The executable is resolved against the current working directory, not against
		// configFilename or cofiOutfolder.
		File file = new File( "cofirank-deploy.exe" );
		System.out.println("Path : " + file.getAbsolutePath() );
		
		
		
		//run CofiRank tool with "cofirank-deploy" as exe file 
		cfRunner.runExeV2(file.getAbsolutePath(), configFilename);
		
				
		
		//read cofirank result file as predicted matrix
		String cofiRankResultFileName = 
				"result-" +
				loss + 
				"-" +	
				trainFilename.substring(
						trainFilename.indexOf("-")+1, 
						trainFilename.indexOf(".txt")) + 
				".lsvm";
		
		
		// The result name is "result-" + loss + "-" + the part of trainFilename between its first
		// '-' and ".txt". With loss "NDCG" this gives "result-NDCG-cofirank-bench.lsvm". It is
		// read back with the input's own row and column counts, not the transposed ones.
		double[][] tempCofiResultMatrix =
				ReadDataFiles.staticLoadFromCOFIRANKlsvmToDouble(
									cofiOutfolder + "/" + cofiRankResultFileName, 
									incompleteMatrixCF.getNumOfRows(), 
									incompleteMatrixCF.getNumOfColumns()
									);
		
		
		
		
		
		//remove all temp files
		file = new File(trainFilename);
		
		// If the delete fails only the message is skipped. The fixed file name is overwritten on
		// the next call.
		if(file.delete()){
			System.out.println("  >> " + trainFilename + " file is removed !");
		}
		
		
		
		
		//complete the incomplete matrix with the result matrix from CofiRank 
		filledMatrixCF = new MatrixCF(tempCofiResultMatrix);
		
		
		return filledMatrixCF;
	}
	
	
	/**
	 * Unused helper; always returns null.
	 * 
	 * @param filepath, path of the target file (ignored).
	 * @return null
	 */
	private File File(String filepath){
		return null;
	}

}
