/*
 * Wraps a fixed double as a leaf of the expression tree; expanding, simplifying and substituting
 * variables all return this same instance unchanged.
 */
package unnamed;

import java.util.List;

public class SymbolicConstant extends SymbolicExpression {
	private double val;
	
	public SymbolicConstant(double val){
		this.val = val;
	}
	
	public SymbolicExpression expand(){
		return this;
	}
	
	public SymbolicExpression simplify(){
		return this;
	}

	@Override
	public SymbolicExpression changeVariables(List old, List newList) {
		return this;
	}

	@Override
	public int getType() {
		return CONSTANT;
	}

	public boolean equals(SymbolicExpression e) {
		return false;
	}
	
	/**
	 * Uses Java's double formatting, so 2 prints as "2.0".
	 */
	public String toString(){
		return val+"";
	}
	
}
