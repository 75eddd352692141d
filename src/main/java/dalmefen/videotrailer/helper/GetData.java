/*
 * Turns API response bodies into model lists. Each method parses the whole string as a JSON array,
 * reads each element as an object and copies its fields with optString into a new model, keeping
 * the array's order. A body that is not a JSON array, or an element that is not an object, throws
 * JSONException, which MainActivity's requests catch.
 */
package dalmefen.videotrailer.helper;

import dalmefen.videotrailer.model.Apps;
import dalmefen.videotrailer.model.Category;
import dalmefen.videotrailer.model.Post;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the API's answers, each a JSON array of objects. A field the answer leaves out is "".
 */
public class GetData {

    /**
     * optString gives the text form of any value, so a number 12 in user_view becomes "12".
     */
    public static ArrayList<Post> getListPost(String s) throws JSONException {
        ArrayList<Post> list = new ArrayList<>();
        // An empty array "[]" gives an empty list, not an error.
        JSONArray array = new JSONArray(s);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Post post = new Post();
            post.setId(o.optString("id"));
            post.setTitle(o.optString("title"));
            post.setAvatar(o.optString("avatar"));
            post.setDescreption(o.optString("descreption"));
            post.setYou_id(o.optString("you_id"));
            post.setUrl(o.optString("url"));
            post.setDate(o.optString("date"));
            post.setDate_create(o.optString("date_create"));
            post.setDuration(o.optString("duration"));
            post.setUser_view(o.optString("user_view"));
            post.setUser_like(o.optString("user_like"));
            post.setUser_comment(o.optString("user_comment"));
            // Filled for now-playing posts; StartApp prints its first ten characters.
            post.setStart_datetime(o.optString("start_datetime"));
            list.add(post);
        }
        return list;
    }

    public static ArrayList<Apps> getApps(String s) throws JSONException {
        ArrayList<Apps> list = new ArrayList<>();
        JSONArray array = new JSONArray(s);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Apps app = new Apps();
            app.setName(o.optString("name"));
            app.setImage(o.optString("image"));
            // Left as "" when absent, which AdapterVpAds treats as having no link to open.
            app.setAndroid(o.optString("android"));
            list.add(app);
        }
        return list;
    }

    public static ArrayList<Category> getListCategory(String s) throws JSONException {
        ArrayList<Category> list = new ArrayList<>();
        JSONArray array = new JSONArray(s);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Category category = new Category();
            category.setId(o.optString("id"));
            category.setName(o.optString("name"));
            category.setAvatar(o.optString("avatar"));
            // Kept as a string; StartApp prints it as it stands.
            category.setNum_video(o.optString("num_video"));
            list.add(category);
        }
        return list;
    }
}
