/*
 * Holds parallel keyword and color arrays, where words[i] is drawn in colors[i]; getDefault builds
 * a fixed set of thirteen keywords from three colors supplied by the caller.
 */
package unnamed;

import org.eclipse.swt.graphics.Color;

public class SyntaxHighlighting {
	private String[] words;
	private Color[] colors;
	public SyntaxHighlighting(String[] keyWords, Color[] keyCols){
		words = keyWords;
		colors = keyCols;
	}
	
	public String[] getWords(){ return words; }
	public Color[] getColors(){ return colors; }
	
	
	public static SyntaxHighlighting getDefault(Color controlWordColor, Color blockWordColor, Color keyWordColor){
		String[] keys = {"do","each","for","end","new","if","unless","def","require","then","finatica","else", "lambda"};
		// Index-aligned with keys: do, for and lambda get the control color; each, end, def and
		// else get the block color; all the rest get the keyword color.
		Color[] keysCol = {controlWordColor,blockWordColor,controlWordColor,blockWordColor,keyWordColor,keyWordColor,keyWordColor,blockWordColor,keyWordColor,
				keyWordColor,keyWordColor,blockWordColor,controlWordColor};
		return new SyntaxHighlighting(keys,keysCol);
	}
}
