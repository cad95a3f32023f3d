/*
 * Runs expressions through the Symja evaluator and returns the results as text. Each call
 * initializes the symbols, evaluates, formats the result with OutputFormFactory into a buffer, and
 * terminates the ComputerThreads pools in a finally block before returning.
 */
package unnamed;

import edu.jas.kern.ComputerThreads;

import org.matheclipse.core.eval.EvalUtilities;
import org.matheclipse.core.expression.F;
import org.matheclipse.core.form.output.OutputFormFactory;
import org.matheclipse.core.form.output.StringBufferWriter;
import org.matheclipse.core.interfaces.IExpr;

public class SymjaWrapper {
	/**
	 * Returns the formatted result, or an empty string after printing the stack trace if
	 * evaluation or formatting throws.
	 */
	public static String symjaCall(String s){
		F.initSymbols();
		EvalUtilities evaluator = new EvalUtilities(false, true);
		StringBufferWriter buf;
		String ret="";
		try {
			buf = new StringBufferWriter();
			IExpr result = evaluator.evaluate(s);
			OutputFormFactory.get().convert(buf,result);
			ret = buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// call always ComputerThreads#terminate() to clean up thread pools!!
			ComputerThreads.terminate();
		}
		
		return ret;
	}
	
	/**
	 * Prints a worked example: expands a square, assigns A and B, expands again with those values,
	 * then factors the printed form of the second expansion. Always returns an empty string.
	 */
	public static String test(){
		F.initSymbols();
		EvalUtilities evaluator = new EvalUtilities(false, true);
		StringBufferWriter buf;
		try {
			buf = new StringBufferWriter();
			String exampleStr = "Expand[(AX^2+BX)^2]";
			
			IExpr result = evaluator.evaluate( exampleStr);
			OutputFormFactory.get().convert(buf,result);
			String expandedExample = buf.toString();
			System.out.println("Expanded form for "+exampleStr+" is "+expandedExample);
			
			// The result is discarded; the call is made so that A and B are set for the later
			// evaluations on this same evaluator.
			result = evaluator.evaluate("A=2;B=4");
			// Each conversion gets a new buffer so that earlier output does not prefix the next
			// string.
			buf = new StringBufferWriter();
			exampleStr = "Expand[(A*X^2+B*X)^2]";
			
			result = evaluator.evaluate( exampleStr);
			OutputFormFactory.get().convert(buf,result);
			expandedExample = buf.toString();
			System.out.println("Expanded form for "+exampleStr+" is "+expandedExample);
			
			buf = new StringBufferWriter();
			exampleStr = "Factor["+expandedExample+"]";
			
			result = evaluator.evaluate( exampleStr);
			OutputFormFactory.get().convert(buf,result);
			String factoredExample = buf.toString();
			System.out.println("Factored form for "+exampleStr+" is "+factoredExample);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// call always ComputerThreads#terminate() to clean up thread pools!!
			ComputerThreads.terminate();
		}
		return "";
	}

}
