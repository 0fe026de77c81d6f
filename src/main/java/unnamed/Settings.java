/*
 * Fetches four XML feeds over HTTP and merges their entries into the local record stores. Each
 * update method takes the same path. It builds the feed URL, with a sincedate filter when given a
 * positive timestamp, and parses the stream event by event into a Vector of new objects. It then
 * looks up each object by id and adds, overwrites or skips the stored copy. Entries marked remove
 * are deleted at once, during parsing. updateStages and updateArtists share
 * AppGlobals.dataLoader.stageIndex: the first clears it, and the next artist update rebuilds it
 * when it finds it null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.HttpConnection;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Downloads the festival data (artists, points of interest, pages and stages)
 * as XML over HTTP and stores new or changed entries.
 */
public final class Settings {
    /**
     * Each update method picks one of these endpoints and, for incremental updates, appends a
     * sincedate parameter to it.
     */
    public final static String LINEUP_URL = "http://festival-feed.example/xml/lineup.php";
    public final static String PAGES_URL = "http://festival-feed.example/xml/pages.php?show_css=0";
    public final static String POI_URL = "http://festival-feed.example/xml/poi.php";
    public final static String STAGES_URL = "http://festival-feed.example/xml/stages.php";
    
    /**
     * Merges the artist feed into the database. An updateSince of zero or less asks for the whole
     * lineup, and a positive value is formatted by DateUtils and sent as sincedate. IOExceptions
     * and DataExceptions are caught at the bottom and only printed, so the caller gets no signal
     * about whether the update ran.
     */
    public static void updateArtists(long updateSince) {
        try {
            // The stage tag handling below looks up stageIndex, so the table must exist before
            // parsing starts. If it is null, buildStageIndex is called first. updateStages drops
            // it, so it is rebuilt from the saved stages.
            if (AppGlobals.dataLoader.stageIndex == null) {
                AppGlobals.dataLoader.buildStageIndex();
            }
            HttpConnection conn = null;

            // A zero or negative updateSince skips the filter and fetches every entry.
            if (updateSince > 0) {
                String sUrl = LINEUP_URL + "?sincedate="
                        + DateUtils.formatDate(updateSince);
                conn = DataLoader.openConnection(sUrl);
            } else {
                conn = DataLoader.openConnection(LINEUP_URL);
            }

            Vector result = new Vector();
            // When openConnection gives null, result stays empty, so the merge loop below logs
            // zero entries and changes nothing.
            if (conn != null) {
                InputStreamReader isr = new InputStreamReader(conn
                        .openInputStream(), "UTF-8");
                XmlParser parser = new XmlParser();
                parser.setInput(isr);

                Artist a = null;
                boolean done = false;
                // 1 = end of document
                int d = parser.eventType;
                // The loop stops at end of document or once the closing artists tag sets done. In
                // the second case next is not called again, so nothing after that tag is read.
                while ((d != XmlParser.END_DOCUMENT) && !done) {
                    switch (d) {
                    case XmlParser.START_TAG:
                        String tag = parser.name;
                        // Tag names are lower-cased before every comparison, so Artist or ARTIST
                        // match as well.
                        if (tag.toLowerCase().equals("artist")) {
                            a = new Artist();
                            // parseInt throws NumberFormatException for a missing or non-numeric
                            // id, and neither catch below handles it, so it leaves the method.
                            a.id = Integer.parseInt(parser.getAttribute(
                                    null, "id"));
                            String rem = parser.getAttribute(null, "remove");
                            // This break only leaves the switch, and the loop still advances. With
                            // a set to null, the removed artist's child tags fail the a != null
                            // test and are ignored, and its closing tag adds nothing.
                            if (rem != null && rem.equals("true")) {
                                AppGlobals.database.deleteArtist(a.id);
                                a = null;
                                break;
                            }
                            String datestr = parser.getAttribute(null,
                                    "changedate");
                            // changedate becomes updateTime, the value the merge loop compares
                            // against the stored record to decide whether to overwrite.
                            long stamp = DateUtils.parse(datestr).getTime();
                            a.updateTime = stamp;
                        } else if (a != null) {
                            if ("artistname".equals(tag.toLowerCase())) {
                                a.name = parser.nextText();
                            } else if ("bio".equals(tag.toLowerCase())) {
                                a.bio = parser.nextText();
                            } else if ("stage".equals(tag.toLowerCase())) {
                                // stageId keeps the raw id from the feed, while a.stageIndex takes
                                // the value the shared table holds for that id. For example, if
                                // the table maps 12 to 3, stageId is 12 and stageIndex is 3.
                                int stageId = Integer.parseInt(parser.nextText());
                                a.stageId = stageId;
                                Integer index = (Integer)AppGlobals.dataLoader.stageIndex.get(new Integer(stageId));
                                // A stage id that has no entry in stageIndex leaves index null,
                                // and intValue then throws a NullPointerException. Neither catch
                                // below handles that, so it leaves this method.
                                a.stageIndex = index.intValue();
                            } else if ("timestart".equals(tag.toLowerCase())) {
                                String datestr = parser.nextText();
                                long stamp = DateUtils.parse(datestr).getTime();
                                a.startTime = stamp;
                            } else if ("timeend".equals(tag.toLowerCase())) {
                                String datestr = parser.nextText();
                                long stamp = DateUtils.parse(datestr).getTime();
                                a.endTime = stamp;
                            } else if ("url".equals(tag.toLowerCase())) {
                                a.url = parser.nextText();
                            } else if ("facebook".equals(tag.toLowerCase())) {
                                a.facebook = parser.nextText();
                            } else if ("myspace".equals(tag.toLowerCase())) {
                                a.myspace = parser.nextText();
                            } else if ("twitter".equals(tag.toLowerCase())) {
                                a.twitter = parser.nextText();
                            } else if ("festivallink".equals(tag.toLowerCase())) {
                                a.festivalLink = parser.nextText();                                
                            }
                        }
                        break;
                        
                    // computeArtistDates runs at the closing artist tag, so it sees every child
                    // field already set. A removed artist leaves a null and is not queued.
                    case XmlParser.END_TAG:
                        tag = parser.name;
                        if (tag.toLowerCase().equals("artist") && a != null) {
                            DataLoader.computeArtistDates(a);
                            result.addElement(a);
                        } else if (tag.toLowerCase().equals("artists")) {
                            // All done, exit loop
                            done = true;
                        }
                        break;

                    }
                    if (!done) {
                        d = parser.next();
                    }
                }

                // These closes run only when the loop finishes normally; an exception thrown
                // earlier goes to the catches without reaching them.
                isr.close();
                conn.close();
            }

            // s counts every parsed entry that was not removed, not only those that will change.
            int s = result.size();
            System.err.println("Updating " + s + " artists");

            // New ids are saved, entries with a later changedate replace the stored copy, and
            // equal or older ones are skipped. For example, with a stored updateTime of 1000, a
            // feed value of 1000 logs "No changes" and 1500 updates.
            for (int i = 0; i < s; i++) {
                Artist a = (Artist) result.elementAt(i);
                Artist existing = AppGlobals.database.findArtist(a.id);
                if (existing == null) {
                    AppGlobals.database.saveArtist(a);
                    System.err.println("Adding " + a.name);
                } else if (a.updateTime > existing.updateTime) {
                    // The stored record's rowId is copied so that updateArtist writes over the
                    // same record instead of creating a new one; the user's favourite flag stays.
                    a.rowId = existing.rowId;
                    a.favorite = existing.favorite;
                    AppGlobals.database.updateArtist(a);
                    System.err.println("Updating " + a.name);
                } else {
                    System.err.println("No changes to " + a.name);
                }
            }

        } catch (DataException e) {
            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();

        }
    }
    
