package dalmefen.videotrailer.model;

/**
 * One app of the ad_app list; android is its Android link, empty when it has none.
 */
public class Apps {
    private String name = "";
    private String image = "";
    private String android = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }
}
