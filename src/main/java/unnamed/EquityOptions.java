/*
 * Prices one put option problem under European, Bermudan and American exercise and prints one row
 * per pricing method: a put struck at 40 on a spot of 36, with a flat 6% rate, zero dividend yield
 * and 20% volatility, maturing one year after settlement. All three option objects share a single
 * payoff and a single Black-Scholes-Merton process built from flat curves anchored at settlement.
 * Each row replaces the pricing engine on the relevant options and then calls NPV, so every
 * printed price comes from the engine attached most recently. The evaluation date is fixed before
 * any pricing. The Bermudan value is carried in one local that is updated only when the
 * EXPERIMENTAL system property is present.
 */
package unnamed;

import org.jquantlib.QL;
import org.jquantlib.Settings;
import org.jquantlib.exercise.AmericanExercise;
import org.jquantlib.exercise.BermudanExercise;
import org.jquantlib.exercise.EuropeanExercise;
import org.jquantlib.exercise.Exercise;
import org.jquantlib.instruments.EuropeanOption;
import org.jquantlib.instruments.Option;
import org.jquantlib.instruments.PlainVanillaPayoff;
import org.jquantlib.instruments.VanillaOption;
import org.jquantlib.methods.lattices.AdditiveEQPBinomialTree;
import org.jquantlib.methods.lattices.CoxRossRubinstein;
import org.jquantlib.methods.lattices.JarrowRudd;
import org.jquantlib.methods.lattices.Joshi4;
import org.jquantlib.methods.lattices.LeisenReimer;
import org.jquantlib.methods.lattices.Tian;
import org.jquantlib.methods.lattices.Trigeorgis;
import org.jquantlib.pricingengines.AnalyticEuropeanEngine;
import org.jquantlib.pricingengines.vanilla.BaroneAdesiWhaleyApproximationEngine;
import org.jquantlib.pricingengines.vanilla.BinomialVanillaEngine;
import org.jquantlib.pricingengines.vanilla.BjerksundStenslandApproximationEngine;
import org.jquantlib.pricingengines.vanilla.IntegralEngine;
import org.jquantlib.pricingengines.vanilla.JuQuadraticApproximationEngine;
import org.jquantlib.pricingengines.vanilla.finitedifferences.FDAmericanEngine;
import org.jquantlib.pricingengines.vanilla.finitedifferences.FDBermudanEngine;
import org.jquantlib.pricingengines.vanilla.finitedifferences.FDEuropeanEngine;
import org.jquantlib.processes.BlackScholesMertonProcess;
import org.jquantlib.quotes.Handle;
import org.jquantlib.quotes.SimpleQuote;
import org.jquantlib.termstructures.volatilities.BlackConstantVol;
import org.jquantlib.termstructures.yieldcurves.FlatForward;
import org.jquantlib.time.Calendar;
import org.jquantlib.time.Date;
import org.jquantlib.time.Month;
import org.jquantlib.time.Period;
import org.jquantlib.time.TimeUnit;
import org.jquantlib.time.calendars.Target;

/**
 * Prints a table of one put option priced with European, Bermudan and American exercise under
 * several JQuantLib engines. NaN marks a cell that the method on that row does not price.
 */
public class EquityOptions implements Runnable {

    /**
     * Command-line entry point. The arguments are ignored and the whole table is produced on the
     * calling thread.
     */
    public static void main(final String[] args) {
        new EquityOptions().run();
    }

