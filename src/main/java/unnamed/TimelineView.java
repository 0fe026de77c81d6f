package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Scrollable grid of one row per stage under an hour axis, 180 pixels per hour horizontally.
 */
public final class TimelineView extends FocusableItem {
    private final int day;

    private Vector rows;

    private int rowCount;

    /**
     * Zero means unset while loadData scans for the earliest start and latest end.
     */
    private long startTime = 0;

    private long endTime = 0;

    private int hourCount; // Length of the timeline in hours

    private int startHour; // Hour the timeline starts

    /**
     * Key and drag handlers keep scroll between 0 and content size minus view size, when the
     * content is larger.
     */
    private int scrollX;

    private int scrollY;

    private int contentWidth;

    private int contentHeight;

    // Pointer drag state
    private int dragDx;

    private int dragDy;

    private int lastX;

    private int lastY;

    private int cursorX;

    private int cursorY;

    Owner listener;

    /**
     * Constructor
     */
    public TimelineView(final int day) {
        // Set the day of this view
        this.day = day;

        // Create the row container
        rows = new Vector();

        // Load data for the timeline
        loadData();
    }

    /**
     * Reset cursor coordinates to center of the screen
     */
    protected final void initBuffers(Component component) {
        // The vertical center sits axisHeight below half the height, the same line the up and down
        // keys steer the cursor towards.
        cursorX = getWidth() / 2;
        cursorY = getHeight() / 2 + Epoch.axisHeight;
    }

    /**
     * Load entry data
     */
    private void loadData() {
        // Sorted stages, one per row; none when they fail to load
        Vector stages = new Vector();
        Vector entries;

        // Attempt to load artist, title and category data
        try {
            stages = RecordConverter.sort(AppGlobals.database.loadStages(),
                    new StageConverter(), true);
        } catch (DataException e) {
            e.printStackTrace();
        }

        // Try to load entries to get start and end times of the event
        try {
            entries = AppGlobals.database.loadArtistsByDay(day);
        } catch (DataException e) {
            // With no entries both times stay zero, so hourCount becomes 1 and the grid is 180
            // pixels wide.
            entries = new Vector();
            e.printStackTrace();
        }

        int i;
        Artist artist;

        // Select the smallest start time and largest end time
        final int size = entries.size();
        for (i = 0; i < size; i++) {
            artist = (Artist) entries.elementAt(i);

            if (startTime == 0
                    || (startTime != 0 && artist.startTime < startTime)) {
                startTime = artist.startTime;
            }

            if (endTime == 0
                    || (endTime != 0 && artist.endTime > endTime)) {
                endTime = artist.endTime;
            }
        }

        // Discard minutes and seconds, leaving only hour denominator by
        // truncating the values
        startTime -= startTime % 3600000;
        // For example 5400000 ms (1.5 h) becomes 3600000; hours count from the epoch. The +1 below
        // counts the hour holding the end: start 10:00 and end 13:30 give 4 hours.
        endTime -= endTime % 3600000;

        // Total time covered in hours
        hourCount = (int) ((endTime - startTime) / 3600000) + 1;

        final Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date(startTime));
        // Hour of day in the default time zone; the axis labels count on from it.
        startHour = calendar.get(Calendar.HOUR_OF_DAY);

        // Must stay equal to the 180 pixels per hour used by timeToX and the axis loop.
        contentWidth = 180 * hourCount;
        contentHeight = Epoch.axisHeight +
                (Epoch.rowHeight * stages.size()) + 1;

