// Stand-in for the image loader's configuration; it hands on to universal-image-loader.
package c.e.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class e_2 {
    public final ImageLoaderConfiguration configuration;

    public e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    /** The configuration builder. */
    public static class b_2 {
        public final ImageLoaderConfiguration.Builder builder;
        /** Deny caching several sizes of one image in memory. */
        public boolean g;

        public b_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** Thread priority. */
        public b_2 d(int priority) {
            builder.threadPriority(priority);
            return this;
        }

        /** Disk cache file-name generator. */
        public b_2 b(c.e.a.a.a.c.c_2 generator) {
            builder.diskCacheFileNameGenerator(generator);
            return this;
        }

        /** Task processing order. */
        public b_2 c(c.e.a.b.m.g_2 order) {
            builder.tasksProcessingOrder(QueueProcessingType.valueOf(order.name()));
            return this;
        }

        public e_2 a() {
            if (g) {
                builder.denyCacheImageMultipleSizesInMemory();
            }
            return new e_2(builder.build());
        }
    }
}
