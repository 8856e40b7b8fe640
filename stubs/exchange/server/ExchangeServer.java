/*
 * Stand-in for the exchange's backend server (can't be had): a small in-memory HTTP server
 * (com.sun.net.httpserver) serving every endpoint the app calls. Its reference lists, customers,
 * accounts, users, transfers and ledger are seeded from seed.json beside this class; every answer
 * is computed from that state and the request.
 *
 * Endpoints (paths below ServerConfig.baseUrl, replies in UTF-8):
 *   POST Check_Phone_Number   {PhoneNumber, DeviceID} -> {"Result":true} and a fresh activation code
 *                             (printed to System.out, as the SMS would carry it) | {"Result":false,...}
 *   POST Check_ActivationCode {PhoneNumber, DeviceID, ActivationCode} -> {"Result":true,"AuthToken":..}
 *                             (phone+device validated) | {"Result":false}
 *   GET  GetDataList/{type}/{device}/{phone} -> DataResponse {"Ref","DataList":[{"Id","Name","ExtraId"}]}
 *                             types 0 purposes, 1 currencies, 2 targets (ExtraId = region id), 3 documents,
 *                             5 regions, 6 rate lines, 7 top-up types; 403 when phone+device not validated
 *   GET  GetCurrencyBalance/{currencyId}/{device}/{phone} -> "1500.0000 ريال يمني" | "لا توجد بيانات"
 *   POST login                clsLoginInfo JSON (UserName, Password encrypted with CryptoUtils and
 *                             PASSWORD_KEY, the ActivationParameters object) -> the keys LoginResponseParser
 *                             reads; on failure ErrorDescription says why ("Invalid Password" for a wrong one)
 *   POST ChangeUserPassword   {PhoneNumber, DeviceID, UserName, NewUserPassword (plain or encrypted)}
 *                             -> {"Result":true|false,"Message":..}
 *   POST AddTransferRequest   {PhoneNumber, DeviceID, UserID, TransferNumber, Notes} -> {"Result":true|false,..}
 *   POST Execute              the ServerClient envelope {Operation, Form, Data, Filter, Method{Name,Args},
 *                             DeviceID, PhoneNumber, AccountNumber, UserName, ..}; plain-text reply:
 *     [EBS.]Transfers.frmTransfersReceiving  op 0 Data = Transfer -> [record]; op 1 -> [records of the
 *         account matching Filter, newest first]; op 2 Data = the record (OutgoingTransfer or Transfer JSON) found by
 *         "رقم الحوالة" (or "ID") with changed "مبلغ الحوالة", CurrencyName, ReceiverName, Notes -> [record];
 *         op 4 GetTransferCommission(target, amount, currency, account) -> ["commission"]
 *     EBS.SubscriberTopup.frmSubscriberTopup op 0 Data = Topup -> [record with "ID"]
 *     [EBS.]Accounts.frmAccounts op 4 GetAccountName(number) -> ["name"] | [null];
 *         One_Account(kind, from, to, accountCode, detailed, noLastBalance, groupByDay, grouping, documents,
 *         currencyName, accountName) -> [BalanceSheet rows]; One_Account(userId) -> that user's transfer requests
 *     [EBS.]Accounts.frmSimpleTies op 0 Data = AccountTransfer -> [record with "ID", "الرقم", "من حساب"]
 *     Errors are a plain Arabic text (no "ID" in it).
 * A transfer record has the keys of Transfer/OutgoingTransfer: ID, رقم الحوالة, التاريخ (yyyy-MM-dd HH:mm:ss),
 *   مبلغ الحوالة, CurrencyName, CurrencyID, عمولة المركز, SenderName, SenderPhone, ReceiverName, ReceiverPhone, TargetName,
 *   RegionName, TransferPurpose, Notes, ExchangeAccountName, AccountNumber, UserName, معتمدة (true), Delivered.
 * Filter format (op 1): conditions joined with " and " (any case); each is  Field='value'  (equal) or
 *   Field like '%text%'  (contains); Field is a record key or one of the labels المستلم, الملاحظات, العملة, المرسل,
 *   الجهة, الغرض (ReceiverName, Notes, CurrencyName, SenderName, TargetName, TransferPurpose), e.g.
 *   التاريخ='2025-01-31' and المستلم like '%علي%'  or  مبلغ الحوالة = '5000'.
 *   التاريخ compares the date part (yyyy-MM-dd; yyyy-MMM-dd is accepted too), numbers compare as numbers.
 *   An empty or null Filter selects all of the account's transfers; an unreadable condition matches nothing.
 */
package exchange.server;

