// Stand-in for the SOAP library's property: a name and a value.
package g.a.e;

public class g_2 {
    /** Name. */
    public String b;
    /** Value. */
    public Object e;

    public String toString() {
        return String.valueOf(e);
    }
}
