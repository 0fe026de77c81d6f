package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class UtilTest {
	@Test
	public void datesRoundTripInTheFeedFormat() {
		String text = "2027-07-18T21:05:09";
		assertEquals(text, DateUtils.formatDate(DateUtils.parse(text).getTime()));
		assertEquals("9:05", DateUtils.formatTime(DateUtils.parse("2027-07-18T09:05:00").getTime()));
		assertEquals(DateUtils.parse("2027-07-16T00:00:00"), Epoch.START);
	}

	static Artist artist(String name, long start) {
		Artist a = new Artist();
		a.name = name;
		a.startTime = start;
		return a;
	}

	static Vector vector(Object... items) {
		return new Vector(Arrays.asList(items));
	}

	@Test
	public void convertersSortACopy() {
		Artist b = artist("bravo", 1), a = artist("Alpha", 3), c = artist("charlie", 2);
		Vector artists = vector(b, a, c);
		assertEquals(vector(a, b, c), RecordConverter.convert(artists, new ArtistListConverter(), true));
		assertEquals(vector(b, c, a), RecordConverter.convert(artists, new ArtistConverter(), true));
		assertEquals(vector(b, a, c), artists);
		NewsItem old = new NewsItem(), recent = new NewsItem();
		old.date = 1;
		recent.date = 2;
		assertEquals(vector(recent, old), RecordConverter.convert(vector(old, recent), new NewsConverter(), false));
		ArtistItem s1 = new ArtistItem(), s2 = new ArtistItem();
		s1.priority = 1;
		s2.priority = 2;
		assertEquals(vector(s1, s2), RecordConverter.convert(vector(s2, s1), new StageConverter(), true));
	}

	@Test
	public void parsesPointLists() {
		Tokenizer tokens = new Tokenizer(";1,2;;3,4", ";");
		assertEquals(2, tokens.countTokens());
		assertEquals("1,2", tokens.nextToken());
		assertEquals(1, tokens.countTokens());
		PoiRecord poi = new PoiRecord();
		poi.parsePoints("100,200;300,400;500,600");
		assertArrayEquals(new int[] { 100, 300, 500 }, poi.pointX);
		assertArrayEquals(new int[] { 200, 400, 600 }, poi.pointY);
	}
}
