// Stand-in for the SOAP library's serialization envelope: the body sent and the response.
package g.a.e;

public class j {
    public final int version;
    /** Body out. */
    public Object b;
    /** Body in: the response, null while none has come. */
    public Object bodyIn;
    /** .NET encoding. */
    public boolean m;

    public j(int version) {
        this.version = version;
    }

    /** The response. */
    public Object e() {
        return bodyIn;
    }
}
