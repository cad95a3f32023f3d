/*
 * Represents a product as an ordered list of factors. expand folds the factors left to right
 * through expandOne, which distributes over sums and merges products; changeVariables rebuilds the
 * tree with substitutions applied.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SymbolicProduct extends SymbolicExpression {
	/**
	 * Public and mutable; getElements returns this same list, so changes made through either one
	 * reach the product.
	 */
	public List<SymbolicExpression> elements;
	
	public SymbolicProduct(){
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
		SymbolicProduct result = new SymbolicProduct();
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
		return SymbolicExpression.PRODUCT;
	}
	
	
	/**
	 * Chooses by type code. Example: 2 and (x+y) give ((2*x)+(2*y)); (a+b) and (c+d) give all four
	 * pairwise products in a-major order; two products are concatenated; any other pair, such as a
	 * variable with a sum, stays a plain two-factor product.
	 */
	private static SymbolicExpression expandOne(SymbolicExpression a, SymbolicExpression b){
		int aType = a.getType();
		int bType = b.getType();
		if ((aType == SymbolicExpression.CONSTANT && bType == SymbolicExpression.SUM) || (aType == SymbolicExpression.SUM && bType == SymbolicExpression.CONSTANT)){
			SymbolicExpression con=null,var=null;
			if (aType == SymbolicExpression.CONSTANT){ con = a; var = b;}
			else { con = b; var = a;}
			SymbolicSum newSum = new SymbolicSum();
			SymbolicSum var2 = (SymbolicSum) var;
			for (int i=0;i<var2.getElements().size();i++){
				SymbolicProduct newProd = new SymbolicProduct();
				newProd.add(con);
				newProd.add(var2.getElements().get(i));
				newSum.add(newProd);
			}
			
			return newSum;
		}
		else if (aType == SymbolicExpression.SUM && bType == SymbolicExpression.SUM){
			SymbolicSum aSum = (SymbolicSum) a;
			SymbolicSum bSum = (SymbolicSum) b;
			SymbolicSum newSum = new SymbolicSum();
			for (int i=0;i<aSum.getElements().size();i++){
				for (int j=0;j<bSum.getElements().size();j++){
					SymbolicProduct newProd = new SymbolicProduct();
					newProd.add(aSum.getElements().get(i));
					newProd.add(bSum.getElements().get(j));
					newSum.add(newProd);
				}
			}
			
			return newSum;
		}
		else if (aType == SymbolicExpression.PRODUCT && bType == SymbolicExpression.PRODUCT){
			SymbolicProduct aProd = (SymbolicProduct) a;
			SymbolicProduct bProd = (SymbolicProduct) b;
			SymbolicProduct newProd = new SymbolicProduct();
			for (int i=0;i<aProd.getElements().size();i++){
				newProd.add(aProd.getElements().get(i));
			}
			for (int i=0;i<bProd.getElements().size();i++){
				newProd.add(bProd.getElements().get(i));
			}
			
			return newProd;
		}
		
		else {
			SymbolicProduct newProd = new SymbolicProduct();
			newProd.add(a);
			newProd.add(b);
			return newProd;
		}
		
		
		
	}

	@Override
	public SymbolicExpression expand() {
		// Starts from the first factor and combines it with each later one in turn. Example:
		// [2,(x+y),(z+w)] first gives ((2*x)+(2*y)), then sum times sum yields four products. With
		// fewer than two factors the loop never runs and null is returned.
		SymbolicExpression result=null;
		for (int i=1;i<elements.size();i++){
			SymbolicExpression a;
			if (result == null){
				a = elements.get(0);
			}
			else {
				a = result;
			}
			result = expandOne(a,elements.get(i));
		}
		
		return result;
		
	}
	
	public String toString(){
		String ret="(";
		for (SymbolicExpression e:elements){
			// Compares by reference: ret is still the initial literal only before the first factor
			// is appended, so the separator is skipped exactly once.
			if (ret != "("){
				ret += "*";
			}
			ret += e.toString();
		}
		ret+=")";
		return ret;
	}

}
