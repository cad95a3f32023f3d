/*
 * Represents a sum as an ordered list of terms, built by SymbolicExpression.sum or by
 * SymbolicProduct's expansion. expand and changeVariables each return a new sum built term by
 * term.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SymbolicSum extends SymbolicExpression {
	public List<SymbolicExpression> elements;
	
	public SymbolicSum(){
		elements = new ArrayList();
	}
	
	public void add(SymbolicExpression e){
		elements.add(e);
	}
	
	public List<SymbolicExpression> getElements(){
		return elements;
	}

	@Override
	public SymbolicExpression changeVariables(List old, List newList) {
		SymbolicSum result = new SymbolicSum();
		for (int i=0;i<elements.size();i++){
			result.add(elements.get(i).changeVariables(old, newList));
		}
		return result;
	}

	@Override
	public SymbolicExpression simplify() {
		return this;
	}

	@Override
	public int getType() {
		return SymbolicExpression.SUM;
	}

	@Override
	public SymbolicExpression expand() {
		// Expands each term on its own; nested sums are kept rather than flattened, so expanding
		// (c*(x+y)) + z gives a two-term sum whose first term is ((c*x)+(c*y)).
		SymbolicSum s = new SymbolicSum();
		for (SymbolicExpression e:elements){
			s.add(e.expand());
		}
		return s;
	}
	
	public String toString(){
		String ret="(";
		for (SymbolicExpression e:elements){
			// Reference comparison, as in SymbolicProduct: only the first term is written without
			// a leading plus.
			if (ret != "("){
				ret += "+";
			}
			ret += e.toString();
		}
		ret+=")";
		return ret;
	}
}
