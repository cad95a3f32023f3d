/*
 * Base type for the symbolic expression tree: each subclass reports an integer type code, and the
 * helpers build new two-operand products or sums without simplifying them.
 */
package unnamed;

import java.util.List;

public abstract class SymbolicExpression {
	
	public abstract SymbolicExpression changeVariables(List old,List newList);
	
	public abstract SymbolicExpression simplify();
	
	public abstract SymbolicExpression expand();
	
	public abstract int getType();
	
	/**
	 * Type codes returned by getType; SymbolicProduct's expansion compares these to choose how two
	 * operands combine.
	 */
	public static final int CONSTANT=1;
	public static final int SCALAR_VARIABLE=2;
	public static final int SUM=4;
	public static final int PRODUCT=3;
	
	public String toString(){
		return "sym";
	}
	
	public SymbolicExpression multiply(SymbolicExpression e2){
		SymbolicProduct result = new SymbolicProduct();
		result.add(this);
		result.add(e2);
		return result;
	}
	
	/**
	 * The constant goes in as the first factor, so the result prints as (c*expr).
	 */
	public SymbolicExpression multiplyScalar(double c){
		SymbolicProduct p = new SymbolicProduct();
		p.add(new SymbolicConstant(c));
		p.add(this);
		return p;
	}
	
	public SymbolicExpression sum(SymbolicExpression e2){
		SymbolicSum result = new SymbolicSum();
		result.add(this);
		result.add(e2);
		return result;
	}

}
