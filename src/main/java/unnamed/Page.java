package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Information page record stored as a byte array; content is the page's markup.
 */
public final class Page {
	public int id;
	public int rowId;
	public String title;
	public String content;
	public long updateTime;

	/**
	 * Writes the fields in the order RecordDatabase.readPage reads them.
	 */
	public final byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeInt(this.id);
		dos.writeInt(this.rowId);
		dos.writeUTF(this.title);
		dos.writeUTF(this.content);
		dos.writeLong(this.updateTime);
		dos.close();
		return baos.toByteArray();
	}
}