        for (int j = 0, size2 = stages.size(); j < size2; j++) {
            final ArtistItem stage = (ArtistItem) stages.elementAt(j);

            Vector artistStages = new Vector();
            try {
                artistStages = RecordConverter.sort(
                        AppGlobals.database.loadArtistsByStageAndDay(stage.id, day),
                        new ArtistConverter(), true);
            } catch (DataException e) {
                e.printStackTrace();
            }
            final Vector items = new Vector();

            for (int k = 0, size3 = artistStages.size(); k < size3; k++) {
                final Artist entry = (Artist) artistStages.elementAt(k);

                // Positions are fixed here, relative to the truncated start time.
                items.addElement(new EntryLabel(entry, timeToX(entry.startTime),
                        timeToX(entry.endTime)));
            }

            final StageGroup group = new StageGroup(stage, items, contentWidth);
            rows.addElement(group);
        }

        rowCount = rows.size();
    }

    public final void paint(final Graphics g) {
        // These locals shadow the fields and only time the paint for the log line below.
        final long startTime = System.currentTimeMillis();

        int y;
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());

        // START DRAW STAGE ROW TITLES (THESE DONT SCROLL HORIZONTALLY)
        g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
        // Translation is cumulative, so the line above resets it to the origin; titles then scroll
        // vertically only.
        g.translate(0, -scrollY);
        // Start below the time axis
        y = Epoch.axisHeight;

        // Loop through rows and draw their titles
        for (int i = 0; i < rowCount; i++) {
            // Grab StageGroup
            final StageGroup group = (StageGroup) rows.elementAt(i);

            // Sets the offset for each row
            g.translate(0, y);

            // Draw row labels
            g.setColor(Epoch.blockColors[group.stage.priority
                    % Epoch.blockColors.length]);
            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString(" " + group.stage.name.toUpperCase(), 0, 0,
                    Graphics.LEFT | Graphics.TOP);

            // Restore the offset
            g.translate(0, -y);

            y += Epoch.rowHeight;
        }

        // END DRAW STAGE ROW TITLES
        // START DRAW ROWS

        // Reset translation to origo
        g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());

        // Move draw start point to -scrollX
        g.translate(-scrollX, -scrollY);

        // Draws the time rows
        paintRows(g);

        // END DRAW ROWS
        // START DRAW CURSOR

        // Reset translation to origo
        g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());

        // The cursor is drawn only without pointer events; the current displayable must be a
        // Canvas or this cast fails.
        final Canvas canvas = ActionDispatcher.getCurrent();
        if (!canvas.hasPointerEvents()) {
            // Draw the cursor
            g.drawImage(Epoch.cursorImage, cursorX, cursorY,
                    Graphics.HCENTER | Graphics.VCENTER);
        }

        // END DRAW CURSOR
        // START DRAW TIME AXIS (THIS IS DRAW LAST TO SHOW PROPERLY)

        // Reset translation to origo
        g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());

        // Translate horizontally but vertical start point stays the same
        g.translate(-scrollX, 0);

        paintTimeAxis(g);

        // END DRAW TIME AXIS
        // BEGIN RESET STUFF
        // Reset translation to origo
        g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
        // END RESET STUFF

        final long endTime = System.currentTimeMillis();
        System.err.println("Paint method duration = " + (endTime - startTime)
                + " ms");
    }

    /**
     * Draw time rows
     */
    private void paintRows(final Graphics g) {
        int y;

        // Blocks start titleHeight + 5 below the row top used for titles in paint, leaving room
        // for the row title.
        y = Epoch.axisHeight + Epoch.titleHeight + 5;

        // Loop through rows and draw their entries
        for (int i = 0; i < rowCount; i++) {
            // Grab StageGroup
            final StageGroup group = (StageGroup) rows.elementAt(i);

            // Set background color
            g.setColor(Epoch.rowColors[group.stage.priority
                    % Epoch.rowColors.length]);

            // Draw row background
            g.fillRect(0, y, group.width, Epoch.blockHeight);

            // Get all the label items
            final Vector items = group.items;

            // Loop and draw label items
            for (int j = 0, size = items.size(); j < size; j++) {
                // Grab the EntryLabel
                final EntryLabel label = (EntryLabel) items.elementAt(j);

                // Records the block's top in content coordinates; isWithin reads it, so hit tests
                // only work after a paint.
                label.top = y;

                // Set color for block background
                g.setColor(Epoch.blockColors[group.stage.priority
                        % Epoch.blockColors.length]);

                // Offset start point
                g.translate(0, y);

                // Draw block
                g.fillRect(label.start, 0, label.width, Epoch.blockHeight);

                // Draw block borders
                g.setColor(0xffffff);
                g.setStrokeStyle(Graphics.SOLID);
                g.drawLine(label.start, 0, label.start, Epoch.blockHeight);
                g.drawLine(label.start + label.width, 0, label.start
                        + label.width, Epoch.blockHeight);

                // Draw label headers
                g.setFont(Font.getFont(Font.FACE_SYSTEM,
                        Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString(label.fitted, label.start + 5, 5,
                        Graphics.LEFT | Graphics.TOP);

                g.setFont(Font.getFont(Font.FACE_SYSTEM,
                        Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString(label.line1, label.start + 5, 5 + Epoch.titleLineHeight,
                            Graphics.LEFT | Graphics.TOP);
                if (label.line2 != null) {
                    g.drawString(label.line2, label.start + 5, 5 + Epoch.titleLineHeight
                            + Epoch.lineHeight, Graphics.LEFT | Graphics.TOP);
                }

                // Restore draw position
                g.translate(0, -y);
            }

            // Move to the next stage row
            y += Epoch.rowHeight;
        }
    }

    /**
     * Draw time axis and time indicator line
     */
    private void paintTimeAxis(final Graphics g) {
        // Time axis has grey background
        g.setColor(0xcbcbcb);
        // Set the width to accommodate all hours
        g.fillRect(0, 0, (contentWidth), Epoch.axisHeight);

        int i;
        String time;

        // Time axis text
        g.setColor(0x000000);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL));

        // Set line style
        g.setStrokeStyle(Graphics.SOLID);

        // Draw hour markers and labels
        for (i = 0; i < hourCount; i++) {
            // Figure out the hour, starting hour + number of times the label is
            // drawn
            time = (((i + startHour) % 24)) + ":00";

            g.drawLine(0, 0, 0, Epoch.axisHeight
                    - 1);
            // Hours wrap at 24: startHour 22 with four hours labels 22:00, 23:00, 0:00, 1:00.
            g.drawString(" " + time, 0, 0, Graphics.LEFT | Graphics.TOP);
            // Move hour draw position by increment
            g.translate(180, 0);
        }

        // Move back full increment of amount of times drawn
        g.translate(-hourCount * 180, 0);

        final long currentTime = System.currentTimeMillis();

        // Draw time indicator line
        g.setColor(0x000000);

        // May fall left or right of the content when the current time is outside the loaded range.
        final int x = timeToX(currentTime);
        g.setStrokeStyle(Graphics.DOTTED);
        g.drawLine(x, 0, x, getHeight());
    }

    /**
     * Transform long time value to screen x coordinate
     */
    private int timeToX(final long time) {
        // Convert ms to seconds
        final long seconds = (time - startTime) / 1000;

        // Hours since start multiplied by 180 pixels per hour
        final int x = (int) (seconds * 180 / 3600);

        // The difference stays a long, so a time months away falls far outside the hours drawn.
        // E.g. 5400 s is 1.5 h times 180, 270 pixels.
        return x;
    }

    /**
     * Handle key events.
     */
    public final boolean handleKey(byte type, final int command) {
        // Events of type 11 are never handled, not even by the superclass.
        if (type == 11) {
            return false;
        }

        // Commands 4, 8, 1 and 2 move left, right, up and down in 25 pixel steps: the cursor first
        // moves to the view center, then the viewport scrolls, and once scrolling is exhausted the
        // cursor moves on to the edge.
        int limit;

        // Move cursor or scroll viewport left
        if (command == 4) {

            // Cursor right of view center
            if (cursorX > getWidth() / 2) {
                // Move the cursor towards the horizontal center
                if (cursorX - 25 < getWidth() / 2) {
                    cursorX = getWidth() / 2;
                } else {
                    cursorX -= 25;
                }
            } else {

                // If the viewport has been scrolled, scroll it
                // Otherwise move the cursor
                if (scrollX <= 0) {
                    // Move cursor
                    if (cursorX < 25) {
                        cursorX = 0;
                    } else {
                        cursorX -= 25;
                    }
                } else {
                    // Scroll viewport
                    if (scrollX < 25) {
                        scrollX = 0;
                    } else {
                        scrollX -= 25;
                    }
                }
            }

            invalidate();
            return true;
        } else if (command == 8) {
            // Move cursor or scroll viewport right

            // Cursor left of view center
            if (cursorX < getWidth() / 2) {
                // Move the cursor towards the horizontal center
                if (cursorX + 25 > getWidth() / 2) {
                    // Clamped to the center: width 240 and cursorX 100 give 120, not 125.
                    cursorX = getWidth() / 2;
                } else {
                    cursorX += 25;
                }
            } else {

                // If viewport has been scrolled right fully, move the cursor
                if (scrollX + getWidth() >= contentWidth) {
                    if (cursorX + 25 > getWidth()) {
                        cursorX = getWidth();
                    } else {
                        cursorX += 25;
                    }
                } else {
                    // Reached only when content is wider than the view, so the clamped scrollX is
                    // positive.
                    if (scrollX + 25 + getWidth() >= contentWidth) {
                        // If viewport would be scrolled past contentWidth,
                        // hard set it to contentWidth - canvasWidth.
                        scrollX = contentWidth - getWidth();
                    } else {
                        scrollX += 25;
                    }
                }
            }

            invalidate();
            return true;
        }

        // Move cursor or scroll viewport upwards
        if (command == 1) {

            // Cursor below viewport center
            if (cursorY > getHeight() / 2 + Epoch.axisHeight) {
                // Same center line as centerContent, axisHeight below half the height.
                limit = getHeight() / 2 + Epoch.axisHeight;
                // Move the cursor towards the vertical center
                if (cursorY - 25 < limit) {
                    cursorY = limit;
                } else {
                    cursorY -= 25;
                }
            } else {

                // Scroll the viewport if it has been scrolled
                if (scrollY <= 0) {
                    // Move cursor
                    if (cursorY < 25) {
                        cursorY = 0;
                    } else {
                        cursorY -= 25;
                    }
                } else {
                    // Scroll viewport
                    if (scrollY < 25) {
                        scrollY = 0;
                    } else {
                        scrollY -= 25;
                    }
                }
            }

            invalidate();
            return true;
        } else if (command == 2) {
            // Cursor above viewport center

            if (cursorY < getHeight() / 2 + Epoch.axisHeight) {
                limit = getHeight() / 2 + Epoch.axisHeight;
                // Move the cursor towards the vertical center
                if (cursorY + 25 > limit) {
                    cursorY = limit;
                } else {
                    cursorY += 25;
                }
            } else {

                // Viewport has been scrolled all the way down
                if (scrollY >= contentHeight - getHeight()) {
                    // Also taken when content is shorter than the view, since the bound is then
                    // negative.
                    if (cursorY + 25 > getHeight()) {
                        cursorY = getHeight();
                    } else {
                        cursorY += 25;
                    }
                } else {
                    // If viewport would be scrolled past contentHeight,
                    // hard set it to contentHeight - canvasHeight.
                    if (scrollY + 25 + getHeight() >= contentHeight) {
                        scrollY = contentHeight - getHeight();
                    } else {
                        scrollY += 25;
                    }
                }
            }

            invalidate();
            return true;
        }

        // Selection needs both command 16 and type 10; other types of command 16 go to the
        // superclass.
        if (command == 16 && type == 10) {
            selectAt(cursorX, cursorY);
            return true;
        }

        return super.handleKey(type, command);
    }

    private void selectAt(final int x, final int y) {
        // View to content coordinates; scroll never goes negative in this class, so abs leaves it
        // unchanged.
        final int xp = x + Math.abs(scrollX);
        final int yp = y + Math.abs(scrollY);

        // Loop through all stage rows
        for (int row = 0; row < rowCount; row++) {
            // Grab items of the stage row
            final Vector items = ((StageGroup) rows.elementAt(row)).items;

            // Notify the listener of every label under the point
            for (int i = 0; i < items.size(); i++) {
                // Every label under the point is reported, so overlapping labels notify once each.
                if (isWithin(xp, yp, (EntryLabel) items.elementAt(i))
                        && listener != null) {
                    listener.showArtistDetail(((EntryLabel) items.elementAt(i)).item.rowId);
                }
            }
        }
    }

    /**
     * Half-open on x, but inclusive of the bottom edge on y, so a point exactly at top +
     * blockHeight counts.
     */
    private boolean isWithin(int x, int y, final EntryLabel label) {
        // Within label on X dimension
        final boolean xDim = x >= label.start
                && x < (label.start + label.width);

        // Within label on Y dimension
        final boolean yDim = y >= label.top && y <= (label.top + Epoch.blockHeight);

        return (xDim && yDim) ? true : false;
    }

    public final boolean handlePointer(final byte type, final int x, final int y) {
        switch (type) {
        case 20:
            // Pressed
            lastX = x;
            lastY = y;
            return true;
        // Clicks pass pointer coordinates directly; selectAt adds the scroll offset.
        case 21:
            // Clicked
            selectAt(x, y);
            return true;
        case 22:
            // Dragged
            dragDx += lastX - x;
            // The delta is positive when the pointer moves left or up, so the content follows the
            // pointer.
            dragDy += lastY - y;

            lastX = x;
            lastY = y;

            // If one pixel or more of scroll delta move viewport by delta
            if (Math.abs(dragDx) > 0 || Math.abs(dragDy) > 0) {
                // Adjust horizontal scrolling by delta
                if (scrollX + dragDx < 0) {
                    // Limit viewport scroll to zero
                    scrollX = 0;
                } else if (scrollX + dragDx + getWidth() >= contentWidth) {
                    // Limit viewport scroll to not reveal more than
                    // contentWidth
                    if (contentWidth > getWidth()) {
                        // Only when content is wider than the view; otherwise the scroll stays at
                        // 0 below.
                        scrollX = contentWidth - getWidth();
                    } else {
                        scrollX = 0;
                    }
                } else {
                    // Scroll viewport by delta
                    scrollX += dragDx;
                }

                // Adjust vertical scrolling by delta
                if (scrollY + dragDy < 0) {
                    // Limit viewport scroll to zero
                    scrollY = 0;
                } else if (scrollY + dragDy + getHeight() >= contentHeight) {
                    // Limit viewport scroll to not reveal more than
                    // contentHeight
                    if (contentHeight > getHeight()) {
                        scrollY = contentHeight - getHeight();
                    } else {
                        scrollY = 0;
                    }
                } else {
                    // Scroll viewport by delta
                    scrollY += dragDy;
                }

                // Any nonzero delta is applied at once, so nothing carries over to the next event.
                dragDx = 0;
                dragDy = 0;
            }

            // Updates the view
            invalidate();

            return true;
        case 23:
            // Released
            dragDx = 0;
            dragDy = 0;

            return true;
        default:
            return super.handlePointer(type, x, y);
        }
    }

    /**
     * rows becomes null, so this instance must not be painted or hit-tested afterwards.
     */
    public final void release() {
        // Cleanup StageGroups
        for (int i = 0; i < rowCount; i++) {
            final StageGroup block = (StageGroup) rows.elementAt(i);

            // Remove references to Vectors
            block.items = null;
        }

        // Dereference Vectors
        rows = null;

        super.detach();
    }
}
