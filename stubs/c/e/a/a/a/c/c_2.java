// Stand-in for the image loader's disk-cache file-name generator: universal-image-loader's MD5 one.
package c.e.a.a.a.c;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c_2 extends Md5FileNameGenerator {
}
