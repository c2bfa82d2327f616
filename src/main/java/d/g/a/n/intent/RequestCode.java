/*
 * Constructor takes an int code but stores nothing.
 */
package d.g.a.n.intent;

public class RequestCode {

    public RequestCode(int code) {
        super();
    }
}
