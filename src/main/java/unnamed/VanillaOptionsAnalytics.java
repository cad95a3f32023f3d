package unnamed;

/**
 * This class handles the pricing and Greeking of European and American vanilla options using a lattice / binomial tree
 * approach
 *
 */
public class VanillaOptionsAnalytics {
	/**
	 * Shared by all trees and never reset, so node ids keep rising across pricings.
	 */
	protected static int nodeCounter = 0;
	
	public static class BinomialNode{
		private double underlyingPrice; //the value of the underlying asset at this node at this time
		private double fairValue; // the fair value of the option at this stage
		private BinomialNode leftChild; // The up node
		private BinomialNode rightChild; // The down node
		
		private int nodeId = 0;
		
		public BinomialNode(double initialValue){
			underlyingPrice = initialValue;
			nodeId = ++nodeCounter;
		}

		public void setLeftChild(BinomialNode leftChild) {
			this.leftChild = leftChild;
		}

		public void setRightChild(BinomialNode rightChild) {
			this.rightChild = rightChild;
		}
		
		public BinomialNode getLeftChild(){return leftChild;}
		public BinomialNode getRightChild(){return rightChild;}

		public double getUnderlyingPrice() {
			return underlyingPrice;
		}

		public void setUnderlyingPrice(double underlyingPrice) {
			this.underlyingPrice = underlyingPrice;
		}
		
		public double getFairValue(){ return fairValue; }
		public void setFairValue(double value){ fairValue = value; }
		
		public int getCtrId(){
			return nodeId;
		}
		
		/**
		 *  Returns a string representation of this object
		 */
		public String toString(){
			String children = "";
			if ( leftChild != null ){ children += "L"+leftChild.getCtrId(); }
			if ( rightChild != null ){ 
				if ( !children.equals("") ){
					children += " ";
				}
				children += "R"+rightChild.getCtrId();
			}
			if ( !children.equals("") ){
				children = "["+children+"]";
			}
			return "Node "+nodeId+": "+underlyingPrice+"  "+children;
		}
		
	}
	
	/**
	 * Absolute bumps: 0.01 in underlying price units for delta and gamma, 0.01 in volatility for
	 * vega.
	 */
	private static final double DELTA_EPS = 0.01;
	private static final double VEGA_EPS = 0.01;
	
	
	/**
	 * Makes the underlying tree
	 * @return a flattened layout of the binomial tree nodes
	 */
	public static BinomialNode[] makeUnderlyingTree(double currentValue, double volatility, double dt, int numTimeSteps){
		
		// Calculate the delta time interval
		double dT = dt / numTimeSteps;
		
		// Number of nodes total is (n+1)*(n+2)/2: layers 0 to n, the last one at expiry
		int nodeCount = (numTimeSteps+1)*(numTimeSteps+2)/2;
		
		// Up and down multipliers
		double uMultiplier = Math.exp(volatility*Math.sqrt(dT));
		// d = 1/u, so an up move followed by a down move returns to the same price and the tree
		// recombines.
		double dMultiplier = 1.0 / uMultiplier;
		
		// Create the nodes
		BinomialNode[] theNodes = new BinomialNode[nodeCount];
		// Layer t holds t+1 nodes starting at flat index t(t+1)/2; parents sit at index start-t+s,
		// so children always have higher indices. E.g. 300 steps give 45451 nodes.
		for ( int t = 0; t <= numTimeSteps; t++ ){
			// index of the first node in this layer is t*(t+1)/2
			int cumulativeStartIndex = t*(t+1)/2;
			
			for ( int s = 0; s <= t; s++ ){				
				// Instantiate the node
				double priceHere = currentValue;
				BinomialNode node = new BinomialNode(0.0);
				theNodes[cumulativeStartIndex+s] = node;
					
					// Node s takes its price from parent s one layer up times u, the last node in
					// a layer from parent s-1 times d, and the root keeps currentValue. So node s
					// in layer t is worth currentValue·u^(t-2s).
					if ( t > 0 && s != t ){
						double priceLeft = 0;
						BinomialNode leftParent = theNodes[cumulativeStartIndex-t+s];
						leftParent.setLeftChild(node);
						priceHere = leftParent.getUnderlyingPrice()*uMultiplier;
						
						
						// The first node of a layer has only the upper parent.
						if ( s != 0 ){
							BinomialNode rightParent = theNodes[cumulativeStartIndex+s-t-1];
							rightParent.setRightChild(node);
						}
						
					} else if ( t > 0 ){
						BinomialNode rightParent = theNodes[cumulativeStartIndex+s-t-1];
						rightParent.setRightChild(node);
						priceHere = rightParent.getUnderlyingPrice()*dMultiplier;
					}
					
					theNodes[cumulativeStartIndex+s].setUnderlyingPrice(priceHere);
			}
			
		}
		
		
		
		for ( int j = 0; j < nodeCount; j++ ){
		}
		
		return theNodes;
	}
	
