package fr.inria.cf.domain;

/**
 * Constants are compared and switched on by name, but ordinal() follows declaration order, so add
 * new ones at the end.
 */
public enum ApplicationDomain {
	/**
	 * SATenstein problem solver
	 */
	SAT,
	
	/**
	 * Black-Box Optimization for Black-Box functions
	 */
	BBOB,
	
	/**
	 * Constraint Solving
	 */
	CSP,
	
	MOA,
	
	HT,
	
	CLSF,
	/**
	 * Workflow
	 */
	WF;
}