    /**
     * Holds no fields. Each call rebuilds every date, curve, option and engine, so calling run
     * again prints the same table.
     */
    @Override
    public void run() {

        // Logs a banner with the simple class name, e.g. "::::: EquityOptions :::::".
        QL.info("::::: " + this.getClass().getSimpleName() + " :::::");
        
        // set up dates
        final Calendar calendar = new Target();
        // The evaluation date must be set before any NPV call. Settlement is two days after it.
        final Date todaysDate = new Date(15, Month.May, 1998);
        // Settlement, not today's date, anchors the yield curves, the volatility structure and the
        // American exercise window.
        final Date settlementDate = new Date(17, Month.May, 1998);
        // Fixing the evaluation date to 15 May 1998 keeps the printed prices independent of the
        // system clock.
        new Settings().setEvaluationDate(todaysDate);

        // our options
        final Option.Type type = Option.Type.Put;
        // Maturity falls one year after settlement.
        final Date maturity = new Date(17, Month.May, 1999);
        // Actual/365 Fixed turns date spans into year fractions for the curves and volatility,
        // e.g. settlement to maturity is 365 days, giving exactly 1.0.
        final org.jquantlib.daycounters.DayCounter dayCounter = new org.jquantlib.daycounters.Actual365Fixed();

        // utilities
        System.out.println("                            Method      European      Bermudan      American");
        // The rule segments are 34 and 13 characters wide, the same widths as the %34s and %13.9f
        // fields of every row.
        System.out.println("================================== ============= ============= =============");

        // bullet payoff
        final Exercise europeanExercise = new EuropeanExercise(maturity);

        // Bermudan payoff
        final Date[] exerciseDates = new Date[4];
        // Exercise dates fall 3, 6, 9 and 12 months after settlement, so the last one coincides
        // with maturity.
        for (int i=1;i<=4;i++)
            exerciseDates[i-1] = settlementDate.add(new Period(3*i, TimeUnit.Months));
        // Traced from 17 May 1998, the exercise dates are 17 Aug 1998, 17 Nov 1998, 17 Feb 1999
        // and 17 May 1999.
        final Exercise bermudanExercise = new BermudanExercise(exerciseDates);

        // american payoff
        final Exercise americanExercise = new AmericanExercise(settlementDate, maturity);

        // bootstrap the yield/dividend/vol curves
        final Handle underlying = new Handle(new SimpleQuote(36.));
        // A zero dividend yield means no dividend term lowers the forward price of the underlying.
        final Handle flatDividendTS = new Handle(new FlatForward(settlementDate, 0.00, dayCounter));
        // The risk-free rate is a flat 6% continuous curve, measured with the same day counter as
        // the other curves.
        final Handle flatTermStructure = new Handle(new FlatForward(settlementDate, 0.06, dayCounter));
        // Volatility is a constant 20% for every date and strike. The calendar is passed alongside
        // the day counter.
        final Handle flatVolTS = new Handle(new BlackConstantVol(settlementDate, calendar, 0.20, dayCounter));
        // The put is in the money at the start: intrinsic value is 40 - 36 = 4.
        final PlainVanillaPayoff payoff = new PlainVanillaPayoff(type, 40.);
        // Every engine below is built on this one process, so a change to any quote or curve here
        // moves every row.
        final BlackScholesMertonProcess bsmProcess = new BlackScholesMertonProcess(underlying, flatDividendTS, flatTermStructure, flatVolTS);

        // Setup payoff.
        final VanillaOption europeanOption = new EuropeanOption(payoff, europeanExercise);;
        // The Bermudan option and the American option are plain VanillaOption objects. The
        // Exercise object passed in, not the class, sets the style.
        final VanillaOption bermudanOption = new VanillaOption(payoff, bermudanExercise);;
        final VanillaOption americanOption = new VanillaOption(payoff, americanExercise);;

        //  analytic formulas:
        final String blackScholes = "Black-Scholes";
        // Only the European option gets the closed-form engine, so the Black-Scholes row has a
        // value only in the first column.
        europeanOption.setPricingEngine( new AnalyticEuropeanEngine(bsmProcess) );
        // Each row has the method name right-aligned in 34 characters, then the European, Bermudan
        // and American prices to nine decimals, matching the header columns.
        System.out.printf ("%34s %13.9f %13.9f %13.9f\n"
                , blackScholes
                , europeanOption.NPV(), Double.NaN, Double.NaN);

        //  Approximations for American exercise:
        final String baroneAdesi = "Barone-Adesi/Whaley";
        // The approximation engines price only American exercise, so the first two columns print
        // NaN.
        americanOption.setPricingEngine( new BaroneAdesiWhaleyApproximationEngine(bsmProcess));
        // NPV is computed with the engine set on the line above, i.e. the Barone-Adesi/Whaley
        // approximation.
        System.out.printf ("%34s %13.9f %13.9f %13.9f\n"
                , baroneAdesi
                , Double.NaN, Double.NaN,  americanOption.NPV());

        final String bjerksund = "Bjerksund/Stensland";
        // Setting a new engine replaces Barone-Adesi/Whaley on the same option, so the next NPV
        // reflects Bjerksund/Stensland only.
        americanOption.setPricingEngine( new BjerksundStenslandApproximationEngine(bsmProcess));
        System.out.printf ("%34s %13.9f %13.9f %13.9f\n"
                , bjerksund
                , Double.NaN, Double.NaN,  americanOption.NPV());

        // Semi-analytic Pricing of American Options
        final String juQuadratic = "Ju Quadratic";
        // Again replaces the engine on americanOption. The three approximation rows therefore
        // never share an engine.
        americanOption.setPricingEngine( new JuQuadraticApproximationEngine(bsmProcess));
        System.out.printf ("%34s %13.9f %13.9f %13.9f\n"
                , juQuadratic
                , Double.NaN, Double.NaN, americanOption.NPV());

        // now Integral Engine
        final String integral = "Integral";
        // The integral engine is attached to the European option only.
        europeanOption.setPricingEngine( new IntegralEngine(bsmProcess));
        // europeanOption now prices with the integral engine instead of the analytic one, and its
        // NPV is read immediately.
        System.out.printf ("%34s %13.9f %13.9f %13.9f\n"
                , integral , europeanOption.NPV(), Double.NaN, Double.NaN);

        // binomial pricers
        final int binomialSteps = 801;

        // Jarrow Rudd
        final String jarrowRudd = "Binomial Jarrow-Rudd";
        // All three options get separate engine instances of the same lattice type with 801 steps,
        // so a row compares exercise styles under one tree.
        europeanOption.setPricingEngine( new BinomialVanillaEngine<JarrowRudd>(JarrowRudd.class, bsmProcess, binomialSteps){});
        bermudanOption.setPricingEngine( new BinomialVanillaEngine<JarrowRudd>(JarrowRudd.class, bsmProcess, binomialSteps){});
        americanOption.setPricingEngine( new BinomialVanillaEngine<JarrowRudd>(JarrowRudd.class, bsmProcess, binomialSteps){});        
        // Bermudan result is only computed when EXPERIMENTAL is set
        double bermudanResult = Double.NaN;
        // Any value of the property enables it, e.g. running with -DEXPERIMENTAL.
        if (System.getProperty("EXPERIMENTAL") != null)
        	bermudanResult= bermudanOption.NPV();
        // Without EXPERIMENTAL the middle column stays NaN. With it, the value comes from the
        // Jarrow-Rudd Bermudan engine set just above.
        System.out.printf ("%34s %13.9f %13.9f %13.9f\n"
                , jarrowRudd, europeanOption.NPV(), bermudanResult, americanOption.NPV());

        // Cox-Ross-Rubinstein
        final String coxRoss = "Binomial Cox-Ross-Rubinstein";
        europeanOption.setPricingEngine( new BinomialVanillaEngine<CoxRossRubinstein>(CoxRossRubinstein.class, bsmProcess, binomialSteps){});
        bermudanOption.setPricingEngine( new BinomialVanillaEngine<CoxRossRubinstein>(CoxRossRubinstein.class, bsmProcess, binomialSteps){});
        americanOption.setPricingEngine( new BinomialVanillaEngine<CoxRossRubinstein>(CoxRossRubinstein.class, bsmProcess, binomialSteps){});
        // bermudanResult is reused across rows. With EXPERIMENTAL it is recomputed under the new
        // tree. Without it, it stays NaN.
        if (System.getProperty("EXPERIMENTAL") != null)
        	bermudanResult = bermudanOption.NPV();        
        System.out.printf ("%34s %13.9f %13.9f %13.9f\n"
                , coxRoss, europeanOption.NPV(), bermudanResult, americanOption.NPV());

        // Additive equiprobabilities
        final String additive = "Additive equiprobabilities";
        // Same 801-step setup as the previous rows. Only the lattice class changes, so differences
        // between these rows come from how the tree is built.
        europeanOption.setPricingEngine( new BinomialVanillaEngine<AdditiveEQPBinomialTree>(AdditiveEQPBinomialTree.class, bsmProcess, binomialSteps){});
        bermudanOption.setPricingEngine( new BinomialVanillaEngine<AdditiveEQPBinomialTree>(AdditiveEQPBinomialTree.class, bsmProcess, binomialSteps){});
        americanOption.setPricingEngine( new BinomialVanillaEngine<AdditiveEQPBinomialTree>(AdditiveEQPBinomialTree.class, bsmProcess, binomialSteps){});        
        if (System.getProperty("EXPERIMENTAL") != null)
        	bermudanResult= bermudanOption.NPV();
        // The European and American NPVs are evaluated here, after all three engines for this row
        // are in place.
        System.out.printf ("%34s %13.9f %13.9f %13.9f\n"
                , additive, europeanOption.NPV(), bermudanResult, americanOption.NPV());

        // Trigeorgis
        final String trigeorgis = "Binomial Trigeorgis";
        // Trigeorgis lattice, attached to all three exercise styles like the other tree rows.
        europeanOption.setPricingEngine( new BinomialVanillaEngine<Trigeorgis>(Trigeorgis.class, bsmProcess, binomialSteps){});
        bermudanOption.setPricingEngine( new BinomialVanillaEngine<Trigeorgis>(Trigeorgis.class, bsmProcess, binomialSteps){});
        americanOption.setPricingEngine( new BinomialVanillaEngine<Trigeorgis>(Trigeorgis.class, bsmProcess, binomialSteps){});        
        if (System.getProperty("EXPERIMENTAL") != null)
        	bermudanResult= bermudanOption.NPV();
        // Prints the Trigeorgis row. The middle value is NaN unless EXPERIMENTAL triggered a
        // Bermudan NPV above.
        System.out.printf ("%34s %13.9f %13.9f %13.9f\n"
                , trigeorgis, europeanOption.NPV(), bermudanResult, americanOption.NPV());

        // Tian
        final String tian = "Binomial Tian";
        // Tian lattice, again with separate engine instances for each option.
        europeanOption.setPricingEngine( new BinomialVanillaEngine<Tian>(Tian.class, bsmProcess, binomialSteps){});
        bermudanOption.setPricingEngine( new BinomialVanillaEngine<Tian>(Tian.class, bsmProcess, binomialSteps){});
        americanOption.setPricingEngine( new BinomialVanillaEngine<Tian>(Tian.class, bsmProcess, binomialSteps){});
        if (System.getProperty("EXPERIMENTAL") != null)
        	bermudanResult= bermudanOption.NPV();
        System.out.printf ("%34s %13.9f %13.9f %13.9f\n"
                , tian, europeanOption.NPV(), bermudanResult, americanOption.NPV());

        // Leisen-Reimer
        final String leisenReimer = "Binomial Leisen-Reimer";
        // Leisen-Reimer lattice with the same step count, replacing the Tian engines on all three
        // options.
        europeanOption.setPricingEngine( new BinomialVanillaEngine<LeisenReimer>(LeisenReimer.class, bsmProcess, binomialSteps){});
        bermudanOption.setPricingEngine( new BinomialVanillaEngine<LeisenReimer>(LeisenReimer.class, bsmProcess, binomialSteps){});
        americanOption.setPricingEngine( new BinomialVanillaEngine<LeisenReimer>(LeisenReimer.class, bsmProcess, binomialSteps){});
        if (System.getProperty("EXPERIMENTAL") != null)
        	bermudanResult= bermudanOption.NPV();
        System.out.printf ("%34s %13.9f %13.9f %13.9f\n"
                , leisenReimer, europeanOption.NPV(), bermudanResult, americanOption.NPV());

        // Joshi
        final String joshi = "Binomial Joshi";
        // Joshi4 lattice, the last tree row before the finite-difference engines take over.
        europeanOption.setPricingEngine( new BinomialVanillaEngine<Joshi4>(Joshi4.class, bsmProcess, binomialSteps){});
        bermudanOption.setPricingEngine( new BinomialVanillaEngine<Joshi4>(Joshi4.class, bsmProcess, binomialSteps){});
        americanOption.setPricingEngine( new BinomialVanillaEngine<Joshi4>(Joshi4.class, bsmProcess, binomialSteps){});        
        if (System.getProperty("EXPERIMENTAL") != null)
        	bermudanResult= bermudanOption.NPV();
        System.out.printf ("%34s %13.9f %13.9f %13.9f\n"
                , joshi, europeanOption.NPV(), bermudanResult, americanOption.NPV());

        // Finite Differences based PDE Engine
        final String finiteDifferences = "Finite differences";
        // Unlike the trees, each exercise style needs its own finite-difference engine class.
        europeanOption.setPricingEngine( new FDEuropeanEngine(bsmProcess, binomialSteps, binomialSteps-1, false));
        // The grid sizes reuse the tree step count: binomialSteps and binomialSteps-1 give 801 and
        // 800. Unlike the other two engines, the Bermudan constructor takes no boolean.
        bermudanOption.setPricingEngine( new FDBermudanEngine(bsmProcess, binomialSteps, binomialSteps-1));;
        // Replaces the Joshi4 tree on the American option with the finite-difference engine before
        // its NPV is read below.
        americanOption.setPricingEngine( new FDAmericanEngine(bsmProcess, binomialSteps, binomialSteps-1, false));
        if (System.getProperty("EXPERIMENTAL") != null)
        	bermudanResult= bermudanOption.NPV();
        // Last priced row. Its Bermudan value comes from the finite-difference engine only when
        // EXPERIMENTAL is set.
        System.out.printf ("%34s %13.9f %13.9f %13.9f\n"
                , finiteDifferences, europeanOption.NPV(), bermudanResult, americanOption.NPV());

        // Monte Carlo Engines:
        final int nSeed = 1;

        // TODO: Not yet implemented
        System.out.printf ("%34s %13.9f %13.9f %13.9f  (TO BE DONE)\n"
                , "Monte Carlo (crude)"
                , Double.NaN, Double.NaN, Double.NaN);

        // TODO: Not yet implemented
        System.out.printf ("%34s %13.9f %13.9f %13.9f  (TO BE DONE)\n"
                , "Monte Carlo (Sobol)"
                , Double.NaN, Double.NaN, Double.NaN);

        // TODO: Longstaff Schwartz
        System.out.printf ("%34s %13.9f %13.9f %13.9f  (TO BE DONE)\n"
                , "Monte Carlo (Longstaff Schwartz)"
                , Double.NaN, Double.NaN, Double.NaN);

    }
}
