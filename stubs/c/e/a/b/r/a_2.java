// Stand-in for the image loader's loading listener (handed on from universal-image-loader's).
package c.e.a.b.r;

import android.graphics.Bitmap;
import android.view.View;

import c.e.a.b.m.b_2;

public interface a_2 {
    /** Complete. */
    void a(String imageUri, View view, Bitmap loadedImage);

    /** Started. */
    void b(String imageUri, View view);

    /** Failed. */
    void c(String imageUri, View view, b_2 failReason);

    /** Cancelled. */
    void d(String imageUri, View view);
}
