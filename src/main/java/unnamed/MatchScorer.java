/*
 * Scores how well a style rule's selector chain fits a component, returning 0 when the chain
 * fails. Selector parts are matched from the innermost outward while the component's ancestors are
 * climbed in step.
 */
package unnamed;

public class MatchScorer {
    public final Component node;

    public MatchScorer(final Component node) {
        this.node = node;
    }

    public int score(final Object condition) {
        int score = 0;
        TileData d = ((StyleRule) condition).selector;
        Component c = node;
        boolean matched;

        do {
            if (d == null) {
                return score;
            }

            // States always come from the scored node, not from the ancestor under test.
            final String[] states = node.getStates();
            matched = false;

            // Walk up the component tree until this selector part matches
            for (; c != null && !matched; c = c.parent) {
                // For each ancestor, only the first match among id, style class, tag name and base
                // tag name counts, weighted 1000000, 10000, 100 and 1.
                if (d.hasId && c.getId() != null && c.getId().equals(d.id)) {
                    matched = true;
                    score += 1000000;
                }

                String[] classes;
                if (!matched && d.hasStyleClass
                        && (classes = c.getStyleClasses()) != null) {
                    for (int k = classes.length - 1; k >= 0; k--) {
                        if (classes[k] != null && classes[k].equals(d.styleClass)) {
                            matched = true;
                            score += 10000;
                            break;
                        }
                    }
                }

                if (d.hasTagName) {
                    if (!matched && c.getTagName() != null && c.getTagName().equals(d.tagName)) {
                        matched = true;
                        score += 100;
                    }

                    if (!matched && c.getBaseTagName() != null && c.getBaseTagName().equals(d.tagName)) {
                        matched = true;
                        score++;
                    }
                }

                // While score is still 0 this fires on the node itself, so the innermost part must
                // match the node, while later parts may skip ancestors that don't match.
                if (!matched && score == 0) {
                    return 0;
                }

                if (d.hasStates && states != null) {
                    for (int k1 = states.length - 1; k1 >= 0; k1--) {
                        for (int l = d.states.length - 1; l >= 0; l--) {
                            if (states[k1].equals(d.states[l])) {
                                matched = true;
                                score += 100000000;
                            }
                        }
                    }
                }
            }
            // The for update has already moved c past the matched ancestor. For "button" under
            // ".toolbar": the node scores 100, an ancestor scores 10000, d becomes null, and 10100
            // is returned.
            d = d.parent;
        } while ((c != null || d == null) && matched);

        return 0;
    }
}
