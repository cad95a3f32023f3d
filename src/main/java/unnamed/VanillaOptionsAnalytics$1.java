/*
 * A JQuantLib binomial vanilla-option engine fixed to the Cox-Ross-Rubinstein lattice. Its
 * constructor passes that lattice, the process and the step count upward.
 */
package unnamed;

import org.jquantlib.methods.lattices.CoxRossRubinstein;
import org.jquantlib.pricingengines.vanilla.BinomialVanillaEngine;
import org.jquantlib.processes.GeneralizedBlackScholesProcess;

@SuppressWarnings("serial")
final class VanillaOptionsAnalytics$1 extends
		BinomialVanillaEngine<CoxRossRubinstein> {
	VanillaOptionsAnalytics$1(GeneralizedBlackScholesProcess process, int timeSteps) {
		super(CoxRossRubinstein.class, process, timeSteps);
	};
}
