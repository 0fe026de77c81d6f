/*
 * Answers template field lookups for one Artist with display strings: the upper-cased name, the
 * row id as text, weekday joined to the time label, the stage name read from the database, the bio
 * and a favorite icon file name. Any other field name gives null.
 */
package unnamed;

public final class ArtistDataSource extends Binding {
	private Artist artist;

	public ArtistDataSource(Artist artist) {
		this.artist = artist;
	}

	protected final Object getVariable(String fieldName) {
		if("artistName".equals(fieldName))
			return this.artist.name.toUpperCase();
		if("artistId".equals(fieldName)) return this.artist.rowId + "";
		if("artistTime".equals(fieldName)) return this.artist.weekday + " " + this.artist.timeLabel;
		if("artistStageTime".equals(fieldName)) return this.artist.timeLabel;
		if("artistStage".equals(fieldName)) try {
			// The stage name comes from readStage with the artist's stageIndex.
			return AppGlobals.database.readStage(this.artist.stageIndex).name;
		} catch (DataException e) {
			// A failed stage read prints the trace and returns null, the same result as an unknown
			// field.
			e.printStackTrace();
			return null;
		}
		if("artistBio".equals(fieldName)) return this.artist.bio;
		if("artistFavorite".equals(fieldName)) return this.artist.favorite ? "favorite_on.png" : "favorite_off.png";
		return null;
	}
}
