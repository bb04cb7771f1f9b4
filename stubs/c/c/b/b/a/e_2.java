// Stand-in for the ad library's ad request; it carries nothing, since no ad is ever loaded.
package c.c.b.b.a;

public class e_2 {
    public e_2(a_2 builder) {
    }

    /** The request builder. */
    public static class a_2 {
    }
}
