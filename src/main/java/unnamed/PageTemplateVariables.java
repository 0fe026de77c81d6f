package unnamed;

/**
 * Splits page content into pages, each page spanning two closing div tags.
 */
public final class PageTemplateVariables extends Binding {

	private Page page;

	private final int pageIndex;

	public PageTemplateVariables(Page page, int pageIndex) {
		this.page = page;
		this.pageIndex = pageIndex;
	}

	/**
	 * @see Binding#getVariable(String)
	 */
	protected final Object getVariable(String name) {
		if ("pageTitle".equals(name)) {
			return this.page.title.toUpperCase();
		}
		if ("pageId".equals(name)) {
			return new StringBuffer().append(this.page.id).toString();
		}
		if ("pageDescription".equals(name)) {
			// Find the right section of the text to return
			int startIndex;
			int endIndex;
			// Page n runs from the end of the (2n-2)th to the end of the 2n-th closing div. For
			// example, page 2 spans closes 2 to 4.
			if (this.pageIndex == 1) {
				startIndex = 0;
				endIndex = this.findPageEnd(2);
			} else {
				startIndex = this.findPageEnd((this.pageIndex - 1) << 1);
				endIndex = this.findPageEnd(this.pageIndex << 1);
			}
			return this.page.content.substring(startIndex, endIndex);
		}
		if ("nextPageNumber".equals(name)) {
			return new StringBuffer().append(this.pageIndex + 1).toString();
		}

		// Does the page have a next page?
		if ("nextPageVisible".equals(name)) {
			int divCount = PageTemplateVariables.countOccurrences(this.page.content, "</div>");
			// Another page exists only if more than 2 * pageIndex closing divs are present.
			if (divCount > this.pageIndex << 1) {
				return "true";
			} else {
				return "false";
			}
		}
		return null;
	}

	/**
	 * Finds the end index of the n'th page, or the content's end when fewer closing divs follow.
	 * 
	 * @param divCount
	 *            the number of closing divs the page ends after
	 * @return the end index
	 */
	private int findPageEnd(int divCount) {
		int result = 0;
		for (int i = 0; i < divCount; i++) {
			result = this.page.content.indexOf("</div>", result);
			if (result == -1) {
				return this.page.content.length();
			}
			result += 6;
		}
		return result;
	}

	/**
	 * Counts the number of occurrences of search in str.
	 * 
	 * @param str
	 *            the string wherein to count the occurrences
	 * @param search
	 *            the string to search
	 * @return the number of occurrences
	 */
	private static int countOccurrences(String str, String search) {
		int result = 0;
		int index = 0;
		// Advances one character per match, so overlapping matches count too.
		while ((index = str.indexOf(search, index)) != -1) {
			index++;
			result++;
		}
		return result;
	}
}
