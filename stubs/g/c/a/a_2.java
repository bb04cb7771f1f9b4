// Stand-in for the XML pull parser's exception, thrown by the SOAP transport on a bad response.
package g.c.a;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
