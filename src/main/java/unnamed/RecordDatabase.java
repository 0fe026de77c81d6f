/*
 * Keeps news items, artists, stage items, POIs, pages and per-id timestamps in six MIDP record
 * stores, one per kind, which open() must create or open before any other call. The object kinds
 * share one path: save* serializes the object, adds it to get a record ID, stores that ID in rowId
 * and rewrites the record; read* parses the bytes back field by field; load* enumerates a store
 * and reads each record; find* scans load*'s result for a data id; and delete* finds by id, then
 * removes by rowId. Record-store failures are printed and rethrown as DataException, while parse
 * errors inside read* are printed and swallowed. Time records hold only an int id and a long
 * value, and saveTime inserts or overwrites them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordDatabase
{
	/**
	 * Each store handle stays null until open() assigns it; no method here reopens a store, so
	 * every call before open() fails on a null handle.
	 */
	public RecordStore newsStore;
	public RecordStore artistStore;
	public RecordStore stageStore;
	public RecordStore poiStore;
	public RecordStore timeStore;
	public RecordStore pageStore;
	
	public final void open()
	{
		// openRecordStore with true creates a missing store; if one call throws, the stores opened
		// before it stay open and the later fields stay null.
		try {
			this.newsStore = RecordStore.openRecordStore("news", true);
			this.stageStore = RecordStore.openRecordStore("stages", true);
			this.artistStore = RecordStore.openRecordStore("artist", true);
			this.poiStore = RecordStore.openRecordStore("pois", true);
			this.timeStore = RecordStore.openRecordStore("time", true);
			this.pageStore = RecordStore.openRecordStore("pages", true);
		} catch(RecordStoreException ex) {
			throw new DataException(ex);
		}
	}
	
	/**
	 * Finding by data id loads and parses every news record first, then the record named by rowId
	 * is deleted; an unknown id returns without touching the store.
	 */
	public final void deleteNews(int id)
	{
		final NewsItem i;

		if ((i = this.findNews(id)) == null) {
			return;
		}

		// rowId is the record-store ID that saveNews wrote into the record, which is separate from
		// the data id used for the lookup.
		final int rowId = i.rowId;

		try {
			this.newsStore.deleteRecord(rowId);
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		} catch(RecordStoreException ex3) {
			ex3.printStackTrace();

			throw new DataException(ex3);
		}
	}
	
	/**
	 * Looks the artist up by its data id, then deletes its artistStore record by rowId.
	 * An unknown id returns without error.
	 */
	public final void deleteArtist(int id)
	{
		final Artist i;

		if ((i = this.findArtist(id)) == null) {
			return;
		}

		final int rowId = i.rowId;

		try {
			this.artistStore.deleteRecord(rowId);
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		} catch(RecordStoreException ex3) {
			ex3.printStackTrace();

			throw new DataException(ex3);
		}
	}
	
	/**
	 * Each call re-reads the whole news store through loadNews, then scans it linearly; with
	 * duplicate ids the first one in enumeration order wins, and null means no match.
	 */
	public final NewsItem findNews(int id)
	{
		final Vector newsList;
		final int size;
		int i;
		
		for (newsList = this.loadNews(), size = newsList.size(), i = 0; i < size; ++i) {
			final NewsItem newsItem;

			if ((newsItem = (NewsItem)newsList.elementAt(i)).id == id) {
				return newsItem;
			}
		}

		return null;
	}
	
	/**
	 * Builds a new Vector on every call; an empty store yields an empty Vector, never null.
	 */
	public final Vector loadNews()
	{
		final Vector v;
		final RecordEnumeration newsStoreEnumeration;
		int nextRecordId;

		v = new Vector();

		try {
			// A null filter and comparator take every record in an implementation-defined order,
			// and keepUpdated false means the enumeration ignores changes made after it was
			// created.
			newsStoreEnumeration = this.newsStore.enumerateRecords(null, null, false);
			while (newsStoreEnumeration.hasNextElement()) {
				nextRecordId = newsStoreEnumeration.nextRecordId();
				v.addElement(this.readNews(nextRecordId));
			}
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		}

		return v;
	}
		
	/**
	 * rid is a record-store ID, not a data id; a missing or deleted ID surfaces as a DataException
	 * wrapping InvalidRecordIDException.
	 */
	public NewsItem readNews(int rid)
	{
		NewsItem item = null;
		
		byte[] b = null;
		
		try {
			b = this.newsStore.getRecord(rid);
		}
		catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
			throw new DataException(ex);
		}
		catch (InvalidRecordIDException ex2) {
			ex2.printStackTrace();
			throw new DataException(ex2);
		}
		catch (RecordStoreException ex3) {
			ex3.printStackTrace();
			throw new DataException(ex3);
		}
		
		// Field order must match the bytes NewsItem.serialize produces: int id, int rowId, long
		// date, then title, body and url as UTF strings. If the bytes run out partway, the
		// IOException is printed and the partly filled item is returned rather than null.
		try {
			item = new NewsItem();
			ByteArrayInputStream bis = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(bis);
			item.id = dis.readInt();
			item.rowId = dis.readInt();
			item.date = dis.readLong();
			item.title = dis.readUTF();
			item.body = dis.readUTF();
			item.url = dis.readUTF();
			
			dis.close();
			bis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return item;
	}
		
	/**
	 * Returns the record ID the store assigned, which is also left in item.rowId.
	 */
	public int saveNews(NewsItem item)
	{	
		byte[] b = null;
		try {
			b = item.serialize();
		}
		catch (IOException e) {
			e.printStackTrace();

			throw new DataException(e);
		}
		
		try {
			// The record ID is only known after addRecord, so the item is written once, rowId is
			// set, and the record is rewritten. Example: if the store assigns 7, rowId becomes 7,
			// the stored bytes carry 7, and readNews later yields rowId 7, which deleteNews passes
			// to deleteRecord.
			final int recId = this.newsStore.addRecord(b, 0, b.length);
			item.rowId = recId;

			try {
				b = item.serialize();
			}
			catch (IOException e2) {
				// If this second serialize throws, the exception is only printed and b still holds
				// the first bytes, which setRecord then writes.
				e2.printStackTrace();
			}

			this.newsStore.setRecord(recId, b, 0, b.length);
			
			return recId;
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(RecordStoreFullException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		} catch(RecordStoreException ex3) {
			ex3.printStackTrace();

			throw new DataException(ex3);
		}
	}

	/**
	 * rowId must be a valid record ID in artistStore, as set by saveArtist. If toBytes throws,
	 * setRecord is never reached, the stored record stays unchanged and a DataException says so.
	 */
	public final void updateArtist(Artist artist) 
	{
		try {
			// The length comes from a second toBytes call, so both calls must produce arrays of
			// the same length for setRecord to write the whole record.
			this.artistStore.setRecord(artist.rowId, artist.toBytes(), 0, artist.toBytes().length);
		} catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch (InvalidRecordIDException ex2) {
			ex2.printStackTrace();
			
			throw new DataException(ex2);
		} catch (RecordStoreException ex3) {
			ex3.printStackTrace();
			
			throw new DataException(ex3);
		} catch (IOException e) {
			e.printStackTrace();

			throw new DataException(e);
		}
	}

	/**
	 * Reloads every artist record on each call and returns the first whose data id matches, or
	 * null.
	 */
	public final Artist findArtist(int id)
	{
		final Vector artistList;
		final int size;
		int i;

		for (artistList = this.loadArtists(), size = artistList.size(), i = 0; i < size; ++i) {
			final Artist artist;

			if ((artist = (Artist)artistList.elementAt(i)).id == id) {
				return artist;
			}
		}

		return null;
	}

	/**
	 * The argument is passed straight to readArtist as a record-store ID, not as a position in
	 * loadArtists' Vector; an ID with no record throws DataException.
	 */
	public final Artist getArtist(int index) 
	{
		return this.readArtist(index);
	}
	
	/**
	 * Artist records are read from artistStore.
	 */
	public final Vector loadArtists()
	{
		final Vector v;
		final RecordEnumeration artistStoreEnumeration;
		int nextRecordId;

		v = new Vector();

		try {
			// Same enumeration settings as loadNews: every record, in an order the platform
			// chooses.
			artistStoreEnumeration = this.artistStore.enumerateRecords(null, null, false);

			while (artistStoreEnumeration.hasNextElement()) {
				nextRecordId = artistStoreEnumeration.nextRecordId();
				v.addElement(this.readArtist(nextRecordId));
			}
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		}

		return v;
	}
	
	/**
	 * Returns only artists marked favorite.
	 */
	public final Vector loadFavoriteArtists()
	{
		final Vector v;
		final RecordEnumeration artistStoreEnumeration;
		int nextRecordId;

		v = new Vector();

		try {
			artistStoreEnumeration = this.artistStore.enumerateRecords(null, null, false);

			while (artistStoreEnumeration.hasNextElement()) {
				nextRecordId = artistStoreEnumeration.nextRecordId();

				final Artist artist = this.readArtist(nextRecordId);

				// favorite was set in readArtist from the stored int, true only when it equals 1.
				if (artist.favorite) {
				    v.addElement(artist);
				}
			}
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		}

		return v;
	}
	
	/**
	 * Compares stageIndex against the given one.
	 */
	public final Vector loadArtistsByStage(int stageIndex)
	{
		final Vector v;
		final RecordEnumeration artistStoreEnumeration;
		int nextRecordId;

		v = new Vector();

		try {
			artistStoreEnumeration = this.artistStore.enumerateRecords(null, null, false);

			while (artistStoreEnumeration.hasNextElement()) {
				nextRecordId = artistStoreEnumeration.nextRecordId();

				final Artist artist = this.readArtist(nextRecordId);

				// stageIndex is compared, not stageId, although readArtist fills both from the
				// record.
				if (artist.stageIndex == stageIndex) {
					v.addElement(artist);
				}
			}
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		}

		return v;
	}
	
	/**
	 * Compares the day against the artist's day number.
	 */
	public final Vector loadArtistsByDay(int day)
	{
		final Vector v;
		final RecordEnumeration artistStoreEnumeration;
		int nextRecordId;

		v = new Vector();

		try {
			artistStoreEnumeration = this.artistStore.enumerateRecords(null, null, false);

			while (artistStoreEnumeration.hasNextElement()) {
				nextRecordId = artistStoreEnumeration.nextRecordId();

				final Artist artist = this.readArtist(nextRecordId);

				// Prints each artist's name and day to standard output for every record read,
				// whether or not it matches.
				System.out.println(String.valueOf(artist.name) + artist.day);

				if (artist.day == day) {
					v.addElement(artist);
				}
			}
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		}

		return v;
	}
	
	/**
	 * Both conditions must hold: the day number equals day and stageIndex equals the given one.
	 */
	public final Vector loadArtistsByStageAndDay(int stageIndex, int day)
	{
		final Vector v;
		final RecordEnumeration artistStoreEnumeration;
		int nextRecordId;

		v = new Vector();

		try {
			artistStoreEnumeration = this.artistStore.enumerateRecords(null, null, false);

			while (artistStoreEnumeration.hasNextElement()) {
				nextRecordId = artistStoreEnumeration.nextRecordId();

				final Artist artist = this.readArtist(nextRecordId);

				// Both fields must match; for example stageIndex 2 with day 1 excludes an artist
				// on stage 2 whose day is 3.
				if (artist.day == day && artist.stageIndex == stageIndex) {
					v.addElement(artist);
				}
			}
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		}

		return v;
	}
	
	/**
	 * Like readNews, a missing record ID becomes a DataException, while a short or malformed
	 * record returns a partly filled Artist.
	 */
	public Artist readArtist(int rid)
	{
		Artist item = null;
		
		byte[] b = null;
		
		try {
			b = this.artistStore.getRecord(rid);
		}
		catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
			throw new DataException(ex);
		}
		catch (InvalidRecordIDException ex2) {
			ex2.printStackTrace();
			throw new DataException(ex2);
		}
		catch (RecordStoreException ex3) {
			ex3.printStackTrace();
			throw new DataException(ex3);
		}
		
		// Field order must match what Artist.toBytes writes: two ints, two UTF strings, two ints,
		// three longs, five UTF strings, the favorite int, the day int and two more UTF strings.
		try {
			item = new Artist();
			ByteArrayInputStream bis = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(bis);
			item.id = dis.readInt();
			item.rowId = dis.readInt();
			item.name = dis.readUTF();
			item.bio = dis.readUTF();
			item.stageId = dis.readInt();
			item.stageIndex = dis.readInt();
			item.startTime = dis.readLong();
			item.endTime = dis.readLong();
			item.updateTime = dis.readLong();
			item.url = dis.readUTF();
			item.facebook = dis.readUTF();
			item.myspace = dis.readUTF();
			item.twitter = dis.readUTF();
			item.festivalLink = dis.readUTF();
			// Only the exact value 1 gives true; a stored 0 or 2 both give false.
			item.favorite = dis.readInt() == 1;
			item.day = dis.readInt();
			item.weekday = dis.readUTF();

			item.timeLabel = dis.readUTF();

			dis.close();
			bis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return item;
	}
	
	int saveArtist(Artist item)
	{	
		// Returns the new record ID; serialization failure before any store write throws
		// DataException, so nothing is added.
		byte[] b = null;
		try {
			b = item.toBytes();
		}
		catch (IOException e) {
			e.printStackTrace();

			throw new DataException(e);
		}
		
		try {
			// addRecord assigns the record ID, which is kept in rowId and written back with
			// setRecord. updateArtist later uses rowId as the record ID to overwrite, so the two
			// must stay in step.
			final int recId = this.artistStore.addRecord(b, 0, b.length);
			item.rowId = recId;

			try {
				b = item.toBytes();
			}
			catch (IOException e2) {
				e2.printStackTrace();
			}

			this.artistStore.setRecord(recId, b, 0, b.length);
			
			return recId;
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(RecordStoreFullException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		} catch(RecordStoreException ex3) {
			ex3.printStackTrace();

			throw new DataException(ex3);
		}
	}
	
	/**
	 * Matches on id over records from stageStore and returns null when none matches.
	 */
	public final ArtistItem findStage(int id)
	{
		final Vector stageList;
		final int size;
		int i;
		
		for (stageList = this.loadStages(), size = stageList.size(), i = 0; i < size; ++i) {
			final ArtistItem stage;

			// Each call reparses the whole stage store through loadStages before matching.
			if ((stage = (ArtistItem)stageList.elementAt(i)).id == id) {
				return stage;
			}
		}

		return null;
	}
	
	/**
	 * Looks the item up by id, then deletes the stageStore record named by its rowId. An unknown
	 * id does nothing.
	 */
	public final void deleteStage(int id)
	{
		final ArtistItem i;

		if ((i = this.findStage(id)) == null) {
			return;
		}

		final int rowId = i.rowId;

		try {
			this.stageStore.deleteRecord(rowId);
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		} catch(RecordStoreException ex3) {
			ex3.printStackTrace();

			throw new DataException(ex3);
		}
	}
	
	/**
	 * Returns the record count, which is 0 for an empty store, and -1 when the store is not open
	 * instead of throwing.
	 */
	public final int countStages()
	{
		try {
			return this.stageStore.getNumRecords();
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			return -1;
		}
	}
	
	/**
	 * Matches on the priority field, not id, and returns the first hit in enumeration order, or null.
	 */
	public final ArtistItem findStageByPriority(int priority) {
		final RecordEnumeration stageStoreEnumeration;
		int nextRecordId;
		ArtistItem stage;

		try {
			stageStoreEnumeration = this.stageStore.enumerateRecords(null, null, false);

			while (stageStoreEnumeration.hasNextElement()) {
				nextRecordId = stageStoreEnumeration.nextRecordId();
				stage = this.readStage(nextRecordId);

				// When several stages share a priority, the one reached first in the unspecified
				// enumeration order is returned.
				if (stage.priority == priority) {
					return stage;
				}
			}

			return null;
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		}
	}
	
	public final Vector loadStages()
	{
		final Vector v;
		final RecordEnumeration stageStoreEnumeration;
		int nextRecordId;

		v = new Vector();

		try {
			stageStoreEnumeration = this.stageStore.enumerateRecords(null, null, false);

			while (stageStoreEnumeration.hasNextElement()) {
				nextRecordId = stageStoreEnumeration.nextRecordId();
				v.addElement(this.readStage(nextRecordId));
			}
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		}

		return v;
	}
	
	/**
	 * Stage items are read as ArtistItem objects; a missing record throws DataException, while a
	 * parse failure returns the partly filled item.
	 */
	public ArtistItem readStage(int rid)
	{
		ArtistItem item = null;
		
		byte[] b = null;
		
		try {
			b = this.stageStore.getRecord(rid);
		}
		catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
			throw new DataException(ex);
		}
		catch (InvalidRecordIDException ex2) {
			ex2.printStackTrace();
			throw new DataException(ex2);
		}
		catch (RecordStoreException ex3) {
			ex3.printStackTrace();
			throw new DataException(ex3);
		}
		
		try {
			item = new ArtistItem();
			ByteArrayInputStream bis = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(bis);
			item.id = dis.readInt();
			item.rowId = dis.readInt();
			item.name = dis.readUTF();
			item.description = dis.readUTF();
			item.priority = dis.readInt();

			// The last UTF field is passed whole to parseCoordinates.
			item.parseCoordinates(dis.readUTF());
			
			dis.close();
			bis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return item;
	}
	
	/**
	 * Returns the record ID, which deleteStage later reads back from rowId.
	 */
	int saveStage(ArtistItem item)
	{	
		byte[] b = null;
		try {
			b = item.serialize();
		}
		catch (IOException e) {
			e.printStackTrace();

			throw new DataException(e);
		}
		
		try {
			// Same two-step write as saveNews: rowId is filled from addRecord, then the record is
			// rewritten. deleteStage deletes by this rowId.
			final int recId = this.stageStore.addRecord(b, 0, b.length);
			item.rowId = recId;

			try {
				b = item.serialize();
			}
			catch (IOException e2) {
				e2.printStackTrace();
			}

			this.stageStore.setRecord(recId, b, 0, b.length);
			
			return recId;
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(RecordStoreFullException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		} catch(RecordStoreException ex3) {
			ex3.printStackTrace();

			throw new DataException(ex3);
		}
	}
	
	/**
	 * Linear scan over a full reload of the POI store, returning the first POI with a matching
	 * data id or null.
	 */
	public final PoiRecord findPoi(int id)
	{
		final Vector poiList;
		final int size;
		int i;

		for (poiList = this.loadPois(), size = poiList.size(), i = 0; i < size; ++i) {
			final PoiRecord poiItem;

			if ((poiItem = (PoiRecord)poiList.elementAt(i)).id == id) {
				return poiItem;
			}
		}

		return null;
	}
	
	/**
	 * Deletes by the record ID held in rowId, as set by savePoi. An unknown id does nothing.
	 */
	public final void deletePoi(int id)
	{
		final PoiRecord i;

		if ((i = this.findPoi(id)) == null) {
			return;
		}

		// Prints the POI name to standard output before the delete is attempted.
		System.out.println("removing poi " + i.name);

		final int rowId = i.rowId;

		try {
			this.poiStore.deleteRecord(rowId);
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		} catch(RecordStoreException ex3) {
			ex3.printStackTrace();

			throw new DataException(ex3);
		}
	}
		
	/**
	 * The argument is used directly as a poiStore record ID, so it must come from savePoi's return
	 * value or an enumeration.
	 */
	public final PoiRecord getPoi(int index)
	{
		return this.readPoi(index);
	}
	
	public final Vector loadPois()
	{
		final Vector v;
		final RecordEnumeration poiStoreEnumeration;
		int nextRecordId;

		v = new Vector();

		try {
			poiStoreEnumeration = this.poiStore.enumerateRecords(null, null, false);
			
			while (poiStoreEnumeration.hasNextElement()) {
				nextRecordId = poiStoreEnumeration.nextRecordId();
				v.addElement(this.readPoi(nextRecordId));
			}
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		}

		return v;
	}
	
	/**
	 * Keeps only the first POI for each name, in enumeration order, so later POIs sharing a name
	 * are dropped.
	 */
	public final Vector loadUniquePois()
	{
		final Vector v;
		final Vector names;
		final RecordEnumeration poiStoreEnumeration;
		int nextRecordId;

		v = new Vector();
		names = new Vector();

		try {
			poiStoreEnumeration = this.poiStore.enumerateRecords(null, null, false);
			
			while (poiStoreEnumeration.hasNextElement()) {
				nextRecordId = poiStoreEnumeration.nextRecordId();
				
				final PoiRecord poi = this.readPoi(nextRecordId);

				// Vector.contains compares with equals, so names match by content: two POIs both
				// named "Bar" keep only the first one read.
				if (!names.contains(poi.name)) {
					v.addElement(poi);
					names.addElement(poi.name);
				}
			}
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		}

		return v;
	}
	
	/**
	 * A POI is kept only when its iconType is 0 and no earlier kept POI has the same name; the
	 * names list starts empty on every call.
	 */
	public final Vector loadActivePois(final int groupId)
	{
		final Vector v;
		final Vector names;
		final RecordEnumeration poiStoreEnumeration;
		int nextRecordId;

		v = new Vector();
		names = new Vector();

		try {
			poiStoreEnumeration = this.poiStore.enumerateRecords(null, null, false);
			
			while (poiStoreEnumeration.hasNextElement()) {
				nextRecordId = poiStoreEnumeration.nextRecordId();
				
				final PoiRecord poi = this.readPoi(nextRecordId);

				// The name is added to names only for POIs that pass the iconType test, so a
				// skipped POI does not block a later one with the same name.
				if (poi.iconType == 0 && !names.contains(poi.name)) {
					v.addElement(poi);
					names.addElement(poi.name);
				}
			}
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		}

		return v;
	}
	
	/**
	 * Unlike the other kinds, rowId is the third field here, after id and groupId, so this order
	 * must match PoiRecord.serialize exactly.
	 */
	public PoiRecord readPoi(int rid)
	{
		PoiRecord item = null;
		
		byte[] b = null;
		
		try {
			b = this.poiStore.getRecord(rid);
		}
		catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
			throw new DataException(ex);
		}
		catch (InvalidRecordIDException ex2) {
			ex2.printStackTrace();
			throw new DataException(ex2);
		}
		catch (RecordStoreException ex3) {
			ex3.printStackTrace();
			throw new DataException(ex3);
		}
		
		try {
			item = new PoiRecord();
			
			ByteArrayInputStream bis = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(bis);
			item.id = dis.readInt();
			item.groupId = dis.readInt();
			item.rowId = dis.readInt();
			item.timestamp = dis.readLong();
			item.name = dis.readUTF();
			item.imageUrl = dis.readUTF();
			item.url = dis.readUTF();
			item.text = dis.readUTF();

			// parsePoints consumes the UTF string between text and iconType, so the two trailing
			// ints are read only after it.
			item.parsePoints(dis.readUTF());

			// iconType and priority are the last two fields; a record that ends early leaves them
			// at their defaults and the POI is still returned.
			item.iconType = dis.readInt();
			item.priority = dis.readInt();
			
			dis.close();
			bis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return item;
	}
		
	int savePoi(PoiRecord item)
	{	
		// Returns the record ID assigned by addRecord, also stored in item.rowId.
		byte[] b = null;
		try {
			b = item.serialize();
		}
		catch (IOException e) {
			e.printStackTrace();

			throw new DataException(e);
		}
		
		try {
			// addRecord assigns the record ID, so the POI is written once, the ID is stored in
			// rowId, and the record is written again so the stored bytes carry it. deletePoi
			// reads rowId back as the record ID to delete.
			final int recId = this.poiStore.addRecord(b, 0, b.length);
			item.rowId = recId;

			try {
				b = item.serialize();
			}
			catch (IOException e2) {
				e2.printStackTrace();
			}

			this.poiStore.setRecord(recId, b, 0, b.length);
			
			return recId;
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(RecordStoreFullException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		} catch(RecordStoreException ex3) {
			ex3.printStackTrace();

			throw new DataException(ex3);
		}
	}
	
	/**
	 * Writes a time record for id, overwriting the existing one when found and adding a new record
	 * otherwise.
	 */
	public final void saveTime(final long time, final int id)
	{
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		final DataOutputStream dos = new DataOutputStream(bos);
		try {
			// A time record is 12 bytes: a 4-byte id followed by an 8-byte long, the same layout
			// getTimeFor and findTimeRecordId read.
			dos.writeInt(id);
			dos.writeLong(time);
			dos.close();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		final byte[] b = bos.toByteArray();
		try {
			try {
				// findTimeRecordId returns -1 when no record has this id, and record IDs start at
				// 1, so setRecord throws and control reaches the add path below; any other
				// exception from the lookup or setRecord also ends in addRecord.
				this.timeStore.setRecord(this.findTimeRecordId(id), b, 0, b.length);
			}
			catch (Exception ex4) {
				// no record for this id yet: add a new one
				this.timeStore.addRecord(b, 0, b.length);
			}
		}
		catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(RecordStoreFullException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		} catch(RecordStoreException ex3) {
			ex3.printStackTrace();

			throw new DataException(ex3);
		}
	}
	
	/**
	 * Scans every time record and returns the long stored after the first matching id; -1L means
	 * no record matched, and an IOException while reading also ends in -1L.
	 */
	public final long getTimeFor(final int id)
	{
		try {
			final RecordEnumeration timeStoreEnumeration = this.timeStore.enumerateRecords(null, null, false);

			while (timeStoreEnumeration.hasNextElement()) {
				final int nextRecordId = timeStoreEnumeration.nextRecordId();

				final byte[] b = this.timeStore.getRecord(nextRecordId);

				final ByteArrayInputStream bis = new ByteArrayInputStream(b);
				final DataInputStream dis = new DataInputStream(bis);

				final int i = dis.readInt();
				final long l = dis.readLong();

				dis.close();
				bis.close();

				// The whole record is parsed before comparing, so a record shorter than 12 bytes
				// raises IOException and stops the scan.
				if (id == i) {
					return l;
				}
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		catch (RecordStoreNotOpenException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		} catch(InvalidRecordIDException ex3) {
			ex3.printStackTrace();

			throw new DataException(ex3);
		} catch(RecordStoreException ex4) {
			ex4.printStackTrace();

			throw new DataException(ex4);
		}
		
		return -1L;
	}
	
	/**
	 * Reparses the whole page store on each call and returns the first page with a matching data
	 * id, or null.
	 */
	public final Page findPage(int id)
	{
		final Vector pageList;
		final int size;
		int i;
		
		for (pageList = this.loadPages(), size = pageList.size(), i = 0; i < size; ++i) {
			final Page pageItem;

			if ((pageItem = (Page)pageList.elementAt(i)).id == id) {
				return pageItem;
			}
		}

		return null;
	}
	
	/**
	 * Looks up by id and deletes by rowId. An unknown id does nothing.
	 */
	public final void deletePage(int id)
	{
		final Page i;

		if ((i = this.findPage(id)) == null) {
			return;
		}

		final int rowId = i.rowId;

		try {
			this.pageStore.deleteRecord(rowId);
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		} catch(RecordStoreException ex3) {
			ex3.printStackTrace();

			throw new DataException(ex3);
		}
	}
	
	/**
	 * Every page record is read in enumeration order; an empty store gives an empty Vector.
	 */
	public final Vector loadPages()
	{
		final Vector v;
		final RecordEnumeration pageStoreEnumeration;
		int nextRecordId;

		v = new Vector();

		try {
			pageStoreEnumeration = this.pageStore.enumerateRecords(null, null, false);
			
			while (pageStoreEnumeration.hasNextElement()) {
				nextRecordId = pageStoreEnumeration.nextRecordId();
				v.addElement(this.readPage(nextRecordId));
			}
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(InvalidRecordIDException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		}

		return v;
	}
	
	/**
	 * A missing record ID throws DataException; a record that ends early yields a Page with the
	 * remaining fields at their defaults.
	 */
	public Page readPage(int rid)
	{
		Page item = null;
		
		byte[] b = null;
		
		try {
			b = this.pageStore.getRecord(rid);
		}
		catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
			throw new DataException(ex);
		}
		catch (InvalidRecordIDException ex2) {
			ex2.printStackTrace();
			throw new DataException(ex2);
		}
		catch (RecordStoreException ex3) {
			ex3.printStackTrace();
			throw new DataException(ex3);
		}
		
		// Field order must match Page.serialize: id, rowId, title, content, updateTime.
		try {
			item = new Page();
			ByteArrayInputStream bis = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(bis);
			item.id = dis.readInt();
			item.rowId = dis.readInt();
			item.title = dis.readUTF();
			item.content = dis.readUTF();
			item.updateTime = dis.readLong();
			
			dis.close();
			bis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return item;
	}
	
	/**
	 * Same two-step write as saveNews, so the stored rowId equals the returned record ID that
	 * deletePage later uses.
	 */
	int savePage(Page item)
	{	
		byte[] b = null;
		try {
			b = item.serialize();
		}
		catch (IOException e) {
			e.printStackTrace();

			throw new DataException(e);
		}
		
		try {
			final int recId = this.pageStore.addRecord(b, 0, b.length);
			item.rowId = recId;

			try {
				b = item.serialize();
			}
			catch (IOException e2) {
				e2.printStackTrace();
			}

			this.pageStore.setRecord(recId, b, 0, b.length);
			
			return recId;
		} catch(RecordStoreNotOpenException ex) {
			ex.printStackTrace();

			throw new DataException(ex);
		} catch(RecordStoreFullException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		} catch(RecordStoreException ex3) {
			ex3.printStackTrace();

			throw new DataException(ex3);
		}
	}
	
	/**
	 * Returns the record-store ID of the first time record whose leading int equals id, or -1 when
	 * none matches or an IOException stops the scan.
	 */
	private int findTimeRecordId(final int id) {
		try {
			final RecordEnumeration timeStoreEnumeration = this.timeStore.enumerateRecords(null, null, false);

			while (timeStoreEnumeration.hasNextElement()) {
				final int nextRecordId = timeStoreEnumeration.nextRecordId();

				final byte[] b = this.timeStore.getRecord(nextRecordId);

				final ByteArrayInputStream bis = new ByteArrayInputStream(b);
				final DataInputStream dis = new DataInputStream(bis);

				// Only the leading id is read; the trailing long is not needed to locate the
				// record.
				final int i = dis.readInt();

				dis.close();
				bis.close();

				if (id == i) {
					return nextRecordId;
				}
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		catch (RecordStoreNotOpenException ex2) {
			ex2.printStackTrace();

			throw new DataException(ex2);
		} catch(InvalidRecordIDException ex3) {
			ex3.printStackTrace();

			throw new DataException(ex3);
		} catch(RecordStoreException ex4) {
			ex4.printStackTrace();

			throw new DataException(ex4);
		}
		
		return -1;
	}
	
}
