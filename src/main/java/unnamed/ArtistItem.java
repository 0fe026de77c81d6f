package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stage record stored as a byte array: its outline on the map is a polygon of points.
 */
public final class ArtistItem {
	public int id;
	public int rowId;
	public String name;
	public String description;
	public int priority;
	public long updateTime;
	public int[] pointX;
	public int[] pointY;
	private String coordinates;

	/**
	 * Reads "x,y;x,y;..." into pointX and pointY and keeps the text for serialize.
	 */
	public final void parseCoordinates(String coordinates) {
		this.coordinates = coordinates;
		Tokenizer points = new Tokenizer(coordinates, ";");
		this.pointX = new int[points.countTokens()];
		this.pointY = new int[this.pointX.length];
		for (int i = 0; points.hasMoreTokens(); i++) {
			Tokenizer point = new Tokenizer(points.nextToken(), ",");
			this.pointX[i] = Integer.parseInt(point.nextToken());
			this.pointY[i] = Integer.parseInt(point.nextToken());
		}
	}

	/**
	 * Writes the fields in the order RecordDatabase.readStage reads them; updateTime is not
	 * among them.
	 */
	public final byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeInt(this.id);
		dos.writeInt(this.rowId);
		dos.writeUTF(this.name);
		dos.writeUTF(this.description);
		dos.writeInt(this.priority);
		dos.writeUTF(this.coordinates);
		dos.close();
		return baos.toByteArray();
	}
}
