package dalmefen.videotrailer.model;

/**
 * One category of the API's category list; avatar is a path relative to the image host.
 */
public class Category {
    private String id = "";
    private String name = "";
    private String avatar = "";
    private String num_video = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNum_video() {
        return num_video;
    }

    public void setNum_video(String num_video) {
        this.num_video = num_video;
    }
}
