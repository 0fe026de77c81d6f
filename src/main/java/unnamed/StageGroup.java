package unnamed;

import java.util.Vector;

/**
 * Stage with contained artists.
 */
public class StageGroup {

    /**
     * Stage properties.
     */
    public ArtistItem stage;

    /**
     * Artists playing on that stage.
     */
    public Vector items;

    int width;

    public StageGroup(ArtistItem stage, Vector artists, int width) {
        this.stage = stage;
        this.items = artists;
        this.width = width;
    }

    public StageGroup() {
    }

    /**
     * Returns the value at the position given by the name, or "?" if there is
     * no such value.
     *
     * @param name String
     * @param args Object[]
     * @return String
     */
    public static String formatArgument(String name, Object[] args) {
        try {
            // Name must be a decimal index; "2" with three args returns args[2].toString().
            // Non-numbers, negatives, indexes out of range, a null array or a null element all
            // give "?".
            int lookup = Integer.parseInt(name);
            if (args == null || lookup < 0 || lookup >= args.length
                    || args[lookup] == null) {
                return "?";
            }
            return args[lookup].toString();
        } catch (NumberFormatException e) {
            return "?";
        }
    }

    /**
     * Extracts the argument between parenthesis that follows the given prefix,
     * i.e. "function(argument1, argument2)" => "argument1, argument2".
     *
     * @param prefix String statement identifier
     * @param name String
     * @return String
     */
    public static String extractArgument(String prefix, String name) {
        // Returns the text between the first "prefix(" and the first ")". Prefix "f" and "f(a, b)"
        // give "a, b", while "f(g(x))" gives "g(x". Returns null if either parenthesis is missing
        // or ")" comes first.
        if (name.startsWith(prefix)) {
            int startParens = name.indexOf(prefix + "(");
            int endParens = name.indexOf(")");
            if ((startParens != -1) && (endParens != -1) && (startParens < endParens)) {
                return name.substring(startParens + prefix.length() + 1, endParens);
            }
        }
        return null;
    }

}
