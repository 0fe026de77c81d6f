/*
 * Resolves named template variables for one artist's screen. The values come from the artist's
 * fields, its stage record and a time state of -1 for past, 0 for playing or 1 for upcoming. Name,
 * time and stage text can be cut to the screen width. Several names map the time state to image
 * file names or style class names. Names it does not know, and some states of known names, give
 * null.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The time state is fixed when constructed, so the state-based variables don't change over this
 * binding's life. remainingText uses the current time.
 */
public final class ArtistTemplateVariables extends Binding {

	public Artist artist;
	
	private int timeState;
	
	private final boolean fitToWidth;
	
	public ArtistTemplateVariables(Artist artist, boolean fitToWidth) {
		this.artist = artist;
		this.fitToWidth = fitToWidth;
		this.timeState = this.artist.getTimeState();
	}

	public ArtistTemplateVariables(Artist artist) {
		this(artist, false);
	}

	/**
	 * @see Binding#getVariable(String)
	 */
	protected final Object getVariable(String name) {
		if ("artistName".equals(name)) {
			if (this.fitToWidth) {
				// Upper-casing happens before truncation, so the width is measured on the text as
				// it is shown.
				return ArtistTemplateVariables.truncateToWidth(this.artist.name.toUpperCase());
			}
			return this.artist.name.toUpperCase();
		}
		if ("artistId".equals(name)) {
			return new StringBuffer().append(this.artist.rowId).toString();
		}
		if ("artistTime".equals(name)) {
			if (this.fitToWidth) {
				return ArtistTemplateVariables.truncateToWidth(this.artist.timeLabel);
			}
			return this.artist.timeLabel;
		}		
		if ("artistSeparatedTime".equals(name)) {
			// For a past artist no branch returns, so control drops to the final null and the
			// separated time is left out.
			if (this.timeState != -1) {
				return new StringBuffer().append(" | ").append(this.artist.timeLabel).toString();
			}
		} else if ("artistStage".equals(name)) {
			if (this.timeState == -1) {
				return "It's over!";
			} else {
				try {
					if (this.fitToWidth) {
						// The stage is looked up by stageIndex, not stageId; a DataException is
						// printed and the method then returns null.
						return ArtistTemplateVariables.truncateToWidth(AppGlobals.database.readStage(this.artist.stageIndex).name);
					} else {
						return AppGlobals.database.readStage(this.artist.stageIndex).name;
					}
				} catch (DataException e) {
					e.printStackTrace();
				}
			}
		} else if ("artistBio".equals(name)) {
			return this.artist.bio;
		} else if ("artistFavorite".equals(name)) {
			// An upcoming artist matches neither state and gets null.
			if (this.timeState == 0) {
				return "favorite_playing.png";
			}
			if (this.timeState == -1) {
				return "favorite_passed.png";
			}
		} else if ("remainingTextVisible".equals(name)) {
			// The two visibility flags are always opposites: only upcoming artists show the
			// remaining text, all others show the image.
			if (this.timeState == 1) {
				return "true";
			} else {
				return "false";
			}
		} else if ("remainingImageVisible".equals(name)) {
			if (this.timeState == 1) {
				return "false";
			} else {
				return "true";
			}
		} else if ("remainingText".equals(name)) {
			long now = System.currentTimeMillis();
			long diff = this.artist.startTime - now;
			// The difference in milliseconds becomes whole minutes. A start 90 minutes away gives
			// diff 90, which skips the minute branch and is divided by 60 in the hour branch,
			// while 1500 minutes (over 1440) takes the day branch.
			diff /= 60000;
			int value = MathUtil.convert((int)diff);
			if (diff < 60) {
				return new StringBuffer().append(MathUtil.wholePart(MathUtil.scale(value))).append("m").toString();
			}
			if (diff < 60 * 24) {
				int hours = MathUtil.divide(value, MathUtil.convert(60));
				return new StringBuffer().append(ArtistTemplateVariables.formatDuration(hours)).append("h").toString();
			} else {
				int days = MathUtil.divide(value, MathUtil.convert(60 * 24));
				return new StringBuffer().append(ArtistTemplateVariables.formatDuration(days)).append("d").toString();
			}
		} else if ("nameClass".equals(name)) {
			if (this.timeState == -1) {
				return "favoritePastName";
			} else if (this.timeState == 0) {
				return "favoriteNowName";
			} else if (this.timeState == 1) {
				return "favoriteFutureName";
			}
		} else if ("stageClass".equals(name)) {
			if (this.timeState == -1) {
				return "favoritePastStage";
			} else if (this.timeState == 0) {
				return "favoriteNowStage";
			} else if (this.timeState == 1) {
				return "favoriteFutureStage";
			}			
		} else if ("timeClass".equals(name)) {
			if (this.timeState == -1) {
				return "favoritePastTime";
			} else if (this.timeState == 0) {
				return "favoriteNowTime";
			} else if (this.timeState == 1) {
				return "favoriteFutureTime";
			}
		}
		return null;
	}

	/**
	 * Transforms an integer value to a string showing the value and the first
	 * fraction part (one digit).
	 * 
	 * @param value
	 *            the value to transform
	 * @return the string representation of the value
	 */
	private static String formatDuration(int value) {
		// Only the first character of the fraction's decimal text is kept, giving one digit after
		// the point.
		return new StringBuffer().append(MathUtil.wholePart(MathUtil.scale(value))).append(".").append(
				Integer.toString(MathUtil.fraction(value)).charAt(0)).toString();
	}

	/**
	 * Truncates the string to the width of the screen minus 50 pixels.
	 * 
	 * @param input
	 *            the text to truncate
	 * @return the truncated string
	 */
	private static String truncateToWidth(String input) {
		String result = "";
		int length = input.length();
		Font currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// Every prefix is measured and the last one within the limit is kept, so the loop finds
		// the longest fitting prefix, and an empty input returns an empty string. On a
		// 240-pixel-wide screen the limit is 190 pixels.
		for (int i = 1; i <= length; i++) {
			String tempCaption = input.substring(0, i);
			int width = currentFont.stringWidth(tempCaption);
			if (width <= ActionDispatcher.getCurrent().getWidth() - 50) {
				result = input.substring(0, i);
			}
		}
		return result;		
	}
}
