package dalmefen.videotrailer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import dalmefen.videotrailer.R;
import dalmefen.videotrailer.activity.DetailPost;
import dalmefen.videotrailer.model.Post;

/**
 * Detail tab of DetailPost: the post's description (HTML) in a WebView. Its tag is registered with
 * DetailPost so that FragmentRelated can find it and show another post's description.
 */
public class FragmentDetail extends Fragment {
    private WebView webview;

    public static FragmentDetail newInstance(Post post) {
        FragmentDetail fragmentDetail = new FragmentDetail();
        Bundle args = new Bundle();
        args.putSerializable("post", post);
        fragmentDetail.setArguments(args);
        return fragmentDetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detail, container, false);
        webview = (WebView) v.findViewById(R.id.webview);
        ((DetailPost) getActivity()).setTabFragmentB(getTag());
        updateDetail((Post) getArguments().getSerializable("post"));
        return v;
    }

    public void updateDetail(Post post) {
        webview.loadDataWithBaseURL("", "<div style='margin-left: 7px; margin-right: 7px;'>"
                + post.getDescreption() + "</div>", "text/html", "UTF-8", "");
    }
}
