// Stand-in for the image loader's image-view wrapper: universal-image-loader's ImageViewAware.
package c.e.a.b.q;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class b_2 extends ImageViewAware {
    public b_2(ImageView imageView) {
        super(imageView);
    }
}
