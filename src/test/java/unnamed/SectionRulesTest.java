/*
 * Checks the attributes that ArtistTemplateVariables derives for a favourite whose start and end
 * lie at fixed offsets from the current clock: past, playing or still to come, and the time left
 * before it starts. It then checks how PageTemplateVariables cuts a page's content into numbered
 * parts of two divs each, and how ManualTemplateVariables shows or hides the next-page link.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules behind the favourites' state and time left, and the splitting of pages and the manual. */
public class SectionRulesTest {
	/**
	 * Both times are offsets from the real clock at the moment of the call, so each state depends
	 * on when the test runs. The offsets are chosen far from the state boundaries.
	 */
	static ArtistTemplateVariables favourite(long startsIn, long endsIn) {
		Artist a = new Artist();
		a.name = "Act";
		a.timeLabel = "16:00-17:00";
		a.startTime = System.currentTimeMillis() + startsIn;
		a.endTime = System.currentTimeMillis() + endsIn;
		return new ArtistTemplateVariables(a);
	}

	@Test
	public void aFavouriteShowsItsStateAndTheTimeLeftBeforeItStarts() {
		long minute = 60000L;
		ArtistTemplateVariables passed = favourite(-90 * minute, -30 * minute);
		assertEquals("favoritePastName", passed.getAttribute("nameClass"));
		assertEquals("It's over!", passed.getAttribute("artistStage"));
		assertEquals("favorite_passed.png", passed.getAttribute("artistFavorite"));
		assertNull(passed.getAttribute("artistSeparatedTime"));
		assertEquals("false", passed.getAttribute("remainingTextVisible"));

		ArtistTemplateVariables playing = favourite(-30 * minute, 30 * minute);
		assertEquals("favoriteNowTime", playing.getAttribute("timeClass"));
		assertEquals("favorite_playing.png", playing.getAttribute("artistFavorite"));
		assertEquals(" | 16:00-17:00", playing.getAttribute("artistSeparatedTime"));

		// The extra 30 seconds keep the time left above 45 whole minutes for the short time before
		// the attributes are computed, so the text is "45m" and not "44m".
		ArtistTemplateVariables soon = favourite(45 * minute + 30000, 100 * minute);
		assertEquals("favoriteFutureStage", soon.getAttribute("stageClass"));
		assertEquals("true", soon.getAttribute("remainingTextVisible"));
		assertEquals("false", soon.getAttribute("remainingImageVisible"));
		assertEquals("45m", soon.getAttribute("remainingText"));
		// Longer waits switch units with one decimal: 90 minutes gives "1.5h", two days give
		// "2.0d".
		assertEquals("1.5h", favourite(90 * minute + 30000, 200 * minute).getAttribute("remainingText"));
		assertEquals("2.0d", favourite(2 * 1440 * minute + 30000, 3 * 1440 * minute).getAttribute("remainingText"));
	}

	@Test
	public void aPageIsSplitAtEverySecondClosingDivAndTheManualHasEightPages() {
		Page page = new Page();
		page.title = "Camping";
		// Six divs make three parts. Part n holds divs 2n-1 and 2n, so part 1 is a and b, and part
		// 3 is e and f with no next page after it.
		page.content = "<div>a</div><div>b</div><div>c</div><div>d</div><div>e</div><div>f</div>";
		PageTemplateVariables first = new PageTemplateVariables(page, 1);
		assertEquals("<div>a</div><div>b</div>", first.getAttribute("pageDescription"));
		assertEquals("true", first.getAttribute("nextPageVisible"));
		assertEquals("2", first.getAttribute("nextPageNumber"));
		PageTemplateVariables last = new PageTemplateVariables(page, 3);
		assertEquals("<div>e</div><div>f</div>", last.getAttribute("pageDescription"));
		assertEquals("false", last.getAttribute("nextPageVisible"));
		// an odd last div makes a last page of its own
		page.content = "<div>a</div><div>b</div><div>c</div>";
		// With three divs, part 1 holds a and b and part 2 holds only c.
		assertEquals("<div>c</div>", new PageTemplateVariables(page, 2).getAttribute("pageDescription"));

		// Page 7 of the manual still links onward. Page 8 does not, and its text begins with the
		// MAP heading.
		assertEquals("true", new ManualTemplateVariables(null, 7).getAttribute("nextPageVisible"));
		ManualTemplateVariables eighth = new ManualTemplateVariables(null, 8);
		assertEquals("false", eighth.getAttribute("nextPageVisible"));
		assertTrue(eighth.getAttribute("manualPage").toString().startsWith("<strong>MAP</strong>"));
	}
}
