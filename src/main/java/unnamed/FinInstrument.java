/*
 * Base instrument holding a mutable valuation date with a getter and setter.
 */
package unnamed;

public class FinInstrument {
	protected FinDate valDate;
	
	public FinDate getValuationDate() {
		return valDate;
	}
	
	public void setValuationDate(FinDate valDate) {
		this.valDate = valDate;
	}
}
