package unnamed;

/**
 * Base class for math objects.
 *
 */
public class FinMathObject {

	public FinMathObject() {
		super();
	}
}
