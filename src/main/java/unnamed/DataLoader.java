/*
 * Reads four bundled XML resources (stages, artists, points of interest, pages) with a pull parser
 * and builds one record per top-level element. Each record is saved to AppGlobals.database, unless
 * its element carries remove="true", in which case the stored record with that id is deleted
 * instead. Stages must be loaded first on the same instance, or indexed with buildStageIndex,
 * because loadArtists looks up each artist's stage id in stageIndex. computeArtistDates fills each
 * artist's derived day, weekday and time label just before it is saved.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Loads the bundled XML data files into the store behind AppGlobals.database. stageIndex maps a
 * stage id to the index under which that stage was saved.
 */
public final class DataLoader {
	/**
	 * Replaced by a fresh table on each call of loadStages or buildStageIndex. Every stage id
	 * named by an artist must be present, because loadArtists unboxes the lookup without a null
	 * check and would throw a NullPointerException.
	 */
	public Hashtable stageIndex;

	/**
	 * A SecurityException from the platform is turned into a null return, so callers must check
	 * for null. IOExceptions still propagate.
	 */
	public static HttpConnection openConnection(String url) throws IOException {
		try {
			return (HttpConnection)Connector.open(url);
		} catch(SecurityException ex) {
			return null;
		}
	}

	/**
	 * Rebuilds the table from stages already stored, mapping id to rowId, for when the stage file
	 * is not parsed again. On a DataException the trace is printed and the table keeps only the
	 * entries put before the failure, possibly none.
	 */
	void buildStageIndex() {
		this.stageIndex = new Hashtable();
		try {
			// build stage index
			Vector stages = AppGlobals.database.loadStages();
			for(int i = 0, len = stages.size(); i < len; i++) {
				ArtistItem stage = (ArtistItem)stages.elementAt(i);
				stageIndex.put(new Integer(stage.id), new Integer(stage.rowId));
			}
		} catch(DataException ex) {
			ex.printStackTrace();
		}
	}
	
	public final void loadStages() throws IOException {
		// The resource is decoded as UTF-8. The reader is closed only when parsing finishes
		// normally.
		InputStreamReader reader = new InputStreamReader(ActionDispatcher.openResource("data/stages_db.xml"), "UTF-8");
		XmlParser parser = new XmlParser();
		parser.setInput(reader);
		// parse
		int event;
		ArtistItem stage = null;
		boolean end = false;
		// Only stages saved during this run end up in the table. Removed stages and stages stored
		// earlier but absent from the file have no entry.
		this.stageIndex = new Hashtable();
		// event types: 1 = end of document, 2 = start tag, 3 = end tag
		event = parser.eventType;
		// Stops at the end of the document or once the closing stages tag is seen. In the second
		// case the end flag prevents a further parser.next(), so nothing after that tag is read.
		while(event != XmlParser.END_DOCUMENT && !end) {
			String tag;
			switch(event) {
				case XmlParser.START_TAG:
					// Tag names are compared lowercased, so "Stage" and "STAGE" also match.
					if((tag = parser.name).toLowerCase().equals("stage")) {
						stage = new ArtistItem();
						// A stage's id must be numeric. Otherwise Integer.parseInt throws
						// NumberFormatException and the whole load aborts.
						stage.id = Integer.parseInt(parser.getAttribute(null, "id"));
						// remove flag
						String attr = parser.getAttribute(null, "remove");
						// Only the exact string "true" removes the stage. "TRUE" or "yes" keep it
						// and require a changedate.
						if(attr != null && attr.equals("true")) {
							AppGlobals.database.deleteStage(stage.id);
							stage = null;
							// Leaves only the switch. With stage null, the child tags are ignored
							// until the next stage tag.
							break;
						} else {
							attr = parser.getAttribute(null, "changedate");
							// Every stage that is kept must carry a changedate, which DateUtils
							// turns into milliseconds.
							stage.updateTime = DateUtils.parse(attr).getTime();
						}
					} else if(stage != null) {
						// Child tags are only read while a stage is open. Unknown child tags, and
						// children of a removed stage, are skipped without error.
						if("stagename".equals(tag.toLowerCase())) {
							stage.name = parser.nextText();
						} else if("descriptiontext".equals(tag.toLowerCase())) {
							stage.description = parser.nextText();
						} else if("priority".equals(tag.toLowerCase())) {
							// The priority text must be a plain integer, or parsing throws.
							stage.priority = Integer.parseInt(parser.nextText());
						} else if("coordinates".equals(tag.toLowerCase())) {
							stage.parseCoordinates(parser.nextText());
						}
					}
					break;
				case XmlParser.END_TAG:
					// Removed stages left stage null, so their closing tag saves nothing.
					if((tag = parser.name).toLowerCase().equals("stage") && stage != null) {
						// save the record
						int index = AppGlobals.database.saveStage(stage);
						// If two stage elements share an id, the later save overwrites the earlier
						// index entry.
						stageIndex.put(new Integer(stage.id), new Integer(index));
					} else if(tag.toLowerCase().equals("stages")) {
						// time to finish
						end = true;
					}
					break;
			}
			if(!end) {
				event = parser.next();
			}
		}
		// cleanup
		reader.close();
	}