    /**
     * Same flow as updateArtists for points of interest, ending at the pois tag. Changed records
     * are written straight into poiStore instead of going through a database update method.
     */
    public static void updatePois(long updateSince) {
        try {
            HttpConnection conn = null;
            if (updateSince > 0) {
                String sUrl = POI_URL + "?sincedate="
                        + DateUtils.formatDate(updateSince);
                conn = DataLoader.openConnection(sUrl);
            } else {
                conn = DataLoader.openConnection(POI_URL);
            }

            Vector result = new Vector();
            if (conn != null) {
                InputStreamReader isr = new InputStreamReader(conn.openInputStream(), "UTF-8");
                XmlParser parser = new XmlParser();
                parser.setInput(isr);

                PoiRecord a = null;
                boolean done = false;
                // 1 = end of document
                int d = parser.eventType;
                while ((d != XmlParser.END_DOCUMENT) && !done) {
                    switch (d) {
                    case XmlParser.START_TAG:
                        String tag = parser.name;
                        // Each item element is one point. Its id and changedate come from
                        // attributes and its other fields from child tags.
                        if (tag.toLowerCase().equals("item")) {
                            a = new PoiRecord();                            
                            a.id = Integer.parseInt(parser.getAttribute(
                                    null, "id"));
                            String rem = parser.getAttribute(null, "remove");
                            if (rem != null && rem.equals("true")) {
                                AppGlobals.database.deletePoi(a.id);
                                a = null;
                                break;
                            }
                            
                            
                            String datestr = parser.getAttribute(null,
                                    "changedate");
                            long stamp = DateUtils.parse(datestr).getTime();
                            a.timestamp = stamp;
                        } else if (a != null) {
                            if ("name".equals(tag.toLowerCase())) {
                                a.name = parser.nextText();
                            } else if ("image".equals(tag.toLowerCase())) {
                                a.imageUrl = parser.nextText();
                            } else if ("url".equals(tag.toLowerCase())) {
                                a.url = parser.nextText();
                            } else if ("descriptiontext".equals(tag.toLowerCase())) {
                                a.text = parser.nextText();
                            } else if ("coordinates".equals(tag.toLowerCase())) {
                                // The coordinates text goes to parsePoints whole. poitype,
                                // priority and parent must be integers, or parseInt throws.
                                a.parsePoints(parser.nextText());
                            } else if ("poitype".equals(tag.toLowerCase())) {
                                a.iconType = Integer.parseInt(parser.nextText());
                            } else if ("priority".equals(tag.toLowerCase())) {
                                a.priority = Integer.parseInt(parser.nextText());
                            } else if ("parent".equals(tag.toLowerCase())) {
                                a.groupId = Integer.parseInt(parser.nextText());
                            }
                        }
                        break;
                        
                    case XmlParser.END_TAG:
                        tag = parser.name;
                        // Unlike artists, no date step runs before an item is queued.
                        if (tag.toLowerCase().equals("item") && a != null) {                            
                            result.addElement(a);
                        } else if (tag.toLowerCase().equals("pois")) {
                            // All done, exit loop
                            done = true;
                        }
                        break;

                    }
                    if (!done) {
                        d = parser.next();
                    }
                }

                isr.close();
                conn.close();
            }

            int s = result.size();
            System.err.println("Updating " + s + " pois");

            // Same three-way merge as for artists, comparing timestamp instead of updateTime.
            for (int i = 0; i < s; i++) {
                PoiRecord a = (PoiRecord) result.elementAt(i);
                PoiRecord existing = AppGlobals.database.findPoi(a.id);
                if (existing == null) {
                    AppGlobals.database.savePoi(a);
                    System.err.println("Adding " + a.name);
                } else if (a.timestamp > existing.timestamp) {
                    // The stored record's id travels in rowId. setRecord below uses it as the
                    // record id, so the new bytes replace the existing record.
                    a.rowId = existing.rowId;
                    // Overwrite the stored record with the changed one
                    try {
                        // serialize is called twice, once for the bytes and once for the length,
                        // so both calls must give the same byte count. rowId must name a record
                        // already in poiStore, since setRecord replaces a record's data and does
                        // not create one.
                        AppGlobals.database.poiStore.setRecord(a.rowId, a.serialize(), 0, a.serialize().length);
                    } catch (RecordStoreNotOpenException e) {
                        e.printStackTrace();
                        throw new DataException(e);
                    } catch (InvalidRecordIDException e) {
                        e.printStackTrace();
                        throw new DataException(e);
                    } catch (RecordStoreException e) {
                        e.printStackTrace();
                        throw new DataException(e);
                    } catch (IOException e) {
                        // If serialize fails, only the stack trace is printed. The loop goes on, and
                        // "Updating" is still logged for this record.
                        e.printStackTrace();
                    }
                    System.err.println("Updating " + a.name);
                } else {
                    System.err.println("No changes to " + a.name);
                }
            }

        } catch (DataException e) {
            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();

        }
    }
    
