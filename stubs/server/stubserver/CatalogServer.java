/*
 * Stand-in for the vendor's catalog, state and SOAP quote/lead servers, used only for tests and the
 * start example. It never runs in the app itself.
 *
 * Usage: java -cp <classpath with gson> stubserver.CatalogServer [data.json] [keystore.p12]
 * (defaults stubs/server/catalog.json and target/stub-server.p12, relative to the working dir).
 * HTTP on port 80, HTTPS on port 443 (PKCS12 keystore, password "changeit"; without the keystore
 * file only HTTP is served). Requests are answered by path whatever Host they name. Every answer is
 * computed from the data file (and placeholder.png beside it) and the request. stdout gets one line
 * per request, "METHOD path?query", and for SOAP posts one more line saying what was recorded or
 * refused.
 */
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class CatalogServer {

    static final char[] PASSWORD = "changeit".toCharArray();
    static final String JSON = "application/json; charset=utf-8";
    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final Pattern IMAGE = Pattern.compile("(/.*)/jcr:content/renditions/cq5dam\\.thumbnail\\.\\d+\\.\\d+\\.png");
    static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?");
    static final int MAX_BODY = 1 << 20;

    /** An answer: status, content type and bytes. */
    record Reply(int status, String type, byte[] body) {
        static Reply json(JsonElement e) {
            return new Reply(200, JSON, new GsonBuilder().disableHtmlEscaping().create().toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String s) {
            return new Reply(status, "text/plain; charset=utf-8", (s + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    final String rootId;
    final JsonArray topCategories;
    final JsonObject states;
    final Map<String, JsonObject> categories = new HashMap<>();      // synonym -> category
    final Map<String, List<JsonObject>> products = new HashMap<>();  // leaf synonym -> products
    final Set<String> imagePaths = new HashSet<>();
    final Set<String> catalogNumbers = new HashSet<>();
    final Map<String, String> keyIds = new HashMap<>();                   // spec key -> dimId
    final Map<String, Map<String, Integer>> valueIds = new HashMap<>();  // spec key -> value -> dimId
    final Map<Integer, String[]> valuesById = new HashMap<>();           // dimId -> {key, value}
    final byte[] placeholder;
    final AtomicInteger quotes = new AtomicInteger(1000), leads = new AtomicInteger(1000);

    CatalogServer(Path dataFile) throws Exception {
        JsonObject data;
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        rootId = data.get("root").getAsString();
        topCategories = data.getAsJsonArray("categories");
        states = data.getAsJsonObject("states");
        indexCategories(topCategories);
        TreeMap<String, TreeSet<String>> specValues = new TreeMap<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.computeIfAbsent(p.get("category").getAsString(), k -> new ArrayList<>()).add(p);
            catalogNumbers.add(p.get("productSAPID").getAsString());
            if (p.has("primaryImage")) imagePaths.add(p.get("primaryImage").getAsString());
            for (Map.Entry<String, JsonElement> s : p.getAsJsonObject("specProperties").entrySet())
                specValues.computeIfAbsent(s.getKey(), k -> new TreeSet<>(CatalogServer::compareValues)).add(s.getValue().getAsString());
        }
        // dimIds follow from the data: keys 4001.. in name order, values 5001.. in key then value order.
        int keyId = 4001, valueId = 5001;
        for (Map.Entry<String, TreeSet<String>> e : specValues.entrySet()) {
            keyIds.put(e.getKey(), String.valueOf(keyId++));
            Map<String, Integer> ids = new HashMap<>();
            for (String v : e.getValue()) {
                valuesById.put(valueId, new String[]{e.getKey(), v});
                ids.put(v, valueId++);
            }
            valueIds.put(e.getKey(), ids);
        }
        placeholder = Files.readAllBytes(dataFile.toAbsolutePath().getParent().resolve("placeholder.png"));
    }

    void indexCategories(JsonArray list) {
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            categories.put(c.get("synonym").getAsString(), c);
            if (c.has("image")) imagePaths.add(c.get("image").getAsString());
            if (c.has("children")) indexCategories(c.getAsJsonArray("children"));
        }
    }

    /** Orders "50 mm" before "100 mm": by leading number when both have one, then as text. */
    static int compareValues(String a, String b) {
        Matcher ma = NUMBER.matcher(a), mb = NUMBER.matcher(b);
        if (ma.find() && mb.find()) {
            int c = Double.compare(Double.parseDouble(ma.group()), Double.parseDouble(mb.group()));
            if (c != 0) return c;
        }
        return a.compareTo(b);
    }

    public static void main(String[] args) throws Exception {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/server/catalog.json");
        Path keystore = Path.of(args.length > 1 ? args[1] : "target/stub-server.p12");
        CatalogServer stub = new CatalogServer(data);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        if (Files.isRegularFile(keystore)) { // HTTPS first, so once port 80 answers both are up
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keystore)) {
                ks.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", stub::handle);
            https.setExecutor(pool);
            https.start();
        } else {
            System.err.println("WARNING: keystore " + keystore + " not found; serving HTTP only (no HTTPS on port 443)");
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
        http.createContext("/", stub::handle);
        http.setExecutor(pool);
        http.start();
        System.err.println("stub server: data " + data + ", HTTP on port 80" + (Files.isRegularFile(keystore) ? ", HTTPS on port 443" : ""));
    }

    void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            List<String> log = new ArrayList<>();
            log.add(ex.getRequestMethod() + " " + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            Reply reply;
            try {
                reply = route(ex, log);
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.text(500, "stub server error: " + e);
            }
            synchronized (System.out) {
                log.forEach(System.out::println);
                System.out.flush();
            }
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    Reply route(HttpExchange ex, List<String> log) throws Exception {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        boolean get = method.equals("GET");
        Matcher image = IMAGE.matcher(path);
        if (path.endsWith("/selector")) return get ? selector(q) : notAllowed();
        if (path.endsWith("/browse")) return get ? browse(q) : notAllowed();
        if (path.endsWith("/integrationservice/rest/state")) return get ? state(q) : notAllowed();
        if (path.endsWith("/SOAPQuoteExport") || path.endsWith("/SOAPLeadExport")) {
            if (!method.equals("POST")) return notAllowed();
            return soap(path.endsWith("/SOAPQuoteExport"), ex.getRequestBody().readNBytes(MAX_BODY + 1), log);
        }
        if (get && image.matches() && imagePaths.contains(image.group(1)))
            return new Reply(200, "image/png", placeholder);
        return Reply.text(404, "not found");
    }

    static Reply notAllowed() {
        return Reply.text(405, "method not allowed");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- selector: children of a category ----

    Reply selector(Map<String, String> q) {
        String root = q.getOrDefault("root", "");
        String lang = q.getOrDefault("language", "en").toLowerCase(Locale.ROOT);
        JsonArray children = new JsonArray();
        if (root.equals(rootId)) children = topCategories;
        else if (categories.containsKey(root) && categories.get(root).has("children"))
            children = categories.get(root).getAsJsonArray("children");
        JsonArray dims = new JsonArray();
        for (JsonElement e : children) {
            JsonObject c = e.getAsJsonObject(), d = new JsonObject();
            d.addProperty("name", localized(c.get("name"), lang));
            d.addProperty("dimID", c.get("dimID").getAsString());
            d.addProperty("synonym", c.get("synonym").getAsString());
            d.addProperty("url", c.has("image") ? c.get("image").getAsString() : "null");
            d.addProperty("leaf", !c.has("children"));
            dims.add(d);
        }
        JsonObject results = new JsonObject(), top = new JsonObject();
        results.add("dimensions", dims);
        top.add("results", results);
        return Reply.json(top);
    }

    static String localized(JsonElement name, String lang) {
        if (name.isJsonPrimitive()) return name.getAsString();
        JsonObject names = name.getAsJsonObject();
        if (names.has(lang)) return names.get(lang).getAsString();
        if (names.has("en")) return names.get("en").getAsString();
        return names.entrySet().iterator().next().getValue().getAsString();
    }

    // ---- browse: products of a leaf, filtered by prdRefine, sorted, first rpp ----

    Reply browse(Map<String, String> q) {
        List<JsonObject> all = products.getOrDefault(q.getOrDefault("synonym", ""), List.of());
        int rpp = 10;
        try {
            rpp = Math.max(0, Integer.parseInt(q.getOrDefault("rpp", "10").trim()));
        } catch (NumberFormatException ignored) {
        }
        TreeSet<Integer> selected = new TreeSet<>();
        for (String t : q.getOrDefault("prdRefine", "").split("-")) {
            try {
                if (valuesById.containsKey(Integer.parseInt(t.trim()))) selected.add(Integer.parseInt(t.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        Comparator<JsonObject> byTitle = Comparator.comparing(p -> p.get("productTitle").getAsString());
        if ("dsc".equalsIgnoreCase(q.get("sortByOrder"))) byTitle = byTitle.reversed();
        List<JsonObject> matches = all.stream()
                .filter(p -> selected.stream().allMatch(id -> carries(p, valuesById.get(id))))
                .sorted(byTitle).collect(Collectors.toList());

        // spec key -> value ids seen among the matches, plus the keys of the selected values
        TreeMap<String, TreeSet<Integer>> seen = new TreeMap<>();
        for (JsonObject p : matches)
            for (Map.Entry<String, JsonElement> s : p.getAsJsonObject("specProperties").entrySet())
                seen.computeIfAbsent(s.getKey(), k -> new TreeSet<>()).add(valueIds.get(s.getKey()).get(s.getValue().getAsString()));
        for (int id : selected) seen.computeIfAbsent(valuesById.get(id)[0], k -> new TreeSet<>());

        JsonArray features = new JsonArray();
        for (Map.Entry<String, TreeSet<Integer>> e : seen.entrySet()) {
            JsonArray crumbs = new JsonArray(), refinements = new JsonArray();
            for (int id : selected) {
                if (!valuesById.get(id)[0].equals(e.getKey())) continue;
                TreeSet<Integer> without = new TreeSet<>(selected);
                without.remove(id);
                crumbs.add(element(id, without));
            }
            for (int id : e.getValue()) {
                if (selected.contains(id)) continue;
                TreeSet<Integer> with = new TreeSet<>(selected);
                with.add(id);
                refinements.add(element(id, with));
            }
            JsonObject f = new JsonObject();
            f.addProperty("displayName", e.getKey());
            f.addProperty("dimId", keyIds.get(e.getKey()));
            if (crumbs.size() > 0) f.add("breadCrumbs", wrap("breadCrumbElements", crumbs));
            if (refinements.size() > 0) f.add("refinements", wrap("refinementElements", refinements));
            features.add(f);
        }

        JsonArray records = new JsonArray();
        for (JsonObject p : matches.subList(0, Math.min(rpp, matches.size()))) {
            JsonObject r = new JsonObject();
            for (String field : new String[]{"productSAPID", "productTitle", "productDescription", "primaryImage", "productPageUrl", "productLineId"})
                r.addProperty(field, p.has(field) ? p.get(field).getAsString() : "null");
            r.add("skuDifferentiator", p.has("skuDifferentiator") ? p.get("skuDifferentiator").deepCopy() : new JsonArray());
            r.add("specProperties", p.getAsJsonObject("specProperties").deepCopy());
            records.add(r);
        }
        JsonObject results = new JsonObject(), top = new JsonObject();
        results.add("records", records);
        results.add("leftNavList", wrap("featureRefinements", features));
        top.addProperty("noOfRecords", String.valueOf(matches.size()));
        top.add("results", results);
        return Reply.json(top);
    }

    static boolean carries(JsonObject product, String[] keyValue) {
        JsonElement v = product.getAsJsonObject("specProperties").get(keyValue[0]);
        return v != null && v.getAsString().equals(keyValue[1]);
    }

    JsonObject element(int id, Set<Integer> refine) {
        JsonObject o = new JsonObject();
        o.addProperty("dimId", String.valueOf(id));
        o.addProperty("name", valuesById.get(id)[1]);
        o.addProperty("refine", refine.stream().map(String::valueOf).collect(Collectors.joining("-")));
        return o;
    }

    static JsonObject wrap(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    // ---- states of a country ----

    Reply state(Map<String, String> q) {
        String cc = q.getOrDefault("countryCode", "").trim().toUpperCase(Locale.ROOT);
        JsonArray list = states.has(cc) ? states.getAsJsonArray(cc) : new JsonArray();
        JsonObject top = new JsonObject();
        if (list.size() == 0) {
            top.addProperty("message", "no regions for " + cc);
            return Reply.json(top);
        }
        JsonArray region = new JsonArray();
        for (JsonElement e : list) {
            JsonObject r = new JsonObject();
            r.addProperty("@isocode", e.getAsJsonObject().get("code").getAsString());
            r.addProperty("name", e.getAsJsonObject().get("name").getAsString());
            region.add(r);
        }
        top.add("regions", wrap("region", region));
        return Reply.json(top);
    }

    // ---- SOAP quote and lead ----

    Reply soap(boolean quote, byte[] body, List<String> log) {
        String kind = quote ? "quote" : "lead", op = quote ? "createQuote" : "createLead";
        List<String> problems = new ArrayList<>();
        String catalog = "", quantity = "", country = "", state = "";
        Element request = null;
        if (body.length == 0) {
            problems.add("request body is empty");
        } else if (body.length > MAX_BODY) {
            problems.add("request body is larger than " + MAX_BODY + " bytes");
        } else {
            try {
                request = operation(parse(body), op);
                if (request == null) problems.add("not a SOAP " + op + " request");
            } catch (SAXParseException e) {
                if (String.valueOf(e.getMessage()).contains("DOCTYPE")) problems.add("DOCTYPE declarations are not accepted");
                else problems.add("request is not well-formed XML (line " + e.getLineNumber() + ", column " + e.getColumnNumber() + ")");
            } catch (Exception e) {
                problems.add("request is not well-formed XML");
            }
        }
        if (request != null) {
            if (name(request, "First").isEmpty()) problems.add("first name is missing");
            if (name(request, "Last").isEmpty()) problems.add("last name is missing");
            if (text(request, "EMailAddressID", null).isEmpty()) problems.add("e-mail address is missing");
            country = text(request, "CountryCode", null);
            if (country.isEmpty()) problems.add("country code is missing");
            catalog = text(request, "ID", "SupplierItemID");
            if (catalog.isEmpty()) problems.add("catalog number is missing");
            else if (!catalogNumbers.contains(catalog)) problems.add("unknown catalog number " + catalog);
            quantity = text(request, "Quantity", null);
            if (!quantity.matches("[0-9]+") || quantity.matches("0+")) problems.add("quantity must be a whole number above 0");
            state = text(request, "CountrySubDivisionCode", null);
            if (state.isEmpty() && quote) state = name(request, "State");
        }
        String response = op + "Response";
        String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP_NS + "\""
                + " xmlns:io4=\"http://www.vendor.example/wesb/bo/error\""
                + " xmlns:ns5=\"http://www.vendor.example/wesb/source/service/" + kind + "\">"
                + "<soapenv:Body><ns5:" + response + "><" + response + ">";
        String tail = "</" + response + "></ns5:" + response + "></soapenv:Body></soapenv:Envelope>";
        String xml;
        if (problems.isEmpty()) {
            String id = quote ? "Q-" + quotes.incrementAndGet() : "L-" + leads.incrementAndGet();
            log.add("recorded " + kind + " " + id + ": catalog=" + catalog + ", quantity=" + quantity
                    + ", country=" + country + ", state=" + (state.isEmpty() ? "none" : state));
            xml = head + "<recordId>" + id + "</recordId>" + tail;
        } else {
            String message = String.join("; ", problems);
            log.add("refused " + kind + ": " + message);
            xml = head + "<io4:errorMessage>" + escape(message) + "</io4:errorMessage>" + tail;
        }
        return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    static Document parse(byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setFeature("http://xml.org/sax/features/external-general-entities", false);
        f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        f.setXIncludeAware(false);
        f.setExpandEntityReferences(false);
        DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(new ErrorHandler() { // throw instead of printing to stderr
            public void warning(SAXParseException e) {
            }

            public void error(SAXParseException e) throws SAXException {
                throw e;
            }

            public void fatalError(SAXParseException e) throws SAXException {
                throw e;
            }
        });
        return b.parse(new ByteArrayInputStream(body));
    }

    /** The createQuote/createLead element of a SOAP Envelope/Body, or null. */
    static Element operation(Document doc, String op) {
        Element env = doc.getDocumentElement();
        if (!SOAP_NS.equals(env.getNamespaceURI()) || !"Envelope".equals(env.getLocalName())) return null;
        for (Node body = env.getFirstChild(); body != null; body = body.getNextSibling())
            if (body instanceof Element && SOAP_NS.equals(body.getNamespaceURI()) && "Body".equals(body.getLocalName()))
                for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling())
                    if (n instanceof Element && op.equals(n.getLocalName())) return (Element) n;
        return null;
    }

    /** Trimmed text of the first element with this local name (and parent local name, if given). */
    static String text(Element scope, String local, String parent) {
        NodeList list = scope.getElementsByTagNameNS("*", local);
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            if (parent == null || parent.equals(n.getParentNode().getLocalName())) return n.getTextContent().trim();
        }
        return "";
    }

    /** Trimmed text of the first Name element with this sequenceName attribute. */
    static String name(Element scope, String sequenceName) {
        NodeList list = scope.getElementsByTagNameNS("*", "Name");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            if (sequenceName.equals(e.getAttribute("sequenceName"))) return e.getTextContent().trim();
        }
        return "";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
