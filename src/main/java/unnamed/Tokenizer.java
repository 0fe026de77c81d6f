package unnamed;

/**
 * Splits text into the runs between delimiter characters, as StringTokenizer does (CLDC has none).
 */
public final class Tokenizer {
	private final String text;
	private final String delimiters;
	private int position;

	public Tokenizer(String text, String delimiters) {
		this.text = text;
		this.delimiters = delimiters;
	}

	public final boolean hasMoreTokens() {
		return this.skipDelimiters(this.position) < this.text.length();
	}

	/**
	 * Past the last token, returns an empty string.
	 */
	public final String nextToken() {
		int start = this.skipDelimiters(this.position);
		int end = start;
		while (end < this.text.length() && this.delimiters.indexOf(this.text.charAt(end)) < 0) {
			end++;
		}
		this.position = end;
		return this.text.substring(start, end);
	}

	/**
	 * The tokens left, without consuming them.
	 */
	public final int countTokens() {
		int saved = this.position;
		int count = 0;
		for (; this.hasMoreTokens(); count++) {
			this.nextToken();
		}
		this.position = saved;
		return count;
	}

	private int skipDelimiters(int index) {
		while (index < this.text.length() && this.delimiters.indexOf(this.text.charAt(index)) >= 0) {
			index++;
		}
		return index;
	}
}