    /**
     * Same flow for info pages, ending at the pages tag.
     */
    public static void updatePages(long updateSince) {
        try {
            HttpConnection conn = null;
            if (updateSince > 0) {
                // PAGES_URL already has show_css in its query string, so the filter is joined with
                // "&" instead of "?".
                String sUrl = PAGES_URL + "&sincedate="
                        + DateUtils.formatDate(updateSince);
                conn = DataLoader.openConnection(sUrl);
            } else {
                conn = DataLoader.openConnection(PAGES_URL);
            }

            Vector result = new Vector();
            if (conn != null) {
                InputStreamReader isr = new InputStreamReader(conn.openInputStream(), "UTF-8");
                XmlParser parser = new XmlParser();
                parser.setInput(isr);

                Page a = null;
                boolean done = false;
                // 1 = end of document
                int d = parser.eventType;
                while ((d != XmlParser.END_DOCUMENT) && !done) {
                    switch (d) {
                    case XmlParser.START_TAG:
                        String tag = parser.name;
                        if (tag.toLowerCase().equals("page")) {
                            a = new Page();                            
                            a.id = Integer.parseInt(parser.getAttribute(
                                    null, "id"));
                            String rem = parser.getAttribute(null, "remove");
                            if (rem != null && rem.equals("true")) {
                                AppGlobals.database.deletePage(a.id);
                                a = null;
                                break;
                            }
                            
                            
                            String datestr = parser.getAttribute(null,
                                    "changedate");
                            long stamp = DateUtils.parse(datestr).getTime();
                            a.updateTime = stamp;
                        } else if (a != null) {
                            // Only title and descriptiontext are read, and descriptiontext is
                            // stored as content; other child tags are skipped.
                            if ("title".equals(tag.toLowerCase())) {
                                a.title = parser.nextText();
                            } else if ("descriptiontext".equals(tag.toLowerCase())) {
                                a.content = parser.nextText();
                            }
                        }
                        break;
                        
                    case XmlParser.END_TAG:
                        tag = parser.name;
                        if (tag.toLowerCase().equals("page") && a != null) {                            
                            result.addElement(a);
                        } else if (tag.toLowerCase().equals("pages")) {
                            // All done, exit loop
                            done = true;
                        }
                        break;

                    }
                    if (!done) {
                        d = parser.next();
                    }
                }

                isr.close();
                conn.close();
            }

            int s = result.size();
            System.err.println("Updating " + s + " pages");

            // Same merge rule as above: a new id is saved, and a later updateTime overwrites
            // pageStore in place.
            for (int i = 0; i < s; i++) {
                Page a = (Page)result.elementAt(i);
                Page existing = AppGlobals.database.findPage(a.id);
                if (existing == null) {
                    AppGlobals.database.savePage(a);
                    System.err.println("Adding " + a.title);
                } else if (a.updateTime > existing.updateTime) {
                    // The stored rowId is copied so setRecord overwrites that record.
                    a.rowId = existing.rowId;
                    // Overwrite the stored record with the changed one
                    try {
                        // As with points, rowId selects the record to replace. An RMS failure is
                        // wrapped and ends the loop, while a serialize IOException is only
                        // printed.
                        AppGlobals.database.pageStore.setRecord(a.rowId, a.serialize(), 0, a.serialize().length);
                    } catch (RecordStoreNotOpenException e) {
                        e.printStackTrace();
                        throw new DataException(e);
                    } catch (InvalidRecordIDException e) {
                        e.printStackTrace();
                        throw new DataException(e);
                    } catch (RecordStoreException e) {
                        e.printStackTrace();
                        throw new DataException(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    System.err.println("Updating " + a.title);
                } else {
                    System.err.println("No changes to " + a.title);
                }
            }

        } catch (DataException e) {
            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();

        }
    }
    
    /**
     * Downloads stages and drops stageIndex before parsing. Changed records
     * are written straight into stageStore.
     */
    public static void updateStages(long updateSince) {
        // stageIndex is cleared only after the connection and its reader are open, so a null
        // connection or a failing openInputStream keeps the old table.
        try {
            HttpConnection conn = null;
            if (updateSince > 0) {
                String sUrl = STAGES_URL + "?sincedate="
                    + DateUtils.formatDate(updateSince);
                conn = DataLoader.openConnection(sUrl);
            } else {
                conn = DataLoader.openConnection(STAGES_URL);
            }

            Vector result = new Vector();
            if (conn != null) {
                InputStreamReader isr = new InputStreamReader(conn.openInputStream(), "UTF-8");
                XmlParser parser = new XmlParser();
                parser.setInput(isr);
                // This drops the stage table, so updateArtists rebuilds it from the saved stages. It
                // only happens when a connection was opened.
                AppGlobals.dataLoader.stageIndex = null;

                ArtistItem a = null;
                boolean done = false;
                // 1 = end of document
                int d = parser.eventType;
                while ((d != XmlParser.END_DOCUMENT) && !done) {
                    switch (d) {
                    case XmlParser.START_TAG:
                        String tag = parser.name;
                        if (tag.toLowerCase().equals("stage")) {
                            // Stage entries are keyed by the id attribute. deleteStage and
                            // findStage use the same value.
                            a = new ArtistItem();
                            a.id = Integer.parseInt(parser.getAttribute(
                                    null, "id"));
                            String rem = parser.getAttribute(null, "remove");
                            if (rem != null && rem.equals("true")) {
                                AppGlobals.database.deleteStage(a.id);
                                a = null;
                                break;
                            }
                            
                            
                            String datestr = parser.getAttribute(null,
                                    "changedate");
                            long stamp = DateUtils.parse(datestr).getTime();
                            a.updateTime = stamp;
                        } else if (a != null) {
                            // Stages read stagename instead of artistname, and their coordinates
                            // go to parseCoordinates instead of parsePoints.
                            if ("stagename".equals(tag.toLowerCase())) {
                                a.name = parser.nextText();
                            } else if ("descriptiontext".equals(tag.toLowerCase())) {
                                a.description = parser.nextText();
                            } else if ("priority".equals(tag.toLowerCase())) {
                                a.priority = Integer.parseInt(parser.nextText());
                            } else if ("coordinates".equals(tag.toLowerCase())) {
                                a.parseCoordinates(parser.nextText());
                            }
                        }
                        break;
                        
                    case XmlParser.END_TAG:
                        tag = parser.name;
                        // Each completed stage is queued here; a stage removed at its start tag
                        // leaves a null and is not.
                        if (tag.toLowerCase().equals("stage") && a != null) {                            
                            result.addElement(a);
                        } else if (tag.toLowerCase().equals("stages")) {
                            // All done, exit loop
                            done = true;
                        }
                        break;

                    }
                    if (!done) {
                        d = parser.next();
                    }
                }

                isr.close();
                conn.close();
            }

            int s = result.size();
            System.err.println("Updating " + s + " stages");

            // The next updateArtists call finds stageIndex null and rebuilds it, so stages merged
            // here are used there.
            for (int i = 0; i < s; i++) {
                ArtistItem a = (ArtistItem)result.elementAt(i);
                ArtistItem existing = AppGlobals.database.findStage(a.id);
                if (existing == null) {
                    AppGlobals.database.saveStage(a);
                    System.err.println("Adding " + a.name);
                } else if (a.updateTime > existing.updateTime) {
                    // The stored rowId is copied so setRecord overwrites that record.
                    a.rowId = existing.rowId;
                    // Overwrite the stored record with the changed one
                    try {
                        // rowId comes from the stored stage, so setRecord replaces that record's
                        // bytes. serialize must again return the same length on both calls.
                        AppGlobals.database.stageStore.setRecord(a.rowId, a.serialize(), 0, a.serialize().length);
                    } catch (RecordStoreNotOpenException e) {
                        e.printStackTrace();
                        throw new DataException(e);
                    } catch (InvalidRecordIDException e) {
                        e.printStackTrace();
                        throw new DataException(e);
                    } catch (RecordStoreException e) {
                        e.printStackTrace();
                        throw new DataException(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    System.err.println("Updating " + a.name);
                } else {
                    System.err.println("No changes to " + a.name);
                }
            }

        } catch (DataException e) {
            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();

        }
    }
}
