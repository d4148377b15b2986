// Stand-in for the print server: answers the app's PLAIN EAI messages from an in-memory state (state.xml beside it) and never licenses a device.
package printserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A small working replacement for the print server the app talks to (not a rebuild of one).
 * Every answer is computed from the state loaded at start and from the request. The reply to
 * DeviceCapabilities always refuses the licence; nothing can change that.
 */
public class PrintServer {

    /** State file, relative to the project root (the working directory of tests). */
    public static final String DEFAULT_STATE = "stubs/printserver/printserver/state.xml";
    /** The LICENSE text of every ActivateConfigAndLicense reply: never "ok". */
    private static final String LICENSE_REFUSED = "refused";
    private static final String UNKNOWN_USER = "The user is not known";

    static final class User {
        String id, name, email, balance, pin, username, password, tic;
        boolean forceCostCentre;
        final List<String> cards = new ArrayList<>();
    }

    static final class Printer {
        String id, assetNumber, name, location, model, serial, color, duplex, staple, holepunch;
        final List<String[]> enables = new ArrayList<>(); // {category, name}
    }

    static final class Job {
        String id, owner, name, format, color, duplex, holepunch, staple, price, spoolTime, printer, pageRange;
        int copies, pages;
    }

    static final class CostCentre {
        String id, name, description;
        boolean selectable;
        final List<CostCentre> children = new ArrayList<>();
    }

    /** A request the server refuses with a GenericError carrying the message. */
    static final class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Printer> printers = new LinkedHashMap<>();
    private final Map<String, Job> jobs = new LinkedHashMap<>();
    private final Map<String, CostCentre> costCentres = new LinkedHashMap<>();
    private final List<CostCentre> topCostCentres = new ArrayList<>();
    private final Set<String> jobCodes = new TreeSet<>(); // job owners that are not users, fixed at load
    private final Map<String, Map<String, String>> strings = new HashMap<>(); // lang -> code or name -> text
    private String lastUnknownCard;
    private volatile long replyDelay; // ms each reply waits, as on a slow network

    private final HttpServer http;
    private final ExecutorService pool;

