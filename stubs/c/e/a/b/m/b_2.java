// Stand-in for the image loader's failure reason; it wraps universal-image-loader's FailReason.
package c.e.a.b.m;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b_2 {
    public final FailReason reason;

    public b_2(FailReason reason) {
        this.reason = reason;
    }
}
