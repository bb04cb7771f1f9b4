// Stand-in for the image loader's queue order; the names match universal-image-loader's.
package c.e.a.b.m;

public enum g_2 {
    FIFO, LIFO
}