import app.utils.CryptoUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExchangeServer {
    /** The key the app encrypts passwords with (LoginActivity). */
    public static final String PASSWORD_KEY = "ENCRYPTION_KEY_PLACEHOLDER";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Pattern CONDITION =
            Pattern.compile("(.+?)(\\s*=\\s*|\\s+like\\s+)(?:'(.*)'|(\\S*))", Pattern.CASE_INSENSITIVE);
    /** Filter labels of the transfer list (FilterClickListener) and the record keys they stand for. */
    private static final Map<String, String> ALIASES = Map.of("المستلم", "ReceiverName", "الملاحظات", "Notes",
            "العملة", "CurrencyName", "المرسل", "SenderName", "الجهة", "TargetName", "الغرض", "TransferPurpose");
    private static final String NO_FUNDS = "الرصيد غير كاف لإتمام العملية";
    /** The per-currency BalanceSheet columns (…M debit, …D credit) of the received-transfers sheet (kind 2). */
    private static final Map<String, String> CURRENCY_COLUMNS = Map.of("ريال يمني", "Yemeny", "ريال سعودي", "Soody",
            "دولار أمريكي", "Dolar", "درهم إماراتي", "Drhm");

    /** One ledger line of an account in a currency; the balance is credit minus debit. */
    public static final class Entry {
        public final int id, currency;
        public final String account, date, document, notes, ref;
        public final double debit, credit;

        Entry(int id, String account, int currency, String date, double debit, double credit,
              String document, String notes, String ref) {
            this.id = id; this.account = account; this.currency = currency; this.date = date;
            this.debit = debit; this.credit = credit; this.document = document; this.notes = notes; this.ref = ref;
        }
    }

    private static final class Reply {
        final int status; final String text;
        Reply(int status, String text) { this.status = status; this.text = text; }
    }

    private final HttpServer http;
    private final JsonObject seed;
    private final List<JsonObject> accounts = new ArrayList<>(), users = new ArrayList<>();
    private final List<JsonObject> transfers = new ArrayList<>(), topups = new ArrayList<>();
    private final List<JsonObject> ties = new ArrayList<>(), requests = new ArrayList<>();
    private final List<Entry> ledger = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>(), validated = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1, sessions;
    private long nextTransferNumber = 1;

    public ExchangeServer(InetAddress host, int port) throws IOException {
        try (InputStream in = ExchangeServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement c : seed.getAsJsonArray("customers")) {
            for (JsonElement a : c.getAsJsonObject().getAsJsonArray("accounts")) {
                JsonObject account = a.getAsJsonObject().deepCopy();
                account.addProperty("phone", str(c.getAsJsonObject(), "phone"));
                accounts.add(account);
            }
        }
        for (JsonElement u : seed.getAsJsonArray("users")) users.add(u.getAsJsonObject().deepCopy());
        for (JsonElement t : seed.getAsJsonArray("transfers")) {
            JsonObject transfer = t.getAsJsonObject().deepCopy();
            transfers.add(transfer);
            nextId = Math.max(nextId, transfer.get("ID").getAsInt() + 1);
            nextTransferNumber = Math.max(nextTransferNumber, transfer.get("رقم الحوالة").getAsLong() + 1);
        }
        for (JsonElement l : seed.getAsJsonArray("ledger")) {
            JsonObject e = l.getAsJsonObject();
            addLedgerEntry(str(e, "account"), e.get("currency").getAsInt(), str(e, "date"), e.get("debit").getAsDouble(),
                    e.get("credit").getAsDouble(), str(e, "document"), str(e, "notes"), str(e, "ref"));
        }
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::serve);
    }

    /** Starts a server on the loopback address of this machine. */
    public static ExchangeServer start(int port) {
        try {
            ExchangeServer server = new ExchangeServer(InetAddress.getLoopbackAddress(), port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("exchange server can't start on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) {
        ExchangeServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 6680);
        System.out.println("Exchange server stand-in listening on " + server.http.getAddress());
    }

    // ---- accessors for tests ----

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized boolean isValidated(String phone, String device) {
        return validated.containsKey(phone + "|" + device);
    }

    public synchronized double balance(String accountNumber, int currency) {
        double sum = 0;
        for (Entry e : ledger) if (e.account.equals(accountNumber) && e.currency == currency) sum += e.credit - e.debit;
        return sum;
    }

    public synchronized List<JsonObject> transfers() { return copies(transfers); }

    public synchronized List<JsonObject> topups() { return copies(topups); }

    public synchronized List<JsonObject> ties() { return copies(ties); }

    public synchronized List<JsonObject> transferRequests() { return copies(requests); }

    /** The stored (plain) password of a user, or null for an unknown user. */
    public synchronized String password(String userName) {
        JsonObject user = userByName(userName);
        return user == null ? null : str(user, "password");
    }

    /** Adds a ledger line (date yyyy-MM-dd, optionally followed by a time). */
    public synchronized Entry addLedgerEntry(String account, int currency, String date, double debit, double credit,
                                             String document, String notes, String ref) {
        Entry e = new Entry(nextId++, account, currency, date, debit, credit, document, notes, ref);
        ledger.add(e);
        return e;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            reply = route(ex.getRequestURI().getPath().replaceFirst("^/+", "").split("/", -1), body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(400, "طلب غير صالح");
        }
        byte[] bytes = reply.text.getBytes(StandardCharsets.UTF_8);
        boolean json = reply.text.startsWith("{") || reply.text.startsWith("[") || reply.text.startsWith("\"");
        ex.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Reply route(String[] seg, String body) {
        String name = seg[0].toLowerCase(Locale.ROOT);
        if (name.equals("getdatalist") && seg.length >= 4) return dataList(seg[1], seg[2], seg[3]);
        if (name.equals("getcurrencybalance") && seg.length >= 4) return currencyBalance(seg[1], seg[2], seg[3]);
        JsonObject req = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        switch (name) {
            case "check_phone_number": return ok(checkPhone(req));
            case "check_activationcode": return ok(checkCode(req));
            case "login": return ok(login(req));
            case "changeuserpassword": return ok(changePassword(req));
            case "addtransferrequest": return ok(addTransferRequest(req));
            case "execute": return execute(req);
            default: return new Reply(404, "لا توجد خدمة بهذا الاسم");
        }
    }

    private static Reply ok(Object json) {
        return new Reply(200, GSON.toJson(json instanceof JsonElement ? json : GSON.toJsonTree(json)));
    }

    // ---- activation, lists, balance ----

    private JsonObject checkPhone(JsonObject req) {
        String phone = str(req, "PhoneNumber");
        boolean known = !accountsOf(phone).isEmpty();
        if (!known) return obj("Result", false, "Message", "الرقم غير مسجل");
        issueCode(phone);
        return obj("Result", true);
    }

    private String issueCode(String phone) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[ExchangeServer] activation code for " + phone + ": " + code);
        return code;
    }

    private JsonObject checkCode(JsonObject req) {
        String phone = str(req, "PhoneNumber"), device = str(req, "DeviceID"), code = str(req, "ActivationCode");
        if (device.isEmpty() || code.isEmpty() || !code.equals(codes.get(phone))) return obj("Result", false);
        validated.put(phone + "|" + device, code);
        return obj("Result", true, "AuthToken", token());
    }

    private Reply dataList(String type, String device, String phone) {
        JsonArray list = new JsonArray();
        JsonObject reply = obj("Ref", type, "DataList", list);
        if (!isValidated(phone, device)) return new Reply(403, GSON.toJson(reply));
        String[] keys = {"purposes", "currencies", "targets", "documents", null, "regions", "rates", "topupTypes"};
        int t = parseInt(type);
        if (t < 0 || t >= keys.length || keys[t] == null) return new Reply(404, GSON.toJson(reply));
        for (JsonElement e : seed.getAsJsonArray(keys[t])) {
            JsonObject o = e.getAsJsonObject();
            if (t == 6) {
                int currency = o.get("currency").getAsInt();
                list.add(obj("Id", currency, "Name", str(byId("currencies", currency), "name") + " : شراء "
                        + amount(o.get("buy").getAsDouble()) + " - بيع " + amount(o.get("sell").getAsDouble()), "ExtraId", 0));
            } else {
                list.add(obj("Id", o.get("id").getAsLong(), "Name", str(o, "name"),
                        "ExtraId", o.has("region") ? o.get("region").getAsLong() : 0));
            }
        }
        return ok(reply);
    }

    private Reply currencyBalance(String currency, String device, String phone) {
        if (!isValidated(phone, device)) return new Reply(403, "هذا الجهاز غير مفعل");
        int id = parseInt(currency);
        boolean any = false;
        double sum = 0;
        for (JsonObject account : accountsOf(phone)) {
            for (Entry e : ledger) {
                if (e.account.equals(str(account, "number")) && e.currency == id) {
                    sum += e.credit - e.debit;
                    any = true;
                }
            }
        }
        return ok(any ? String.format(Locale.US, "%.4f", sum) + " " + str(byId("currencies", id), "name") : "لا توجد بيانات");
    }

    // ---- login and users ----

    private JsonObject login(JsonObject req) {
        String userName = str(req, "UserName");
        JsonObject auth = find(req, "DeviceID");
        String phone = str(auth, "PhoneNumber"), device = str(auth, "DeviceID"), code = str(auth, "ActivationCode");
        JsonObject user = userByName(userName);
        JsonObject account = user == null ? null : accountByNumber(str(user, "account"));
        String error = null;
        if (user == null) {
            error = "اسم المستخدم غير موجود";
        } else if (!str(user, "password").equals(decrypt(str(req, "Password")))) {
            error = "Invalid Password";
        } else if (!code.equals(validated.get(phone + "|" + device)) || !phone.equals(str(account, "phone"))) {
            error = "هذا الجهاز غير مفعل لهذا المستخدم";
        }
        JsonObject reply = obj("ErrorDescription", error, "AccessToken", error == null ? token() : null,
                "IsV3Point1", seed.get("isV3Point1").getAsBoolean(), "Port", String.valueOf(port()),
                "ID", error == null ? ++sessions : 0);
        if (error != null) return reply;
        JsonObject branch = seed.getAsJsonObject("branch");
        reply.add("User", obj("_ID", user.get("id").getAsLong(), "UserName", userName));
        reply.add("LoginClient", obj("_FullName", str(user, "fullName"), "UserName", userName,
                "AccountName", str(account, "name"), "AccountNumber", str(account, "number"),
                "BranchTargetName", str(branch, "name"), "AccountID", account.get("id").getAsInt()));
        reply.add("Branch", obj("_ID", branch.get("id").getAsInt(), "_Name", str(branch, "name")));
        return reply;
    }

    private JsonObject changePassword(JsonObject req) {
        String phone = str(req, "PhoneNumber"), fresh = str(req, "NewUserPassword");
        JsonObject user = userByName(str(req, "UserName"));
        if (!isValidated(phone, str(req, "DeviceID"))) return obj("Result", false, "Message", "هذا الجهاز غير مفعل");
        if (user == null || !phone.equals(str(accountByNumber(str(user, "account")), "phone")))
            return obj("Result", false, "Message", "اسم المستخدم غير موجود");
        if (fresh.isEmpty()) return obj("Result", false, "Message", "كلمة المرور الجديدة فارغة");
        String plain = decrypt(fresh);
        user.addProperty("password", plain != null ? plain : fresh);
        return obj("Result", true, "Message", "تم تغيير كلمة المرور بنجاح");
    }

    private JsonObject addTransferRequest(JsonObject req) {
        if (!isValidated(str(req, "PhoneNumber"), str(req, "DeviceID")))
            return obj("Result", false, "Message", "هذا الجهاز غير مفعل");
        String number = str(req, "TransferNumber").trim();
        for (JsonObject t : transfers) {
            if (str(t, "رقم الحوالة").equals(number) && !t.get("Delivered").getAsBoolean()) {
                requests.add(obj("ID", nextId++, "UserID", str(req, "UserID"), "TransferNumber", t.get("رقم الحوالة"),
                        "Notes", str(req, "Notes"), "TheDate", now(), "State", "قيد المراجعة",
                        "Amount", t.get("مبلغ الحوالة"), "CurrencyName", str(t, "CurrencyName")));
                return obj("Result", true, "Message", "تم تسجيل طلب الاستلام");
            }
        }
        return obj("Result", false, "Message", "رقم الحوالة غير موجود أو تم صرفها");
    }

    // ---- the form/method envelope ----

    private Reply execute(JsonObject env) {
        String phone = str(env, "PhoneNumber"), user = str(env, "UserName");
        if (!isValidated(phone, str(env, "DeviceID"))) return new Reply(403, "هذا الجهاز غير مفعل");
        JsonObject account = accountByNumber(str(env, "AccountNumber"));
        if (account == null || !phone.equals(str(account, "phone"))) {
            List<JsonObject> own = accountsOf(phone);
            account = own.isEmpty() ? null : own.get(0);
        }
        if (account == null) return new Reply(403, "لا يوجد حساب لهذا الرقم");
        JsonElement raw = get(env, "Data");
        JsonObject data = raw != null && raw.isJsonObject() ? raw.getAsJsonObject() : new JsonObject();
        if (raw != null && raw.isJsonPrimitive() && !raw.getAsString().trim().isEmpty())
            data = JsonParser.parseString(raw.getAsString()).getAsJsonObject();
        JsonElement m = get(env, "Method");
        if (m != null && m.isJsonPrimitive()) m = JsonParser.parseString(m.getAsString());
        JsonObject method = m instanceof JsonObject ? m.getAsJsonObject() : new JsonObject();
        JsonArray args = get(method, "Args") instanceof JsonArray ? get(method, "Args").getAsJsonArray() : new JsonArray();
        String form = str(env, "Form").replaceFirst("^EBS\\.", ""), name = str(method, "Name");
        int op = parseInt(str(env, "Operation"));
        Object answer = null;
        if (form.equals("Transfers.frmTransfersReceiving")) {
            if (op == 0) answer = sendTransfer(data, account, user);
            else if (op == 1) answer = selectTransfers(account, str(env, "Filter"));
            else if (op == 2) answer = updateTransfer(data, account);
            else if (op == 4 && name.equals("GetTransferCommission")) answer = commissionOf(args);
        } else if (form.equals("SubscriberTopup.frmSubscriberTopup") && op == 0) {
            answer = topup(data, account, user);
        } else if (form.equals("Accounts.frmAccounts") && op == 4 && name.equals("GetAccountName")) {
            JsonObject found = accountByNumber(arg(args, 0).trim());
            answer = new String[]{found == null ? null : str(found, "name")};
        } else if (form.equals("Accounts.frmAccounts") && op == 4 && name.equals("One_Account")) {
            answer = args.size() == 1 ? requestRows(arg(args, 0)) : statement(args, account, phone);
        } else if (form.equals("Accounts.frmSimpleTies") && op == 0) {
            answer = simpleTie(data, account, user);
        }
        if (answer == null) return new Reply(400, "عملية غير مدعومة");
        return answer instanceof String ? new Reply(200, (String) answer) : ok(answer);
    }

    private Object sendTransfer(JsonObject d, JsonObject account, String user) {
        JsonObject target = byName("targets", str(d, "TargetName"));
        JsonObject currency = byName("currencies", str(d, "CurrencyName"));
        double amount = parseAmount(str(d, "مبلغ الحوالة"));
        String receiver = str(d, "ReceiverName").trim();
        if (target == null) return "الجهة غير موجودة";
        String problem = checkMoney(account, currency, amount);
        if (problem != null) return problem;
        if (receiver.isEmpty()) return "اسم المستلم مطلوب";
        int currencyId = currency.get("id").getAsInt();
        double commission = commission(currencyId, amount);
        if (balance(str(account, "number"), currencyId) < amount + commission) return NO_FUNDS;
        JsonObject t = obj("ID", nextId++, "رقم الحوالة", nextTransferNumber++, "التاريخ", now(), "مبلغ الحوالة", amount,
                "CurrencyName", str(currency, "name"), "CurrencyID", currencyId, "عمولة المركز", commission,
                "SenderName", str(d, "SenderName"), "SenderPhone", str(d, "SenderPhone"), "ReceiverName", receiver,
                "ReceiverPhone", str(d, "ReceiverPhone"), "TargetName", str(target, "name"),
                "RegionName", str(byId("regions", target.get("region").getAsInt()), "name"),
                "TransferPurpose", str(d, "TransferPurpose"), "Notes", str(d, "Notes"),
                "ExchangeAccountName", str(account, "name"), "AccountNumber", str(account, "number"), "UserName", user,
                "معتمدة", !"false".equals(str(d, "معتمدة")), "Delivered", false);
        transfers.add(t);
        postTransfer(t);
        return new JsonObject[]{t};
    }

    private void postTransfer(JsonObject t) {
        String number = str(t, "رقم الحوالة"), account = str(t, "AccountNumber"), date = str(t, "التاريخ");
        int currency = t.get("CurrencyID").getAsInt();
        addLedgerEntry(account, currency, date, t.get("مبلغ الحوالة").getAsDouble(), 0, "حوالة صادرة",
                "حوالة رقم " + number + " إلى " + str(t, "ReceiverName") + " - " + str(t, "TargetName"), number);
        addLedgerEntry(account, currency, date, t.get("عمولة المركز").getAsDouble(), 0, "عمولة حوالة",
                "عمولة حوالة رقم " + number, number);
    }

    private Object updateTransfer(JsonObject d, JsonObject account) {
        JsonObject t = null;
        for (JsonObject x : transfers) {
            boolean same = str(x, "ID").equals(str(d, "ID")) || str(x, "رقم الحوالة").equals(str(d, "رقم الحوالة"));
            if (same && str(x, "AccountNumber").equals(str(account, "number"))) t = x;
        }
        if (t == null) return "الحوالة غير موجودة";
        if (t.get("Delivered").getAsBoolean()) return "لا يمكن تعديل حوالة تم صرفها";
        JsonObject currency = byName("currencies", str(d, "CurrencyName"));
        if (currency == null) currency = byName("currencies", str(t, "CurrencyName"));
        String given = str(d, "مبلغ الحوالة");
        double amount = given.isEmpty() ? t.get("مبلغ الحوالة").getAsDouble() : parseAmount(given);
        String problem = checkMoney(account, currency, amount);
        if (problem != null) return problem;
        int currencyId = currency.get("id").getAsInt();
        double commission = commission(currencyId, amount), held = 0;
        String number = str(t, "رقم الحوالة");
        for (Entry e : ledger) if (number.equals(e.ref) && e.currency == currencyId) held += e.debit - e.credit;
        if (balance(str(account, "number"), currencyId) + held < amount + commission) return NO_FUNDS;
        ledger.removeIf(e -> number.equals(e.ref));
        t.addProperty("مبلغ الحوالة", amount);
        t.addProperty("CurrencyName", str(currency, "name"));
        t.addProperty("CurrencyID", currencyId);
        t.addProperty("عمولة المركز", commission);
        String receiver = str(d, "ReceiverName").trim();
        if (!receiver.isEmpty()) t.addProperty("ReceiverName", receiver);
        if (get(d, "Notes") != null) t.addProperty("Notes", str(d, "Notes"));
        postTransfer(t);
        return new JsonObject[]{t};
    }

    private JsonArray selectTransfers(JsonObject account, String filter) {
        JsonArray rows = new JsonArray();
        for (int i = transfers.size() - 1; i >= 0; i--) {
            JsonObject t = transfers.get(i);
            if (str(t, "AccountNumber").equals(str(account, "number")) && matches(t, filter)) rows.add(t);
        }
        return rows;
    }

    /** The Filter format documented at the top of this file. */
    static boolean matches(JsonObject record, String filter) {
        if (filter == null || filter.trim().isEmpty() || filter.trim().equals("null")) return true;
        for (String condition : filter.trim().split("(?i)\\s+and\\s+")) {
            Matcher m = CONDITION.matcher(condition.trim());
            if (!m.matches()) return false;
            String field = m.group(1).trim(), value = m.group(3) != null ? m.group(3) : m.group(4);
            String have = str(record, ALIASES.getOrDefault(field, field));
            if (m.group(2).trim().equalsIgnoreCase("like")) {
                if (!have.toLowerCase(Locale.ROOT).contains(value.replace("%", "").toLowerCase(Locale.ROOT))) return false;
            } else if (field.equals("التاريخ")) {
                if (!day(have).equals(day(value))) return false;
            } else if (have.matches("-?\\d+(\\.\\d+)?") && value.matches("-?\\d+(\\.\\d+)?")) {
                if (Double.parseDouble(have) != Double.parseDouble(value)) return false;
            } else if (!have.equals(value)) {
                return false;
            }
        }
        return true;
    }

    private Object commissionOf(JsonArray args) {
        if (byName("targets", arg(args, 0)) == null) return "الجهة غير موجودة";
        JsonObject currency = byName("currencies", arg(args, 2));
        double amount = parseAmount(arg(args, 1));
        if (currency == null) return "العملة غير موجودة";
        if (amount <= 0) return "المبلغ غير صحيح";
        return new String[]{amount(commission(currency.get("id").getAsInt(), amount))};
    }

    /** A percentage of the amount by currency, at least the currency's minimum, rounded to 2 decimals. */
    private double commission(int currency, double amount) {
        for (JsonElement e : seed.getAsJsonArray("commissions")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("currency").getAsInt() == currency) {
                double value = Math.max(c.get("min").getAsDouble(), amount * c.get("percent").getAsDouble() / 100);
                return Math.round(value * 100) / 100.0;
            }
        }
        return 0;
    }

    private Object topup(JsonObject d, JsonObject account, String user) {
        JsonObject service = byName("topupTypes", str(d, "ServiceName"));
        if (service == null) return "نوع الخدمة غير موجود";
        double amount = parseAmount(str(d, "Amount"));
        String subscriber = str(d, "SubscriberNumber").trim();
        JsonObject currency = byId("currencies", service.get("currency").getAsInt());
        String problem = checkMoney(account, currency, amount);
        if (problem != null) return problem;
        if (subscriber.isEmpty()) return "رقم المشترك مطلوب";
        int currencyId = currency.get("id").getAsInt(), id = nextId++;
        if (balance(str(account, "number"), currencyId) < amount) return NO_FUNDS;
        JsonObject r = obj("ID", id, "TheNumber", id, "التاريخ", now(), "ServiceName", str(service, "name"),
                "SubscriberNumber", subscriber, "SubscriberName", str(d, "SubscriberName"), "Amount", amount,
                "CurrencyName", str(currency, "name"), "DebitAccount", str(account, "name"),
                "AccountNumber", str(account, "number"), "User", user);
        topups.add(r);
        addLedgerEntry(str(account, "number"), currencyId, str(r, "التاريخ"), amount, 0, "شحن رصيد",
                "شحن " + str(service, "name") + " للرقم " + subscriber, String.valueOf(id));
        return new JsonObject[]{r};
    }

    private Object simpleTie(JsonObject d, JsonObject from, String user) {
        JsonObject to = null;
        String toName = str(d, "الى حساب").trim();
        for (JsonObject a : accounts) if (str(a, "name").equals(toName) || str(a, "number").equals(toName)) to = a;
        if (to == null) return "لا يوجد حساب بهذا الاسم";
        if (str(to, "number").equals(str(from, "number"))) return "لا يمكن التحويل إلى نفس الحساب";
        JsonObject currency = byName("currencies", str(d, "العملة"));
        double amount = parseAmount(str(d, "المبلغ"));
        String problem = checkMoney(from, currency, amount);
        if (problem == null) problem = checkMoney(to, currency, amount);
        if (problem != null) return problem;
        int currencyId = currency.get("id").getAsInt(), id = nextId++;
        if (balance(str(from, "number"), currencyId) < amount) return NO_FUNDS;
        JsonObject r = obj("ID", id, "الرقم", String.valueOf(id), "التاريخ", now(), "المبلغ", amount,
                "العملة", str(currency, "name"), "من حساب", str(from, "name"), "الى حساب", str(to, "name"),
                "ملاحظات", str(d, "ملاحظات"), "المستخدم", user);
        ties.add(r);
        addLedgerEntry(str(from, "number"), currencyId, str(r, "التاريخ"), amount, 0, "قيد بسيط",
                "تحويل إلى حساب " + str(to, "name"), String.valueOf(id));
        addLedgerEntry(str(to, "number"), currencyId, str(r, "التاريخ"), 0, amount, "قيد بسيط",
                "تحويل من حساب " + str(from, "name"), String.valueOf(id));
        return new JsonObject[]{r};
    }

    /** null when the currency exists, the account may hold it and the amount is positive; else the reason. */
    private static String checkMoney(JsonObject account, JsonObject currency, double amount) {
        if (currency == null) return "العملة غير موجودة";
        if (amount <= 0) return "المبلغ غير صحيح";
        for (JsonElement c : account.getAsJsonArray("currencies")) if (c.getAsInt() == currency.get("id").getAsInt()) return null;
        return "العملة غير مسموحة للحساب " + str(account, "name");
    }

    // ---- statements ----

    /**
     * One_Account with the eleven arguments of BalanceSheetFragment.showResult: kind 0 gives the totals per
     * currency up to the to-date; the other kinds give the lines between the dates (an opening "رصيد سابق" line
     * per currency unless noLastBalance), each with its running Balance and State (له / عليه); kind 3 with
     * groupByDay sums each day's lines.
     */
    private JsonArray statement(JsonArray args, JsonObject own, String phone) {
        int kind = parseInt(arg(args, 0));
        String from = day(arg(args, 1)), to = day(arg(args, 2));
        if (from.isEmpty()) from = "0000-00-00";
        if (to.isEmpty()) to = "9999-99-99";
        boolean noLastBalance = Boolean.parseBoolean(arg(args, 5)), byDay = Boolean.parseBoolean(arg(args, 6));
        JsonObject only = byName("currencies", arg(args, 9));
        JsonObject account = own;
        for (JsonObject a : accountsOf(phone)) {
            if (str(a, "number").equals(arg(args, 3)) || str(a, "name").equals(arg(args, 10))) account = a;
        }
        List<Entry> entries = new ArrayList<>();
        for (Entry e : ledger) {
            if (e.account.equals(str(account, "number")) && (only == null || e.currency == only.get("id").getAsInt())) entries.add(e);
        }
        entries.sort(Comparator.comparing((Entry e) -> day(e.date)).thenComparingInt(e -> e.id));
        JsonArray rows = new JsonArray();
        Map<Integer, double[]> totals = new LinkedHashMap<>();
        Map<Integer, Double> running = new LinkedHashMap<>();
        for (Entry e : entries) {
            String date = day(e.date);
            if (kind == 0 && date.compareTo(to) <= 0) {
                double[] t = totals.computeIfAbsent(e.currency, c -> new double[2]);
                t[0] += e.debit;
                t[1] += e.credit;
            } else if (kind != 0 && date.compareTo(from) < 0 && !noLastBalance) {
                running.merge(e.currency, e.credit - e.debit, Double::sum);
            }
        }
        for (Map.Entry<Integer, double[]> t : totals.entrySet()) {
            double net = t.getValue()[1] - t.getValue()[0];
            rows.add(row(t.getKey(), 0, "", to, "", net >= 0 ? "رصيد دائن" : "رصيد مدين", t.getValue()[0], t.getValue()[1], net));
        }
        if (kind == 0) return rows;
        for (Map.Entry<Integer, Double> o : running.entrySet()) {
            double v = o.getValue();
            if (v != 0) rows.add(row(o.getKey(), 0, "", from, "رصيد سابق", "رصيد سابق", v < 0 ? -v : 0, v > 0 ? v : 0, v));
        }
        JsonObject last = null;
        for (Entry e : entries) {
            String date = day(e.date);
            if (date.compareTo(from) < 0 || date.compareTo(to) > 0) continue;
            double balance = running.merge(e.currency, e.credit - e.debit, Double::sum);
            double debit = e.debit, credit = e.credit;
            if (kind == 3 && byDay && last != null && str(last, "TheDate").equals(date)
                    && last.get("CurrencyId").getAsInt() == e.currency) {
                rows.remove(rows.size() - 1);
                debit += last.get("Madeen").getAsDouble();
                credit += last.get("Dain").getAsDouble();
            }
            last = kind == 3 && byDay ? row(e.currency, e.id, "", date, "حركة اليوم", "إجمالي حركة يوم " + date, debit, credit, balance)
                    : row(e.currency, e.id, e.ref, e.date, e.document, e.notes, debit, credit, balance);
            rows.add(last);
        }
        return rows;
    }

    private JsonObject row(int currency, int id, String ref, String date, String document, String notes,
                           double madeen, double dain, double balance) {
        return obj("ID", id, "RefNumber", ref == null ? "" : ref, "CurrencyId", currency,
                "CurrencyName", str(byId("currencies", currency), "name"), "TheDate", date, "DocumentName", document,
                "Notes", notes, "Madeen", madeen, "Dain", dain, "Balance", amount(Math.abs(balance)),
                "State", balance > 0 ? "له" : balance < 0 ? "عليه" : "-");
    }

    /** One_Account(userId): the receive-transfer requests that user made (the amount also under its currency's …D key). */
    private JsonArray requestRows(String userId) {
        JsonArray rows = new JsonArray();
        for (JsonObject r : requests) {
            if (!str(r, "UserID").equals(userId)) continue;
            JsonObject currency = byName("currencies", str(r, "CurrencyName"));
            JsonObject row = row(currency == null ? 0 : currency.get("id").getAsInt(), r.get("ID").getAsInt(),
                    str(r, "TransferNumber"), str(r, "TheDate"), "طلب استلام حوالة", str(r, "Notes"),
                    0, r.get("Amount").getAsDouble(), 0);
            row.addProperty("State", str(r, "State"));
            String column = CURRENCY_COLUMNS.get(str(r, "CurrencyName"));
            if (column != null) row.addProperty(column + "D", r.get("Amount").getAsDouble());
            rows.add(row);
        }
        return rows;
    }

    // ---- lookups and helpers ----

    private List<JsonObject> accountsOf(String phone) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject a : accounts) if (str(a, "phone").equals(phone)) own.add(a);
        return own;
    }

    private JsonObject accountByNumber(String number) {
        for (JsonObject a : accounts) if (str(a, "number").equals(number)) return a;
        return null;
    }

    private JsonObject userByName(String name) {
        for (JsonObject u : users) if (str(u, "userName").equals(name)) return u;
        return null;
    }

    private JsonObject byId(String list, int id) {
        for (JsonElement e : seed.getAsJsonArray(list)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject byName(String list, String name) {
        for (JsonElement e : seed.getAsJsonArray(list)) if (str(e.getAsJsonObject(), "name").equals(name.trim())) return e.getAsJsonObject();
        return null;
    }

    private static String decrypt(String encrypted) {
        try {
            return CryptoUtils.decrypt(encrypted, PASSWORD_KEY);
        } catch (Exception e) {
            return null;
        }
    }

    private String token() {
        return String.format(Locale.US, "%016x%016x", random.nextLong(), random.nextLong());
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The yyyy-MM-dd part of a date text (yyyy-MMM-dd is converted), or the text itself. */
    static String day(String text) {
        String t = text == null ? "" : text.trim();
        for (String pattern : new String[]{"yyyy-MM-dd", "yyyy-MMM-dd"}) {
            if (t.length() < pattern.length()) continue;
            try {
                return LocalDate.parse(t.substring(0, pattern.length()), DateTimeFormatter.ofPattern(pattern, Locale.US)).toString();
            } catch (RuntimeException ignored) {
                // try the next pattern
            }
        }
        return t;
    }

    private static String amount(double value) {
        return new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US)).format(value);
    }

    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text.replace(",", "").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int parseInt(String text) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) out.add(o.deepCopy());
        return out;
    }

    /** A JSON object of the given key/value pairs. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v));
        }
        return o;
    }

    /** The member of o named key, ignoring case; null when absent. */
    private static JsonElement get(JsonObject o, String key) {
        if (o == null) return null;
        if (o.has(key)) return o.get(key);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        return null;
    }

    /** The member as text ("" when absent or null; a whole number without ".0"). */
    static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e == null || e.isJsonNull()) return "";
        if (!e.isJsonPrimitive()) return e.toString();
        String s = e.getAsString();
        return e.getAsJsonPrimitive().isNumber() && s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    private static String arg(JsonArray args, int i) {
        return i < args.size() && !args.get(i).isJsonNull() ? args.get(i).getAsString() : "";
    }

    /** The first object (o itself or one nested in it) that holds key; an empty one when none does. */
    private static JsonObject find(JsonObject o, String key) {
        if (get(o, key) != null) return o;
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonObject()) {
                JsonObject inner = find(e.getValue().getAsJsonObject(), key);
                if (!inner.entrySet().isEmpty()) return inner;
            }
        }
        return new JsonObject();
    }
}
