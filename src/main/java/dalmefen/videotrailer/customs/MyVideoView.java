package dalmefen.videotrailer.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that measures itself to the size given by setDimensions, so the player can switch
 * between its 16:9 portrait size and full screen.
 */
public class MyVideoView extends VideoView {
    private int mForceWidth = 0;
    private int mForceHeight = 0;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDimensions(int w, int h) {
        this.mForceWidth = w;
        this.mForceHeight = h;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mForceWidth, mForceHeight);
    }
}
