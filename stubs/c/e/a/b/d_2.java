// Stand-in for the image loader's entry point; it hands on to universal-image-loader's ImageLoader.
package c.e.a.b;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import c.e.a.b.m.b_2;
import c.e.a.b.r.a_2;

public class d_2 {
    public static final d_2 instance = new d_2();

    public static d_2 d() {
        return instance;
    }

    /** Init with a configuration; later calls keep the first one. */
    public void e(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** Displays the image at uri (assets:// paths included) in the wrapped view. */
    public void c(String uri, c.e.a.b.q.b_2 imageAware, c_2 options, final a_2 listener, Object progressListener) {
        ImageLoader.getInstance().displayImage(uri, imageAware, options.options, new ImageLoadingListener() {
            public void onLoadingStarted(String imageUri, View view) {
                listener.b(imageUri, view);
            }

            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.c(imageUri, view, new b_2(failReason));
            }

            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.a(imageUri, view, loadedImage);
            }

            public void onLoadingCancelled(String imageUri, View view) {
                listener.d(imageUri, view);
            }
        }, null);
    }
}
