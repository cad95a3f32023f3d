// Stand-in for Symja's StringBufferWriter (gone from matheclipse-core 3.0.0): a character sink
// that the real OutputFormFactory.convert(Appendable, IExpr) writes into; toString() gives the text.
package org.matheclipse.core.form.output;

import java.io.StringWriter;

public class StringBufferWriter extends StringWriter {
}