	/**
	 * Unlike the other loaders, this one has no end flag and parses until the end of the document.
	 * It depends on stageIndex already being filled.
	 */
	public final void loadArtists() throws IOException {
		InputStreamReader reader = new InputStreamReader(ActionDispatcher.openResource("data/artists_db.xml"), "UTF-8");
		XmlParser parser = new XmlParser();
		parser.setInput(reader);
		// parse
		int event;
		Artist artist = null;
		// event types: 1 = end of document, 2 = start tag, 3 = end tag
		for(event = parser.eventType; event != XmlParser.END_DOCUMENT; event = parser.next()) {
			String tag;
			switch(event) {
				case XmlParser.START_TAG:
					// A new artist element discards any unsaved artist whose closing tag was never
					// seen.
					if((tag = parser.name).toLowerCase().equals("artist")) {
						artist = new Artist();
						artist.id = Integer.parseInt(parser.getAttribute(null, "id"));
						// check if we need to delete it
						String attr = parser.getAttribute(null, "remove");
						if(attr != null && attr.equals("true")) {
							// delete the record
							AppGlobals.database.deleteArtist(artist.id);
							artist = null;
							break;
						} else {
							attr = parser.getAttribute(null, "changedate");
							artist.updateTime = DateUtils.parse(attr).getTime();
						}
					} else if(artist != null) {
						if("artistname".equals(tag.toLowerCase())) {
							artist.name = parser.nextText();
						} else if("bio".equals(tag.toLowerCase())) {
							artist.bio = parser.nextText();
						} else if("stage".equals(tag.toLowerCase())) {
							int stageId = Integer.parseInt(parser.nextText());
							artist.stageId = stageId;
							// Artists store both the raw stage id and the saved index of that
							// stage, taken from stageIndex.
							artist.stageIndex = ((Integer)stageIndex.get(new Integer(stageId))).intValue();
						} else if("timestart".equals(tag.toLowerCase())) {
							String timestart = parser.nextText();
							artist.startTime = DateUtils.parse(timestart).getTime();
						} else if("timeend".equals(tag.toLowerCase())) {
							String timeend = parser.nextText();
							artist.endTime = DateUtils.parse(timeend).getTime();
						} else if("url".equals(tag.toLowerCase())) {
							artist.url = parser.nextText();
						} else if("facebook".equals(tag.toLowerCase())) {
							artist.facebook = parser.nextText();
						} else if("myspace".equals(tag.toLowerCase())) {
							artist.myspace = parser.nextText();
						} else if("twitter".equals(tag.toLowerCase())) {
							artist.twitter = parser.nextText();
						} else if("festivallink".equals(tag.toLowerCase())) {
							artist.festivalLink = parser.nextText();
						}
					}
					break;
				case XmlParser.END_TAG:
					// Derived fields are computed right before saving, so the stored record
					// includes them. An artist without timestart or timeend keeps the default
					// value of those fields in the computation.
					if((tag = parser.name).toLowerCase().equals("artist") && artist != null) {
						computeArtistDates(artist);
						AppGlobals.database.saveArtist(artist);
					}
					break;
			}
		}
		// cleanup
		reader.close();
	}

	/**
	 * Sets day to a 1-based day number, weekday to a three-letter weekday, and timeLabel to
	 * "start-end".
	 */
	static void computeArtistDates(Artist artist) {
		// day number relative to the common epoch, counting from 1
		artist.day = (int)((artist.startTime - artist.startTime % 86400000L - Epoch.START.getTime()) / 86400000L) + 1;
		// set the weekday
		Calendar cal = Calendar.getInstance();
		// The day was found by cutting startTime back to UTC midnight, subtracting Epoch.START and
		// counting whole days from 1. For example, Epoch.START at UTC midnight plus 2 days and 5
		// hours gives (2 days) / 86400000 + 1 = 3. The calendar gives the epoch's weekday in the
		// default time zone.
		cal.setTime(Epoch.START);
		// compute through common epoch
		int weekDay = (cal.get(Calendar.DAY_OF_WEEK) + (artist.day - 1) - 1) % 7 + 1;
		// Calendar numbers SUNDAY as 1 through SATURDAY as 7. The sum shifts the epoch weekday by
		// day-1 and wraps into 1..7; for example, an epoch on Friday (6) and day 3 give
		// (6+2-1)%7+1 = 1, Sunday. A start far enough before the epoch makes the sum negative,
		// Java's % keeps it negative, and the weekday becomes the empty string.
		artist.weekday = weekDay == Calendar.MONDAY ? "MON" :
			weekDay == Calendar.TUESDAY ? "TUE" :
				weekDay == Calendar.WEDNESDAY ? "WED" :
					weekDay == Calendar.THURSDAY ? "THU" :
						weekDay == Calendar.FRIDAY ? "FRI" :
							weekDay == Calendar.SATURDAY ? "SAT" : 
								weekDay == Calendar.SUNDAY ? "SUN" : "";
		// compute time label
		artist.timeLabel = DateUtils.formatTime(artist.startTime) + "-" + DateUtils.formatTime(artist.endTime);
	}

