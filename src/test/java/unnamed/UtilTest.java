/*
 * Checks that parsePoints splits a semicolon list of x,y pairs into the pointX and pointY arrays,
 * in order.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class UtilTest {
	@Test
	public void parsesPointLists() {
		PoiRecord poi = new PoiRecord();
		poi.parsePoints("100,200;300,400;500,600");
		assertArrayEquals(new int[] { 100, 300, 500 }, poi.pointX);
		assertArrayEquals(new int[] { 200, 400, 600 }, poi.pointY);
	}
}