	public static double getBinomialTransitionUpProbability(double volatility, double dt, double interestRate, double dividendYield, int numTimeSteps){
		// Calculate the delta time interval
		double dT = dt / numTimeSteps;
		
		// Up and down multipliers
		double uMultiplier = Math.exp(volatility*Math.sqrt(dT));
		double dMultiplier = 1.0 / uMultiplier;
		
		// Risk-neutral up probability; vol 0.30, dt 1.0, 300 steps, rate 0.01 and no dividend give
		// u≈1.01747, d≈0.98283, q≈0.497.
		return ( Math.exp((interestRate-dividendYield)*dT) - dMultiplier)
						/	
						(	uMultiplier - dMultiplier );
	}
	
	public static AnalyticsData analyzeVanillaOption(
							  double currentValue, double strikePrice, 
							  double volatility, double dt, 
							  double interestRate, boolean isCall,  
							  boolean isAmericanOption, double dividendYield, int numTimeSteps){
		
		// Price gets the current fair value
		double optionPrice = priceVanillaOption(currentValue,strikePrice,volatility,dt,interestRate,
				isCall, isAmericanOption, dividendYield, numTimeSteps);
		
		// Seven full pricings per call, each rebuilding its tree from scratch.
		double optionUpPrice = priceVanillaOption(currentValue+DELTA_EPS,strikePrice,volatility,dt,interestRate,
				isCall, isAmericanOption, dividendYield, numTimeSteps);
		
		double optionUpUpPrice = priceVanillaOption(currentValue+2*DELTA_EPS,strikePrice,volatility,dt,interestRate,
				isCall, isAmericanOption, dividendYield, numTimeSteps);
		
		double optionDownPrice = priceVanillaOption(currentValue-DELTA_EPS,strikePrice,volatility,dt,interestRate,
				isCall, isAmericanOption, dividendYield, numTimeSteps);
		
		double optionDownDownPrice = priceVanillaOption(currentValue-2*DELTA_EPS,strikePrice,volatility,dt,interestRate,
				isCall, isAmericanOption, dividendYield, numTimeSteps);
		
		// Delta is the first derivative of fair value WRT the change in underlying value
		double delta = (optionUpPrice-optionDownPrice)/(2*DELTA_EPS);
		
		// Gamma is the second derivative of fair value WRT the change in the underlying value
		double gammaUp = (optionUpUpPrice - optionPrice)/(2*DELTA_EPS);
		double gammaDown = (optionPrice - optionDownDownPrice)/(2*DELTA_EPS);
		// Combined, gamma = (V(S+2h) - 2V(S) + V(S-2h)) / (4h²), with h = 0.01, so 4h² = 0.0004.
		double gamma = (gammaUp - gammaDown)/(2*DELTA_EPS);
		
		// Vega is the derivative of fair value WRT the change in the volatility
		double pUp = priceVanillaOption(currentValue,strikePrice,volatility+VEGA_EPS,dt,interestRate,
				isCall, isAmericanOption, dividendYield, numTimeSteps);
		double pDown = priceVanillaOption(currentValue,strikePrice,volatility-VEGA_EPS,dt,interestRate,
				isCall, isAmericanOption, dividendYield, numTimeSteps);
		// Vega per unit of volatility, from prices at vol ± 0.01.
		double vega = (pUp-pDown)/(2*VEGA_EPS);
		
		AnalyticsData analytics = new AnalyticsData();
		analytics.set("Fair Value", optionPrice);
		analytics.set("Delta", delta);
		analytics.set("Gamma", gamma);
		analytics.set("Vega", vega);
	
		return analytics;
	}

