/*
 * Item factory mapping four type names to application components and passing any other type to the
 * base factory.
 */
package unnamed;

/**
 * Creates application specific components.
 */
public final class StageItemFactory extends ItemFactory {

    public StageItemFactory(GuideMIDlet midlet) {}

    public final Component createItem(String type) {
        // Each literal is lower-cased, so types must arrive in lowercase: "picturebutton" matches,
        // while "PictureButton" falls through to super.
        if ("favListItem".toLowerCase().equals(type))
            return new FavListItem();
        else if ("PictureButton".toLowerCase().equals(type)) {
            return new PictureButtonItem();
        } else if ("stageArtistListItem".toLowerCase().equals(type)) {
            return new StageArtistListItem();
        } else if ("Map".toLowerCase().equals(type)) {
            return new MapScreen();
        } else {
            return super.createItem(type);
        }
    }
}
