// Stand-in for the SOAP library's HTTP transport to the click-counter server. The counter server
// can't be had, so this plain stand-in sends nothing and leaves no response.
package g.a.f;

import java.io.IOException;

import g.a.e.j;
import org.xmlpull.v1.XmlPullParserException;

public class b_2 {
    public final String url;

    public b_2(String url) {
        this.url = url;
    }

    /** Call: nothing is sent; the envelope keeps no response. */
    public void a(String soapAction, j envelope) throws IOException, XmlPullParserException {
    }
}
