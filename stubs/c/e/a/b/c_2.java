// Stand-in for the image loader's display options; it hands on to universal-image-loader.
package c.e.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
    public final DisplayImageOptions options;

    public c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /**
     * The options builder: a is the drawable shown while loading (0 for none), h caches in memory,
     * i caches on disk. b and c_4 are kept as given and not handed on.
     */
    public static class b_2 {
        public int a, b, c_4;
        public boolean h, i;
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;

        public b_2 a(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public c_2 b() {
            return new c_2(new DisplayImageOptions.Builder().showImageOnLoading(a).cacheInMemory(h)
                    .cacheOnDisk(i).bitmapConfig(config).build());
        }
    }
}
