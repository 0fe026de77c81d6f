package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * News record stored as a byte array.
 */
public final class NewsItem {
	public int id;
	public int rowId;
	public long date;
	public String title;
	public String body;
	public String url;

	/**
	 * Writes the fields in the order RecordDatabase.readNews reads them.
	 */
	public final byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeInt(this.id);
		dos.writeInt(this.rowId);
		dos.writeLong(this.date);
		dos.writeUTF(this.title);
		dos.writeUTF(this.body);
		dos.writeUTF(this.url);
		dos.close();
		return baos.toByteArray();
	}
}
