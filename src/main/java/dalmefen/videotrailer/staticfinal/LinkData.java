package dalmefen.videotrailer.staticfinal;

/**
 * API endpoints that the code builds with CustomHttpClient.addParam.
 */
public class LinkData {
    // Latest posts, paged with type, last_id, limit and screen_size.
    public static final String HOST_GET = "http://www.trailer-api.example/api/get_post";
    // Posts of one category, paged with category_id, last_id and limit.
    public static final String HOST_CATEGORY = "http://www.trailer-api.example/api/post_category";
}