    /**
     * Starts on 127.0.0.1:port (0 = a free port) with the sample state: the class-path resource
     * printserver/state.xml when present, else the file {@link #DEFAULT_STATE}.
     */
    public PrintServer(int port) throws IOException {
        this(port, null);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the state read from the given file (null = the sample). */
    public PrintServer(int port, Path stateFile) throws IOException {
        InputStream resource = stateFile == null ? PrintServer.class.getResourceAsStream("state.xml") : null;
        try (InputStream in = resource != null ? resource : Files.newInputStream(stateFile != null ? stateFile : Paths.get(DEFAULT_STATE))) {
            load(parse(in.readAllBytes()));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot read the print-server state: " + e.getMessage(), e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** The URL to give the app, e.g. http://127.0.0.1:8000/mom/eai.htm (any path is accepted). */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/mom/eai.htm";
    }

    /** Makes each later reply wait the given time (0 = answer at once), as a slow network or server does. */
    public void setReplyDelay(long millis) {
        replyDelay = millis;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Runs the server on args[0] (default 8000) with the state file args[1] (optional) until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
        PrintServer server = args.length > 1 ? new PrintServer(port, Paths.get(args[1])) : new PrintServer(port);
        System.out.println(server.getUrl());
    }

    // ---------------------------------------------------------------- state

    private void load(Element root) {
        for (Element e : children(root, null)) {
            switch (e.getTagName()) {
                case "user" -> {
                    User u = new User();
                    u.id = attr(e, "id"); u.name = attr(e, "name"); u.email = attr(e, "email");
                    u.balance = attr(e, "balance"); u.pin = attr(e, "pin"); u.username = attr(e, "username");
                    u.password = attr(e, "password"); u.tic = attr(e, "tic");
                    u.forceCostCentre = "yes".equalsIgnoreCase(attr(e, "forceCostCentre"));
                    for (Element c : children(e, "card")) u.cards.add(c.getTextContent().trim());
                    users.put(u.id, u);
                }
                case "printer" -> {
                    Printer p = new Printer();
                    p.id = attr(e, "id"); p.assetNumber = attr(e, "assetNumber"); p.name = attr(e, "name");
                    p.location = attr(e, "location"); p.model = attr(e, "model"); p.serial = attr(e, "serial");
                    p.color = attr(e, "color"); p.duplex = attr(e, "duplex"); p.staple = attr(e, "staple");
                    p.holepunch = attr(e, "holepunch");
                    for (Element c : children(e, "enable"))
                        p.enables.add(new String[] {attr(c, "category"), c.getTextContent().trim()});
                    printers.put(p.id, p);
                }
                case "job" -> {
                    Job j = new Job();
                    j.id = attr(e, "id"); j.owner = attr(e, "owner"); j.name = attr(e, "name");
                    j.format = attr(e, "format"); j.color = attr(e, "color"); j.duplex = attr(e, "duplex");
                    j.holepunch = attr(e, "holepunch"); j.staple = attr(e, "staple"); j.price = attr(e, "price");
                    j.spoolTime = attr(e, "spoolTime"); j.printer = attr(e, "printer");
                    j.copies = Integer.parseInt(attr(e, "copies")); j.pages = Integer.parseInt(attr(e, "pages"));
                    jobs.put(j.id, j);
                }
                case "costCentre" -> topCostCentres.add(loadCostCentre(e));
                case "string" -> strings.computeIfAbsent(attr(e, "lang"), k -> new HashMap<>())
                        .put(attr(e, "code") != null ? attr(e, "code") : attr(e, "name"), e.getTextContent().trim());
                default -> throw new IllegalArgumentException("unknown state element " + e.getTagName());
            }
        }
        for (Job j : jobs.values()) if (!users.containsKey(j.owner)) jobCodes.add(j.owner);
    }

    private CostCentre loadCostCentre(Element e) {
        CostCentre c = new CostCentre();
        c.id = attr(e, "id"); c.name = attr(e, "name"); c.description = attr(e, "description");
        c.selectable = "yes".equalsIgnoreCase(attr(e, "selectable"));
        costCentres.put(c.id, c);
        for (Element child : children(e, "costCentre")) c.children.add(loadCostCentre(child));
        return c;
    }

    // ---------------------------------------------------------------- HTTP and envelope

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes(); // raw, never url-decoded whatever the Content-Type says
        }
        try {
            Thread.sleep(replyDelay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] out = process(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Answers one raw request; always returns a reply envelope. */
    String process(byte[] raw) {
        Element root;
        try {
            root = parse(raw);
        } catch (Exception e) {
            return genericError("Malformed request");
        }
        String message = attrAnyCase(root, "MESSAGE");
        if (!root.getTagName().equals("MOMEAI") || message == null) return genericError("Not an EAI request");
        String encryption = attrAnyCase(root, "ENCRYPTION");
        // Any request with an encryption other than PLAIN gets a GenericError here, whereas the
        // app sends RSA-3DES requests once it holds the server's RSA key. Because this stub never
        // grants a licence, the app never gets that key from it, so only PLAIN traffic reaches
        // this code.
        if (encryption != null && !encryption.equalsIgnoreCase("PLAIN"))
            return genericError("Only PLAIN messages are supported");
        try {
            return answer(message, root);
        } catch (Fail f) {
            return genericError(f.getMessage());
        } catch (RuntimeException e) { // e.g. a number that does not parse
            return genericError("Malformed " + message + " request: " + e.getMessage());
        }
    }

    private static String envelope(String name, String inner) {
        return "<MOMEAI message=\"" + name + "\" type=\"RESPONSE\" encryption=\"PLAIN\">" + inner + "</MOMEAI>";
    }

    private static String genericError(String text) {
        return envelope("GenericError", "<ERROR type=\"generic\">" + esc(text) + "</ERROR>");
    }

    private synchronized String answer(String message, Element req) {
        switch (message) {
            case "DeviceCapabilities": return deviceCapabilities(req);
            case "IdentifyUser": return identifyUser(req);
            case "AttemptLoginWith": return attemptLoginWith(req);
            case "GetJobList": return getJobList(req);
            case "ReleaseJobList": return releaseJobList(req);
            case "SetFinishingOptions": return setFinishingOptions(req);
            case "GetPrinterList": return getPrinterList(req);
            case "VerifyPrinter": return verifyPrinter(req);
            case "BrowseCostCenter": return browseCostCenter(req);
            case "AutoLearnCardWithCredentials": return autoLearnCard(req);
            case "Logout": return logout(req);
            case "GetLanguageStrings": return getLanguageStrings(req);
            default: throw new Fail("Unsupported message " + message);
        }
    }

    // ---------------------------------------------------------------- messages

    private String deviceCapabilities(Element req) {
        Element device = need(child(req, "DEVICE"), "DEVICE");
        StringBuilder config = new StringBuilder("<CONFIG>");
        for (Element impl : children(child(device, "CAPABILITIES"), "IMPLEMENTS")) {
            String name = impl.getTextContent().trim();
            if (!name.isEmpty())
                config.append("<ENABLE category=\"").append(esc(impl.getAttribute("category"))).append("\">")
                      .append(esc(name)).append("</ENABLE>");
        }
        config.append("</CONFIG>");
        // The licence is refused on every reply, unlike a server that licenses the device. Against
        // this stub, Connect registers and keeps the device, then throws EAIDeviceException with
        // the device's last error, so the app's licensed path is never reached.
        return envelope("ActivateConfigAndLicense", config + el("LICENSE", LICENSE_REFUSED));
    }

    private String identifyUser(Element req) {
        Element ident = need(child(req, "IDENTIFICATION"), "IDENTIFICATION");
        String type = ident.getAttribute("type"), data = text(ident, "DATA");
        User user;
        if (type.equals("CardNumber")) {
            if (data == null || data.isEmpty()) return userResult("UserIdentificationResult", null, "No card number");
            user = find(u -> u.cards.contains(data));
            if (user == null) {
                lastUnknownCard = data;
                return userResult("UserIdentificationResult", null, UNKNOWN_USER);
            }
        } else {
            user = byCredentials(ident, false);
            if (user == null) return userResult("UserIdentificationResult", null, "Login failed (" + type + ")");
        }
        return userResult("UserIdentificationResult", user, null);
    }

    private String autoLearnCard(Element req) {
        User user = byCredentials(need(child(req, "IDENTIFICATION"), "IDENTIFICATION"), true);
        if (user == null) return userResult("AutoLearnResults", null, "Invalid credentials");
        if (lastUnknownCard == null) return userResult("AutoLearnResults", null, "No unknown card to learn");
        if (!user.cards.contains(lastUnknownCard)) user.cards.add(lastUnknownCard);
        lastUnknownCard = null;
        return userResult("AutoLearnResults", user, null);
    }

    /** PIN (or, when learning a card, the TIC) or user name and password; null when they match no user. */
    private User byCredentials(Element ident, boolean ticAllowed) {
        String type = ident.getAttribute("type"), data = text(ident, "DATA");
        if (type.equals("PIN") && data != null && !data.isEmpty())
            return find(u -> data.equals(u.pin) || (ticAllowed && data.equals(u.tic)));
        if (type.equals("UserNamePassword")) {
            String name = text(ident, "USERNAME"), password = text(ident, "PASSWORD");
            return find(u -> u.username != null && u.username.equalsIgnoreCase(name) && u.password.equals(password));
        }
        return null;
    }

    private String userResult(String reply, User u, String error) {
        if (u == null) return envelope(reply, "<RESULT type=\"error\">" + esc(error) + "</RESULT>");
        return envelope(reply, "<USER id=\"" + esc(u.id) + "\" balance=\"" + esc(u.balance) + "\">" + el("NAME", u.name)
                + el("EMAIL", u.email) + el("FORCECCSELECTION", u.forceCostCentre ? "yes" : "no") + "</USER>");
    }

    private String attemptLoginWith(Element req) {
        User user = users.get(attr(child(req, "USER"), "id"));
        List<Element> path = children(child(req, "COSTCENTERPATH"), "COSTCENTER");
        boolean ok = user != null && (!path.isEmpty() || !user.forceCostCentre);
        for (Element c : path) ok &= costCentres.containsKey(attr(c, "id"));
        if (ok && !path.isEmpty()) ok = costCentres.get(attr(path.get(path.size() - 1), "id")).selectable;
        return envelope("LoginResultWithBudget", result(ok));
    }

    private String getJobList(Element req) {
        String owner = need(attr(need(child(req, "USER"), "USER"), "id"), "USER id");
        User user = users.get(owner);
        if (user == null && !jobCodes.contains(owner))
            throw new Fail("Unknown user or job code " + owner);
        String printer = attr(child(req, "PRINTER"), "oid");
        List<Job> all = new ArrayList<>();
        for (Job j : jobs.values())
            if (j.owner.equals(owner) && (printer == null || j.printer == null || j.printer.equals(printer))) all.add(j);
        List<Job> page = page(all, req);
        StringBuilder sb = new StringBuilder(user != null ? el("BALANCE", user.balance) : "");
        sb.append("<PRINTJOBS numElements=\"").append(page.size()).append("\" totalElements=\"").append(all.size()).append("\">");
        for (Job j : page)
            sb.append("<PRINTJOB id=\"").append(esc(j.id)).append("\">").append(el("NAME", j.name)).append(el("FORMAT", j.format))
              .append(el("USER", user != null ? user.name : owner)).append(el("COLOR", j.color))
              .append(el("COPIES", String.valueOf(j.copies))).append(el("DUPLEX", j.duplex)).append(el("HOLEPUNCH", j.holepunch))
              .append(el("STAPLE", j.staple)).append(el("PAGES", String.valueOf(j.pages))).append(el("PRICE", j.price))
              .append(el("SPOOLTIME", j.spoolTime)).append(el("PAGERANGE", j.pageRange)).append("</PRINTJOB>");
        return envelope("GetJobListResult", sb.append("</PRINTJOBS>").toString());
    }

    private String releaseJobList(Element req) {
        Element list = need(child(req, "PRINTJOBS"), "PRINTJOBS");
        String printer = attr(list, "PrinterID");
        if (printer != null && !printers.containsKey(printer)) throw new Fail("Unknown printer " + printer);
        List<Element> items = children(list, "PRINTJOB");
        boolean ok = !items.isEmpty();
        for (Element item : items) {
            Job j = jobs.get(attr(item, "id"));
            ok &= j != null && List.of("PrintAndKeep", "PrintAndDelete", "Delete").contains(attr(item, "action"))
                    && (j.printer == null || printer == null || j.printer.equals(printer));
        }
        if (ok)
            for (Element item : items)
                if (!"PrintAndKeep".equals(attr(item, "action"))) jobs.remove(attr(item, "id"));
        return envelope("ReleaseJobListResult", result(ok));
    }

    private String setFinishingOptions(Element req) {
        Element f = need(child(req, "FINISHING"), "FINISHING");
        Job j = jobs.get(attr(f, "id"));
        String color = text(f, "COLOR"), duplex = text(f, "DUPLEX"), holepunch = text(f, "HOLEPUNCH");
        String staple = text(f, "STAPLE"), copies = text(f, "COPIES"), range = text(f, "PAGERANGE");
        boolean ok = j != null && oneOf(color, "DEFAULT", "COLOR", "BW") && oneOf(duplex, "DEFAULT", "SIMPLEX", "LONGEDGE", "SHORTEDGE")
                && oneOf(holepunch, "DEFAULT", "NONE", "2HOLES", "3HOLES", "4HOLES")
                && oneOf(staple, "DEFAULT", "NONE", "LEFTUPPER", "LEFTLOWER", "RIGHTUPPER")
                && (copies == null || copies.matches("[1-9][0-9]{0,3}")) && (range == null || validRange(range));
        if (ok) {
            if (color != null) j.color = color;
            if (duplex != null) j.duplex = duplex;
            if (holepunch != null) j.holepunch = holepunch;
            if (staple != null) j.staple = staple;
            if (copies != null) j.copies = Integer.parseInt(copies);
            if (range != null) j.pageRange = range;
        }
        return envelope("SetFinishingOptionsResult", result(ok));
    }

    private static boolean validRange(String range) {
        if (!range.matches("[0-9]{1,6}-[0-9]{1,6}")) return false;
        String[] p = range.split("-");
        int from = Integer.parseInt(p[0]), to = Integer.parseInt(p[1]);
        return to == 0 || from <= to; // to 0 = up to the end
    }

    private String getPrinterList(Element req) {
        List<Printer> all = new ArrayList<>(printers.values());
        Element search = child(req, "SEARCH");
        if (search != null && !search.getTextContent().trim().isEmpty()) {
            Function<Printer, String> field = printerField(search.getAttribute("field"));
            String value = search.getTextContent().trim().replaceFirst("^%", "").toLowerCase();
            all.removeIf(p -> field.apply(p) == null || !field.apply(p).toLowerCase().contains(value));
        }
        List<Printer> page = page(all, req);
        StringBuilder sb = new StringBuilder("<PRINTERS numElements=\"" + page.size() + "\" totalElements=\"" + all.size() + "\">");
        for (Printer p : page) sb.append(printerXml(p));
        return envelope("GetPrinterListResult", sb.append("</PRINTERS>").toString());
    }

    private String verifyPrinter(Element req) {
        String type = need(text(req, "VERIFIERTYPE"), "VERIFIERTYPE"), value = need(text(req, "VERIFIERSTRING"), "VERIFIERSTRING");
        Function<Printer, String> field = printerField(type);
        for (Printer p : printers.values())
            if (value.equalsIgnoreCase(field.apply(p))) return envelope("VerifyPrinterResult", printerXml(p));
        throw new Fail("No printer with " + type + " " + value);
    }

    private static Function<Printer, String> printerField(String field) {
        switch (field) {
            case "Name": return p -> p.name;
            case "Serial": return p -> p.serial;
            case "Location": return p -> p.location;
            case "Model": return p -> p.model;
            case "AssetNumber": return p -> p.assetNumber;
            default: throw new Fail("Unknown printer field " + field);
        }
    }

    private static String printerXml(Printer p) {
        StringBuilder sb = new StringBuilder("<PRINTER id=\"" + esc(p.id) + "\">").append(el("NAME", p.name))
                .append(el("ASSETNUMBER", p.assetNumber)).append(el("LOCATION", p.location)).append(el("MODEL", p.model))
                .append(el("SERIAL", p.serial)).append(el("COLOR", p.color)).append(el("DUPLEX", p.duplex))
                .append(el("STAPLE", p.staple)).append(el("HOLEPUNCH", p.holepunch));
        if (!p.enables.isEmpty()) {
            sb.append("<CONFIG>");
            for (String[] e : p.enables) sb.append("<ENABLE category=\"").append(esc(e[0])).append("\">").append(esc(e[1])).append("</ENABLE>");
            sb.append("</CONFIG>");
        }
        return sb.append("</PRINTER>").toString();
    }

    private String browseCostCenter(Element req) {
        String userId = attr(child(req, "USER"), "id");
        if (userId != null && !users.containsKey(userId)) throw new Fail("Unknown user " + userId);
        String parent = attr(child(req, "PARENT"), "id");
        List<CostCentre> all;
        if (parent == null || parent.equalsIgnoreCase("root")) all = new ArrayList<>(topCostCentres);
        else if (costCentres.containsKey(parent)) all = new ArrayList<>(costCentres.get(parent).children);
        else throw new Fail("Unknown cost centre " + parent);
        Element query = child(req, "QUERY");
        if (query != null) {
            String field = query.getAttribute("field"), q = query.getTextContent().trim().toLowerCase();
            Function<CostCentre, String> f = switch (field) {
                case "Name" -> c -> c.name;
                case "Description" -> c -> c.description;
                default -> throw new Fail("Unknown cost-centre field " + field);
            };
            Predicate<String> match = q.startsWith("%") ? s -> s.contains(q.substring(1)) : s -> s.startsWith(q);
            all.removeIf(c -> f.apply(c) == null || !match.test(f.apply(c).toLowerCase()));
        }
        List<CostCentre> page = page(all, req);
        StringBuilder sb = new StringBuilder("<COSTCENTERS numElements=\"" + page.size() + "\" totalElements=\"" + all.size() + "\">");
        for (CostCentre c : page)
            sb.append("<COSTCENTER id=\"").append(esc(c.id)).append("\">").append(el("NAME", c.name)).append(el("DESCRIPTION", c.description))
              .append(el("HASCHILDREN", c.children.isEmpty() ? "no" : "yes")).append(el("CANSELECT", c.selectable ? "yes" : "no"))
              .append("</COSTCENTER>");
        return envelope("CostCenterResult", sb.append("</COSTCENTERS>").toString());
    }

    private String logout(Element req) {
        String id = attr(need(child(req, "USER"), "USER"), "id");
        boolean known = id != null && (users.containsKey(id) || jobCodes.contains(id));
        return envelope("LogoutResult", result(known));
    }

    private String getLanguageStrings(Element req) {
        String lang = need(text(req, "LANGUAGE"), "LANGUAGE");
        List<Element> ranges = children(req, "STRINGRANGE");
        if (ranges.isEmpty()) throw new Fail("GetLanguageStrings without STRINGRANGE");
        StringBuilder sb = new StringBuilder();
        for (Element r : ranges) {
            String from = r.getAttribute("from"), to = r.getAttribute("to");
            if (from.matches("[0-9]+") && to.matches("[0-9]+")) {
                int lo = Integer.parseInt(from), hi = Integer.parseInt(to);
                Set<Integer> codes = new TreeSet<>();
                for (String l : new String[] {lang, "en"})
                    for (String key : strings.getOrDefault(l, Map.of()).keySet())
                        if (key.matches("[0-9]+") && Integer.parseInt(key) >= lo && Integer.parseInt(key) <= hi) codes.add(Integer.parseInt(key));
                for (int code : codes) sb.append(stringXml(String.valueOf(code), lang));
            } else if (from.equals(to)) {
                sb.append(stringXml(from, lang)); // a named string: the device sends the name as from and to
            } else {
                throw new Fail("Bad string range " + from + "-" + to);
            }
        }
        if (sb.length() == 0) throw new Fail("No language strings in the requested ranges");
        return envelope("SendLanguageStrings", sb.toString());
    }

    private String stringXml(String key, String lang) {
        String l = strings.getOrDefault(lang, Map.of()).containsKey(key) ? lang : "en";
        String text = strings.getOrDefault(l, Map.of()).get(key);
        if (text == null) return "";
        return "<STRING code=\"" + esc(key) + "\" lang=\"" + esc(l) + "\">" + esc(text) + "</STRING>";
    }

    // ---------------------------------------------------------------- helpers

    private User find(Predicate<User> p) {
        return users.values().stream().filter(p).findFirst().orElse(null);
    }

    private static String result(boolean ok) {
        return ok ? "<RESULT type=\"success\"/>" : "<RESULT type=\"error\"/>";
    }

    private static boolean oneOf(String value, String... allowed) {
        return value == null || List.of(allowed).contains(value.toUpperCase());
    }

    /** The BEGINPAGE page (text = page index, pageSize attribute) of the list, capped by MAXELEMENTS. */
    private static <T> List<T> page(List<T> all, Element req) {
        Element bp = child(req, "BEGINPAGE");
        String max = text(req, "MAXELEMENTS");
        int size = bp == null || attr(bp, "pageSize") == null ? all.size() : Integer.parseInt(attr(bp, "pageSize"));
        int index = bp == null || bp.getTextContent().trim().isEmpty() ? 0 : Integer.parseInt(bp.getTextContent().trim());
        if (max != null) size = Math.min(size, Integer.parseInt(max));
        if (size < 0 || index < 0) throw new Fail("Negative page or page size");
        long from = Math.min((long) index * size, all.size());
        return all.subList((int) from, (int) Math.min(from + size, all.size()));
    }

    private static Element parse(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        if (parent == null) return list;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element e && (name == null || e.getTagName().equals(name))) list.add(e);
        return list;
    }

    private static Element child(Element parent, String name) {
        List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }

    /** The attribute's value, or null when the element or a non-empty attribute is missing. */
    private static String attr(Element e, String name) {
        return e == null || e.getAttribute(name).isEmpty() ? null : e.getAttribute(name);
    }

    private static String attrAnyCase(Element e, String name) {
        String v = attr(e, name);
        return v != null ? v : attr(e, name.toLowerCase());
    }

    private static <T> T need(T value, String what) {
        if (value == null) throw new Fail("Missing " + what);
        return value;
    }

    private static String el(String name, String text) {
        return text == null ? "" : "<" + name + ">" + esc(text) + "</" + name + ">";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