	/**
	 * Prices the vanilla option given the parameters
	 * @param volatility expected standard deviation of the underlying asset
	 * @param dt the total time span covered by the tree
	 * @param interestRate the continuously compounded interest rate
	 * @param dividendYield a continuously rolled dividend yield
	 * @param numTimeSteps the number of iterations in the binomial tree
	 * @return the fair value of the option
	 */
	public static double priceVanillaOption(double currentValue, double strikePrice, 
											double volatility, double dt, 
											double interestRate, boolean isCall,  
											boolean isAmericanOption, double dividendYield, int numTimeSteps){

		BinomialNode[] theNodes = makeUnderlyingTree(currentValue,volatility,dt,numTimeSteps);
		
		BinomialNode root = theNodes[0];
		
		// Probability of moving up
		double q = getBinomialTransitionUpProbability(volatility,dt,interestRate,dividendYield,numTimeSteps);
		
		// Given the root price and the two branches, begin working backwards
		for ( int i = theNodes.length-1; i >= 0; i-- ){
			
			// Children always sit at higher indices, so walking indices downward sets both
			// children's fair values before their parent's.
			double myFairValue = 0;
			double myOptionPrice = 0;
			double myBinomialPrice = 0;
			
			if ( !isAmericanOption ){
				// European option: payoff at expiry, discounted value only at inner nodes
				
					if ( theNodes[i].getLeftChild() == null && theNodes[i].getRightChild() == null ){
						if ( isCall ){
							myOptionPrice = Math.max( theNodes[i].getUnderlyingPrice() - strikePrice, 0 );
						} else {
							myOptionPrice = Math.max( strikePrice - theNodes[i].getUnderlyingPrice(), 0 );
						}
					} else {
						// Binomial price is the today's value of the fair secondary market value discounted
						myBinomialPrice = Math.exp(-1.0*interestRate*(dt/numTimeSteps))
										  *
										  (	q*theNodes[i].getLeftChild().getFairValue() +
											(1.0-q)*theNodes[i].getRightChild().getFairValue()
											);
					}
				
			} else {
				if ( isCall ){
					myOptionPrice = Math.max( theNodes[i].getUnderlyingPrice() - strikePrice, 0 );
				} else {
					myOptionPrice = Math.max( strikePrice - theNodes[i].getUnderlyingPrice(), 0 );
				}
				
				// Binomial price is the today's value of the secondary market option discounted
				if ( theNodes[i].getLeftChild() != null ){
					// A node has either both children or neither, so testing the left child alone
					// is enough. Each step discounts by exp(-r·dt/n), matching the step length
					// used for q.
					myBinomialPrice = Math.exp(-1.0*interestRate*(dt/numTimeSteps))
									  *
									  (	q*theNodes[i].getLeftChild().getFairValue() +
										(1.0-q)*theNodes[i].getRightChild().getFairValue()
										);
				}
				
			}
			
			// Fair price is the max of the European or American decision
			myFairValue = Math.max(myOptionPrice, myBinomialPrice);
			
			theNodes[i].setFairValue(myFairValue);
		}
		
		return theNodes[0].getFairValue();
	}
	
	
	
	public static void main(String[] args){
		// Spot 100, strike 110, 30% vol, one year, 1% rate, 300 steps: American call, European
		// call, American put, European put; results are discarded.
		analyzeVanillaOption(100.0,110.0,0.30,1.0,0.01,true,true,0,300);
		analyzeVanillaOption(100.0,110.0,0.30,1.0,0.01,true,false,0,300);
		analyzeVanillaOption(100.0,110.0,0.30,1.0,0.01,false,true,0,300);
		analyzeVanillaOption(100.0,110.0,0.30,1.0,0.01,false,false,0,300);
	}
		
}
