package dalmefen.videotrailer.customs;

import dalmefen.videotrailer.R;

/**
 * The pages of ViewPageAdapter, in order: related videos, then the post's description.
 */
public enum CustomPagerEnum {

    RELATED(R.string.relation, R.layout.fragment_related),
    DETAIL(R.string.detail, R.layout.fragment_detail);

    private int mTitleResId;
    private int mLayoutResId;

    CustomPagerEnum(int titleResId, int layoutResId) {
        mTitleResId = titleResId;
        mLayoutResId = layoutResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }
}
