/*
 * Holds one trailer post's fields as strings. Each field starts as "", so a getter returns null
 * only after a setter is given null. GetData fills every field from the API's JSON.
 * DatabaseHelper's twelve columns match all of them except start_datetime. Serializable lets a
 * Post travel in Intent extras and Bundle arguments, as MainActivity and FragmentDetail pass it.
 */
package dalmefen.videotrailer.model;

import java.io.Serializable;

/**
 * One trailer post as the API sends it. Passed between screens as the "post" extra.
 */
public class Post implements Serializable {
    /**
     * Also the value stored in ID_POST, which deletePost matches.
     */
    private String id = "";
    private String title = "";
    private String avatar = "";
    /**
     * HTML that FragmentDetail wraps in a div and shows in a WebView.
     */
    private String descreption = "";
    private String you_id = "";
    private String url = "";
    private String date = "";
    private String date_create = "";
    private String duration = "";
    /**
     * Counts arrive and stay as text; GetData does not parse them.
     */
    private String user_view = "";
    private String user_like = "";
    private String user_comment = "";
    /**
     * Not stored by DatabaseHelper, so it is lost for a bookmarked post.
     */
    private String start_datetime = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescreption() {
        return descreption;
    }

    public void setDescreption(String descreption) {
        this.descreption = descreption;
    }

    public String getYou_id() {
        return you_id;
    }

    public void setYou_id(String you_id) {
        this.you_id = you_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate_create() {
        return date_create;
    }

    public void setDate_create(String date_create) {
        this.date_create = date_create;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUser_view() {
        return user_view;
    }

    public void setUser_view(String user_view) {
        this.user_view = user_view;
    }

    public String getUser_like() {
        return user_like;
    }

    public void setUser_like(String user_like) {
        this.user_like = user_like;
    }

    public String getUser_comment() {
        return user_comment;
    }

    public void setUser_comment(String user_comment) {
        this.user_comment = user_comment;
    }

    public String getStart_datetime() {
        return start_datetime;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }
}
