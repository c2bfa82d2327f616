// SOAP services of the backend stand-in: POST /UACService.asmx (also any *.asmx) with a
// SOAP 1.1 or 1.2 envelope. GetUserKey(user, password) issues the header key ({"validate":"1","key":K});
// other methods need that key somewhere in the soap Header. RequestSecretDeviceService(strJson) dispatches
// on strJson.ServiceName to the services areas register with service(name, fn), passing the
// Parameters[{name,value}] as a map. The answer is the .NET asmx form:
// <Envelope><Body><{Method}Response xmlns="{ns}"><{Method}Result>text</{Method}Result></...></Body></Envelope>.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

/**
 * Stands in for a .NET asmx service. handle parses the posted envelope, looks up the method
 * registered under the Body's first element, and hands it the child-element texts plus every
 * Header attribute and leaf text, which requireKey checks against the keys GetUserKey issued.
 * RequestSecretDeviceService then dispatches on strJson.ServiceName to the functions registered
 * with service, so GetUserKey must be called before any keyed method.
 */
public class Soap {
    public static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

    /** A SOAP method: params (child elements of the method element) -> result text. */
    public interface Method {
        String call(Map<String, String> params, Call call) throws Exception;
    }

    /** What a method sees of the request besides its params. */
    public static final class Call {
        public final Req req;
        public final String method;
        public final String namespace;
        public final List<String> headerTexts;

        Call(Req req, String method, String namespace, List<String> headerTexts) {
            this.req = req;
            this.method = method;
            this.namespace = namespace;
            this.headerTexts = headerTexts;
        }
    }

    private final StubServer server;
    private final Map<String, Method> methods = new ConcurrentHashMap<String, Method>();
    private final Map<String, Function<Map<String, String>, String>> services = new ConcurrentHashMap<String, Function<Map<String, String>, String>>();

    Soap(StubServer server) {
        this.server = server;
    }

    /** Registers a SOAP method by its element name (any *.asmx path). */
    public void method(String name, Method m) {
        methods.put(name, m);
    }

    /** Registers a RequestSecretDeviceService ServiceName. */
    public void service(String serviceName, Function<Map<String, String>, String> fn) {
        services.put(serviceName, fn);
    }

    void install() {
        server.route("POST", "/{service}.asmx", this::handle);
        // Any GET on a .asmx path returns only an empty WSDL definitions element named after the
        // path, whatever the query string, unlike a .NET asmx service, which serves an HTML help
        // page for a plain GET and the full WSDL for ?wsdl.
        server.route("GET", "/{service}.asmx", req -> Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" name=\"" + req.var("service") + "\"/>"));
        method("GetUserKey", (p, call) -> {
            String key = server.state.newToken();
            server.state.soapKeys.put(key, System.currentTimeMillis());
            JsonObject o = new JsonObject();
            o.addProperty("validate", "1");
            o.addProperty("key", key);
            return o.toString();
        });
        method("RequestSecretDeviceService", (p, call) -> {
            requireKey(call);
            JsonElement j = JsonParser.parseString(p.getOrDefault("strJson", "{}"));
            JsonObject o = j.getAsJsonObject();
            String name = o.has("ServiceName") ? o.get("ServiceName").getAsString() : "";
            Function<Map<String, String>, String> fn = services.get(name);
            if (fn == null) throw new SoapFault("soap:Client", "unknown ServiceName " + name);
            Map<String, String> args = new LinkedHashMap<String, String>();
            if (o.has("Parameters")) {
                for (JsonElement e : o.getAsJsonArray("Parameters")) {
                    JsonObject po = e.getAsJsonObject();
                    args.put(po.get("name").getAsString(), po.has("value") && !po.get("value").isJsonNull() ? po.get("value").getAsString() : null);
                }
            }
            return fn.apply(args);
        });
    }

    /** The header must carry a key GetUserKey handed out (as element text or attribute value). */
    public void requireKey(Call call) {
        for (String t : call.headerTexts) {
            if (server.state.soapKeys.containsKey(t.trim())) return;
        }
        throw new SoapFault("soap:Client", "invalid or missing validate key in soap header");
    }

    public static final class SoapFault extends RuntimeException {
        final String code;

        public SoapFault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private Reply handle(Req req) {
        String envNs = SOAP11;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(req.body));
            Element env = doc.getDocumentElement();
            if (env.getNamespaceURI() != null) envNs = env.getNamespaceURI();
            Element header = child(env, "Header");
            Element body = child(env, "Body");
            Element call = body == null ? null : firstElement(body);
            if (call == null) throw new SoapFault("soap:Client", "empty soap body");
            String name = call.getLocalName();
            Method m = methods.get(name);
            if (m == null) throw new SoapFault("soap:Client", "unknown method " + name);
            Map<String, String> params = new LinkedHashMap<String, String>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) params.put(n.getLocalName(), n.getTextContent());
            }
            List<String> texts = new ArrayList<String>();
            if (header != null) collectTexts(header, texts);
            String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
            String result = m.call(params, new Call(req, name, ns, texts));
            return Reply.xml(answer(envNs, name, ns, result));
        } catch (SoapFault e) {
            return Reply.xml(fault(envNs, e.code, e.getMessage())).status(500);
        } catch (Exception e) {
            return Reply.xml(fault(envNs, "soap:Server", String.valueOf(e))).status(500);
        }
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) return (Element) n;
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static void collectTexts(Element e, List<String> out) {
        for (int i = 0; i < e.getAttributes().getLength(); i++) out.add(e.getAttributes().item(i).getNodeValue());
        NodeList kids = e.getChildNodes();
        boolean leaf = true;
        for (int i = 0; i < kids.getLength(); i++) {
            if (kids.item(i) instanceof Element) {
                leaf = false;
                collectTexts((Element) kids.item(i), out);
            }
        }
        if (leaf) out.add(e.getTextContent());
    }

    static String xmlEscape(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String answer(String envNs, String method, String ns, String result) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + envNs + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + method + "Response xmlns=\"" + xmlEscape(ns) + "\"><" + method + "Result>" + xmlEscape(result)
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
    }

    /**
     * Faults always take the SOAP 1.1 form with faultcode and faultstring, even inside a SOAP 1.2
     * envelope namespace, unlike the SOAP 1.2 standard and .NET asmx, which use Code/Value and
     * Reason/Text elements there.
     */
    static String fault(String envNs, String code, String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + envNs + "\"><soap:Body><soap:Fault><faultcode>" + xmlEscape(code)
                + "</faultcode><faultstring>" + xmlEscape(message) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
    }
}
