/*
 * Binding answering stageName (the ArtistItem's name upper-cased) and stageId (its id as a
 * string); other names give null.
 */
package unnamed;

/**
 * Exposes stage state to items.
 */
public final class StageInfo extends Binding {
    ArtistItem stage;

    public StageInfo(ArtistItem stage) {
        this.stage = stage;
    }

    protected final Object getVariable(String name) {
        if ("stageName".equals(name)) {
            return stage.name.toUpperCase();
        }
        if ("stageId".equals(name)) {
            return stage.id + "";
        }
        return null;
    }

}
