/*
 * Static helpers shared across the program: temporary file names, turning user text into typed
 * values, operating-system checks, colour names, number formatting, file reading and writing,
 * population mean and standard deviation, HTML escaping, and a volatility estimate from log
 * returns. No method keeps state between calls, and getTempFilename reads tmp_dir from the
 * configuration singleton.
 */
package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Random;

public class Util {
	public static String getTempFilename(String extension){
		long now = FinDate.getTimestamp();
        // nextLong modulo 9999999999 lies strictly between -9999999999 and 9999999999, and
        // flipping the sign keeps the suffix non-negative. tmp_dir is prefixed with no separator
        // added.
        long rand =  ( new Random().nextLong() ) % 9999999999L;
        if ( rand < 0 ){ rand *= -1; }
        return ConfigurationManager.getInstance().get("tmp_dir")+"user"+extension+"_"+now+"_"+rand;
	}
	
	/**
	 * Tries boolean, then FinDate, then Integer, and any exception along the way falls to Double
	 * and finally to the string itself. So "3.5" fails Integer and comes back as Double 3.5. A
	 * null input throws in toLowerCase and again in parseDouble, so it comes back as null.
	 */
	public static Object smartParse(String in){
		Object out = null;
		
		try{
			// Check booleans TRUE and FALSE
			String lowerIn = in.toLowerCase();
			if ( lowerIn.equals("true")){ return true; }
			else if ( lowerIn.equals("false")){ return false; }
			
			// Check dates
			FinDate fd = FinDate.smartDate(in);
			if ( fd != null ){
				return fd;
			}
			
			return Integer.parseInt(in);
		} catch (Exception e){
			try{
				return Double.parseDouble(in);
			} catch (Exception e2){
				return in;
			}
		}
	}
	
	/**
	 * Replaces \ with / for a Windows filename so that it can be used in an HTML file path.
	 */
	public static String convertWindowsFilenameToImagePath(String windowsFilename){
		// Only backslashes change, so " C:\tmp\a.jpg" becomes "C:/tmp/a.jpg" once trimmed.
		windowsFilename = windowsFilename.trim();
		String out = "";
		int counter = 0;
		for ( int i =0; i < windowsFilename.length(); i++ ){
			if ( windowsFilename.charAt(i) == '\\' ){
				out += "/";
			} else {
				out += new String(new char[]{windowsFilename.charAt(i)});
			}
		}
				
		return out;
	}
	
	public static boolean isWindows(){
		String os = System.getProperty("os.name").toLowerCase();
		return (os.indexOf("win") >= 0);
	}
	
	public static boolean isMac(){
		String os = System.getProperty("os.name").toLowerCase();
		return (os.indexOf("mac") >= 0);
	}
	
	public static boolean isUnix(){
		String os = System.getProperty("os.name").toLowerCase();
		return (os.indexOf("nix") >= 0 || os.indexOf("nux") >= 0);
	}
	
	public static Color getColor(String colorName){
		// Case and spaces are ignored, so "Dark Gray" matches darkgray, and unknown names give
		// black.
		String search = colorName.toLowerCase().replace(" ", "");
		if ( search.equals("blue") ){
			return Color.blue;
		} else if ( search.equals("black") ){
			return Color.black;
		} else if ( search.equals("white") ){
			return Color.white;
		} else if ( search.equals("darkgray") ){
			return Color.darkGray;
		} else if ( search.equals("green") ){
			return Color.green;
		} else if ( search.equals("lightgray") ){
			return Color.lightGray;
		} else if ( search.equals("orange") ){
			return Color.orange;
		} else if ( search.equals("pink") ){
			return Color.pink;
		} else if ( search.equals("red") ){
			return Color.red;
		} else if ( search.equals("white") ){
			return Color.white;
		} else if ( search.equals("yellow") ){
			return Color.yellow;
		} else {
			return Color.black;
		}
	}
	
	public static String formatDouble(double in){
		// Prints up to three decimals without trailing zeros, so 1.5 prints "1.5" and 2.0 prints
		// "2".
		DecimalFormat df = new DecimalFormat("0.###");
		return df.format(in);
	}
	
	/**
	 * Takes a fraction, so 0.1234 becomes "12.34%".
	 */
	public static String formatPercent(double in){
		return formatDouble(in * 100)+"%";
	}
	
	public static void dpr(String in){
	}
	
	public static boolean isUnixLike(){ 
	     String OSName = System.getProperty("os.name").toLowerCase();
	     return ! (OSName.indexOf("win") > -1); 
	   } 
	
	public static String getFileSeparator(){
		if ( isUnixLike() ){ return "/"; }
		else { return "\\"; }
	}
	
	/**
	 * Creates a file (or overwrites) at the path given
	 * @param path the path to write the file
	 * @param contents the string output
	 */
	public static void saveFile(String path, String contents){
		// A file that could not be written is reported on the console; the program goes on.
		try{
			FileWriter fw = new FileWriter(path);
			PrintWriter pw = new PrintWriter(fw);
			pw.print(contents);
			pw.close();
			// PrintWriter swallows I/O errors, so checkError after close is the only sign that
			// writing failed.
			if ( pw.checkError() ){ System.out.println("Could not write file: " + path); }
		} catch(Exception e){ System.out.println(e); }
	}
	
	/**
	 * Population standard deviation, dividing by n rather than n-1. For {1, 3} the mean is 2, the
	 * squared deviations sum to 2, and the result is sqrt(2/2) = 1. An empty array gives NaN.
	 */
	public static double stddev(double[] inputs){
		double m = Util.mean(inputs);
		double sd = 0.0;
		
		for ( double input : inputs ){
			sd += (input-m)*(input-m);
		}
		
		return Math.sqrt(sd/inputs.length);
	}
	
	public static double mean(double[] inputs){
		double m = 0.0;
		for ( double input : inputs ){
			m += input;
		}
		
		return m/inputs.length;
	}
	
	// Reads the whole file in blocks of characters
	public static String readFile( String file ) throws IOException {
	    char[]         buffer = new char[1024];
	    StringBuilder  stringBuilder = new StringBuilder();
	    BufferedReader reader = new BufferedReader( new FileReader (file));

	    try {
	        int read;
	        while( ( read = reader.read(buffer, 0, buffer.length) ) != -1 ) {
	            stringBuilder.append( buffer, 0, read );
	        }
	    } finally {
	        reader.close();
	    }

	    return stringBuilder.toString();
	}
	
	/**
	 * A tool to escape < and > and replace newlines with <BR> in order to make text
	 * HTML capable
	 */
	public static String textToHTML(String htmlBlock){
		// Newlines are replaced last, so the inserted <BR/> tags are not escaped themselves.
		return htmlBlock.replace("<", "&lt;").replace(">","&gt;").replace("\n","<BR/>");
	}
	
	/**
	 * Turns n prices into n-1 log returns and scales their population deviation by sqrt(delta).
	 * For prices 100, 110, 99 the returns are about 0.095 and -0.105. One price gives NaN, and no
	 * prices throw on the negative array size.
	 */
	public static double getBlackScholesVolatility(double[] series, Asset underlying, double delta){
		double[] logreturns = new double[series.length-1];
		for ( int i = 1; i < series.length; i++ ){
			logreturns[i-1] = Math.log(series[i]/series[i-1]);
		}
		
		return stddev(logreturns)*Math.sqrt(delta);
	}
}