	/**
	 * Static because, unlike stages and artists, it uses no instance state. Items are matched by
	 * the tag "item" and the list ends at the closing "pois" tag.
	 */
	public static void loadPois() throws IOException {
		String db = "data/pois_db.xml";
		InputStreamReader reader = new InputStreamReader(ActionDispatcher.openResource(db), "UTF-8");
		XmlParser parser = new XmlParser();
		parser.setInput(reader);
		int event;
		// parse
		PoiRecord poi = null;
		boolean end = false;
		// event types: 1 = end of document, 2 = start tag, 3 = end tag
		event = parser.eventType;
		while(event != XmlParser.END_DOCUMENT && !end) {
			String tag;
			switch(event) {
				case XmlParser.START_TAG:
					if((tag = parser.name).toLowerCase().equals("item")) {
						poi = new PoiRecord();
						poi.id = Integer.parseInt(parser.getAttribute(null, "id"));
						// check remove flag
						String attr = parser.getAttribute(null, "remove");
						if(attr != null && attr.equals("true")) {
							AppGlobals.database.deletePoi(poi.id);
							poi = null;
							break;
						} else {
							attr = parser.getAttribute(null, "changedate");
							poi.timestamp = DateUtils.parse(attr).getTime();
						}
					} else if(poi != null) {
						if("name".equals(tag.toLowerCase())) {
							poi.name = parser.nextText();
						} else if("image".equals(tag.toLowerCase())) {
							poi.imageUrl = parser.nextText();
						} else if("url".equals(tag.toLowerCase())) {
							poi.url = parser.nextText();
						} else if("descriptiontext".equals(tag.toLowerCase())) {
							poi.text = parser.nextText();
						} else if("coordinates".equals(tag.toLowerCase())) {
							// The coordinates text is handed to PoiRecord.parsePoints as a whole.
							poi.parsePoints(parser.nextText());
						} else if("poitype".equals(tag.toLowerCase())) {
							poi.iconType = Integer.parseInt(parser.nextText());
						} else if("priority".equals(tag.toLowerCase())) {
							poi.priority = Integer.parseInt(parser.nextText());
						} else if("parent".equals(tag.toLowerCase())) {
							// The parent element's numeric text becomes groupId.
							poi.groupId = Integer.parseInt(parser.nextText());
						}
					}
					break;
				case XmlParser.END_TAG:
					// Removed items leave poi null, so their closing tag saves nothing.
					if((tag = parser.name).toLowerCase().equals("item") && poi != null) {
						AppGlobals.database.savePoi(poi);
					} else if(tag.toLowerCase().equals("pois")) {
						// no more items expected
						end = true;
					}
					break;
			}
			if(!end) {
				event = parser.next();
			}
		}
		// cleanup
		reader.close();
	}

	/**
	 * Follows the same pattern as loadPois, with page elements that carry only a title and a
	 * descriptiontext, ending at the closing "pages" tag.
	 */
	public static void loadPages() throws IOException {
		String db = "data/pages_db.xml";
		InputStreamReader reader = new InputStreamReader(ActionDispatcher.openResource(db), "UTF-8");
		XmlParser parser = new XmlParser();
		parser.setInput(reader);
		int event;
		// parse
		Page page = null;
		boolean end = false;
		// event types: 1 = end of document, 2 = start tag, 3 = end tag
		event = parser.eventType;
		while(event != XmlParser.END_DOCUMENT && !end) {
			String tag;
			switch(event) {
				case XmlParser.START_TAG:
					if((tag = parser.name).toLowerCase().equals("page")) {
						page = new Page();
						page.id = Integer.parseInt(parser.getAttribute(null, "id"));
						// check remove flag
						String attr = parser.getAttribute(null, "remove");
						if(attr != null && attr.equals("true")) {
							AppGlobals.database.deletePage(page.id);
							page = null;
							break;
						} else {
							attr = parser.getAttribute(null, "changedate");
							page.updateTime = DateUtils.parse(attr).getTime();
						}
					} else if(page != null) {
						if("title".equals(tag.toLowerCase())) {
							page.title = parser.nextText();
						} else if("descriptiontext".equals(tag.toLowerCase())) {
							page.content = parser.nextText();
						}
					}
					break;
				case XmlParser.END_TAG:
					if((tag = parser.name).toLowerCase().equals("page") && page != null) {
						AppGlobals.database.savePage(page);
					} else if(tag.toLowerCase().equals("pages")) {
						// no more items expected
						end = true;
					}
					break;
			}
			if(!end) {
				event = parser.next();
			}
		}
		// cleanup
		reader.close();
	}
}
