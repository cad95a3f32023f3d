/*
 * Leaf for a named variable; changeVariables here is where substitution happens, while products
 * and sums only rebuild around it.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public class SymbolicScalarVariable extends SymbolicExpression {
	
	private String name;
	
	public SymbolicScalarVariable(String name){
		this.name = name;
	}
	
	public SymbolicExpression expand(){
		return this;
	}
	
	public SymbolicExpression simplify(){
		return this;
	}

	/**
	 * old and newList are parallel: the first entry of old that is a variable with the same name
	 * (two null names match) selects the entry at the same index in newList, which must be a
	 * SymbolicExpression; with no match this is returned.
	 */
	@Override
	public SymbolicExpression changeVariables(List old, List newList) {
		for (int i=0;i<old.size();i++){
			Object o = old.get(i);
			if ( (o instanceof SymbolicScalarVariable)
					&& Objects.equals(((SymbolicScalarVariable) o).name, name)){
				return (SymbolicExpression) newList.get(i);
			}
		}
		return this;
	}

	@Override
	public int getType() {
		return SymbolicExpression.SCALAR_VARIABLE;
	}

	public boolean equals(SymbolicExpression e) {
		// The argument is simplified before its name is compared.
		SymbolicExpression se = e.simplify();
		if ( (se instanceof SymbolicScalarVariable)
				&& Objects.equals(((SymbolicScalarVariable) se).name, name)){
			return true;
		}
		return false;
	}
	
	
	public String toString(){
		return name;
	}
	

}
