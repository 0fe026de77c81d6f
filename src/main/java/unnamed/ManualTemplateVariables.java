/*
 * Supplies the manual screen's template variables from a fixed list of eight HTML-formatted help
 * pages. It gives the text of the current page, whether a following page exists, and that page's
 * number. The page number is set at construction and counts from 1.
 */
package unnamed;

/**
 * Instances are package-private, and each one builds its own copy of the page texts.
 */
final class ManualTemplateVariables extends Binding {

	/**
	 * The manual page number to show.
	 */
	private final int pageNumber;

	/**
	 * Array of the textual contents of the manual pages.
	 */
	private String[] manualPages;

	/**
	 * Constructor.
	 * @param mainController
	 * @param pageNumber the manual page number to show, starting at 1
	 */
	ManualTemplateVariables(MainController mainController, int pageNumber) {
		super();
		// The controller argument is not stored; only the page number is kept.
		this.pageNumber = pageNumber;

		// Commas separate pages, while + only joins pieces of one page. So the first entry holds
		// an intro div plus the sync section, and the last entry holds the map section with its
		// three subsections.
		this.manualPages = new String[] {
			"<div>The following is a list of the application's features.<br/>Keep in mind that the availability of features, as they are described below, and the performance of the application will of course depend on the capabilities of your mobile device.</div>"+
			"<strong>UPDATING YOUR APPLICATION (SYNC)</strong><br /><p>Each time you open your application it will automatically update and store all content on your device. When internet access is not available or not supported by your device, the application will of course keep working thanks to the data stored during your last update or initial installation.</p><p>Manually updating the application is also possible. Just press the sync button in the menu.</p><p>Costs which are related to updating your Summer Fields mobile application depend on the rates charged by your mobile operator.</p>",

			"<strong>NEWS</strong><br /><p>The newsfeed in the application is identical to the newsfeed on the Summer Fields website.</p>",

			"<strong>SCHEDULE</strong><br /><p>Consulting the Summer Fields schedule is easy. You have a separate timeline per day for Main Stage and the Pyramid Marquee. Select artists to visit their profile page if you would like to know more about them. You can also add them directly to your favorites by selecting the favorites button.</p>",

			"<strong>STAGES</strong><br /><p>Select a stage to see the line-up for that stage. Select artists to visit their profile page if you would like to know more about them. You can also add them directly to your favorites by selecting the favorites button.</p><p>Press left / right to easily switch between the stages. On touch enabled devices you can tap the arrows in the top corners.</p>",

			"<strong>ARTISTS</strong><br /><p>An alphabetical list containing all performing artists.Select artists to visit their profile page if you would like to know more about them. You can also add them directly to your favorites by selecting the favorites button.</p>",

			"<strong>FAVORITES</strong><br /><p>This list contains all the artists you selected as your favorite.Your favorites list is ordered by date and gives you an indication of when and where these artists will be performing.</p><p>You can track the progress of the artists' performance thanks to the progress bar which will appear during the festival.</p><p>Timing is of course provided as an indication and is subject to change.</p>",

			"<strong>ARTIST PROFILE PAGE</strong><br /><p>Artist profile pages include following information, if available: name, image, date, stage & links. Links will of course be opened when your device has a mobile browser installed and when internet acces is available.</p><p>You can also add them directly to your favorites by selecting the favorites button.</p>",

			"<strong>MAP</strong><br /><p>In the application you can find an interactive map with detailed overview of the festival ground. Additional information about the stages, partners and other points of interest may is available after selection on the map.</p>" +
			"<strong>Stages</strong><p>After selecting a stage during the festival, you will see which artists are performing on that given time, and who will be up next. You can track the progress of the artists' performance thanks to the progress bar.</p><p>Timing is of course provided as an indication and is subject to change.</p>" +
			"<strong>Partners</strong><p>Several partners have their own private profile page within your application. Don't forget to visit these pages, because there are some interesting things to find out.</p>" +
			"<strong>Points of interest (POI)</strong><p>We have some interesting information about several points of interest (like catering, drink stands, ...) which is also available upon selection.</p>"};
	}

	/**
	 * @see Binding#getVariable(String)
	 */
	protected final Object getVariable(String name) {
		if ("manualPage".equals(name)) {
			// Page numbers count from 1, so page 1 reads index 0; a number below 1 or above 8
			// makes this array access throw ArrayIndexOutOfBoundsException.
			return this.manualPages[this.pageNumber - 1];
		}
		if ("nextPageVisible".equals(name)) {
			// With eight pages, page 7 gives 8, which is not above 8, so the result is "true";
			// page 8 gives 9 and "false".
			if (this.pageNumber + 1 > this.manualPages.length) {
				return "false";
			}
			return "true";
		}
		if ("nextPageNumber".equals(name)) {
			// Computed without a bound check, so page 8 yields "9"; only nextPageVisible tells
			// whether that page exists.
			return new StringBuffer().append(this.pageNumber + 1).toString();
		}
		// Unknown names are passed to the base Binding lookup rather than answered with null.
		return super.getVariable(name);
	}
}
