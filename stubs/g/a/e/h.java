// Stand-in for the SOAP library's object: a method call with its properties.
package g.a.e;

import java.util.Vector;

public class h {
    public final String namespace;
    public final String name;
    /** The properties, in order. */
    public Vector<Object> d = new Vector<Object>();

    public h(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** The property at index. */
    public Object d(int index) {
        return d.elementAt(index);
    }
}
