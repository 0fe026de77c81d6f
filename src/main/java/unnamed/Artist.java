package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Artist record stored as a byte array.
 */
public final class Artist {

	public int id;
	
	public int rowId = -1;

	public String name;

	public String bio;

	public int stageId;

	public int stageIndex = -1;

	public long startTime;

	public long endTime;

	public long updateTime;

	public String url;

	public String facebook;

	public String myspace;

	public String twitter;

	public String festivalLink;

	public boolean favorite;

	public String timeLabel;

	public String weekday;

	public int day;

	public final int getRowId() {
		return this.rowId;
	}

	/**
	 * @param favorite the favorite to set
	 */
	public final void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * @return the favorite
	 */
	public final boolean isFavorite() {
		return this.favorite;
	}

	/**
	 * Transforms the object into a byte array.
	 * 
	 * @return the object transformed into a byte array
	 * @throws IOException
	 *             if writing the data fails
	 */
	public final byte[] toBytes() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeInt(this.id);
		dos.writeInt(this.rowId);
		dos.writeUTF(this.name);
		dos.writeUTF(this.bio);
		dos.writeInt(this.stageId);
		dos.writeInt(this.stageIndex);
		dos.writeLong(this.startTime);
		dos.writeLong(this.endTime);
		dos.writeLong(this.updateTime);
		dos.writeUTF((this.url == null) ? "" : this.url);
		dos.writeUTF((this.facebook == null) ? "" : this.facebook);
		dos.writeUTF((this.myspace == null) ? "" : this.myspace);
		dos.writeUTF((this.twitter == null) ? "" : this.twitter);
		dos.writeUTF((this.festivalLink == null) ? "" : this.festivalLink);
		// The flag is stored as an int, 1 or 0.
		dos.writeInt((this.favorite) ? 1 : 0);
		dos.writeInt(this.day);
		dos.writeUTF(this.weekday);
		dos.writeUTF(this.timeLabel);
		dos.close();
		baos.close();
		return baos.toByteArray();
	}

	/**
	 * Returns the time state, which indicates whether the artist is active, will
	 * be active in the future or has already been active.
	 * 
	 * @return -1 if it has already been active, 0 if it is active, 1 if it will
	 *         be active in the future
	 */
	public final int getTimeState() {
		long now = System.currentTimeMillis();
		if (now < this.startTime) {
			return 1;
		}
		if (now > this.endTime) {
			return -1;
		}
		return 0;
	}

	public final int getDay() {
		return this.day;
	}
}
