// Stand-in for the IFPS flight-plan processing server: reads an ICAO flight plan message (FPL) into its
// fields, keeping the offset of every field and route element so that each fault found can be placed by line
// and column, and writes the same fields back as ICAO or ADEXP text.
package selveria.cfmu.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import selveria.cfmu.cua.domain.flight.ifps.ErrorClass;

/** One ICAO flight plan message read from a text. Build it with {@link #parse(String)}. */
public final class IcaoMessage {

  /** A piece of the text and the offset of its first character in the whole text. */
  public static final class Token {
    private final String text;
    private final int offset;

    Token(String text, int offset) {
      this.text = text;
      this.offset = offset;
    }

    public String getText() {
      return text;
    }

    public int getOffset() {
      return offset;
    }

    public int getEnd() {
      return offset + text.length();
    }
  }

  /** What a field 15 element is. */
  public enum RouteElementKind {
    DCT, POINT, COORDINATE, AIRWAY, PROCEDURE, RULE_CHANGE
  }

  /** One element of field 15 after the first speed and level. */
  public static final class RouteElement {
    private final Token token;
    private final RouteElementKind kind;
    private final String point;

    RouteElement(Token token, RouteElementKind kind, String point) {
      this.token = token;
      this.kind = kind;
      this.point = point;
    }

    public Token getToken() {
      return token;
    }

    public RouteElementKind getKind() {
      return kind;
    }

    /** The point name or coordinate (also of "POINT/N0450F350"); null for other kinds. */
    public String getPoint() {
      return point;
    }
  }

  /** A fault found in the text, placed by the offsets [start, end). */
  public static final class Fault {
    private final String errorId;
    private final int errorNum;
    private final ErrorClass category;
    private final String text;
    private final String[] arguments;
    private final int start;
    private final int end;
    private final String adexpField;
    private final boolean ignorable;
    private final String comment;

    Fault(String errorId, int errorNum, ErrorClass category, String text, String[] arguments, int start, int end,
        String adexpField, boolean ignorable, String comment) {
      this.errorId = errorId;
      this.errorNum = errorNum;
      this.category = category;
      this.text = text;
      this.arguments = arguments;
      this.start = start;
      this.end = end;
      this.adexpField = adexpField;
      this.ignorable = ignorable;
      this.comment = comment;
    }

    public String getErrorId() {
      return errorId;
    }

    public int getErrorNum() {
      return errorNum;
    }

    public ErrorClass getCategory() {
      return category;
    }

    /** The text shown to the user: "ID: TEXT". */
    public String getMessage() {
      return errorId + ": " + text;
    }

    public String[] getArguments() {
      return arguments.clone();
    }

    public int getStart() {
      return start;
    }

    public int getEnd() {
      return end;
    }

    public String getAdexpField() {
      return adexpField;
    }

    public boolean isIgnorable() {
      return ignorable;
    }

    public String getComment() {
      return comment;
    }
  }

  private static final Pattern MESSAGE_START = Pattern.compile("\\(\\s*[A-Z]{3,4}\\s*-");
  private static final Pattern TITLE = Pattern.compile("[A-Z]{3,4}");
  private static final Pattern F7 = Pattern.compile("([A-Z0-9]{2,7})(?:/([AC]\\d{4}))?");
  private static final Pattern F8 = Pattern.compile("([IVYZ])([SNGMX])");
  private static final Pattern F9 = Pattern.compile("(\\d{1,2})?([A-Z][A-Z0-9]{1,3})/([LMHJ])");
  private static final Pattern F10 = Pattern.compile("([A-Z0-9]+)/([A-Z0-9]+)");
  private static final Pattern AERODROME_TIME = Pattern.compile("([A-Z]{4})(\\d{2})(\\d{2})");
  private static final Pattern AERODROME = Pattern.compile("[A-Z]{4}");
  /** A cruising speed and level, e.g. N0450F350: speed in group 1, level in group 2. */
  static final Pattern SPEED_LEVEL = Pattern.compile("(N\\d{4}|K\\d{4}|M\\d{3})(F\\d{3}|A\\d{3}|S\\d{4}|M\\d{4}|VFR)");
  private static final Pattern POINT = Pattern.compile("[A-Z]{2,5}");
  private static final Pattern COORDINATE = Pattern.compile("(\\d{2})(\\d{2})?([NS])(\\d{3})(\\d{2})?([EW])");
  private static final Pattern AIRWAY = Pattern.compile("[A-Z]{1,2}\\d{1,3}[A-Z]?");
  private static final Pattern PROCEDURE = Pattern.compile("[A-Z]{2,5}\\d{1,2}[A-Z]");
  private static final Pattern CHANGE = Pattern.compile("([A-Z0-9]+)/((?:N\\d{4}|K\\d{4}|M\\d{3})(?:F\\d{3}|A\\d{3}|S\\d{4}|M\\d{4}))");
  private static final Pattern ITEM = Pattern.compile("([A-Z]{2,4})/(.*)");
  private static final Pattern DOF = Pattern.compile("(\\d{2})(\\d{2})(\\d{2})");
  private static final List<String> INDICATORS = Arrays.asList("STS", "PBN", "NAV", "COM", "DAT", "SUR", "DEP",
      "DEST", "DOF", "REG", "EET", "SEL", "TYP", "CODE", "DLE", "OPR", "ORGN", "PER", "ALTN", "RALT", "TALT", "RIF",
      "RMK", "IFP", "RFP", "AWR", "PMD", "EUR");
  private static final String[] FIELD_NUMBERS = {"7", "8", "9", "10", "13", "15", "16", "18"};
  private static final String[] ADEXP_FIELDS = {"ARCID", "FLTRUL", "ARCTYP", "CEQPT", "ADEP", "ROUTE", "ADES", null};

  private final String text;
  private final List<Fault> faults = new ArrayList<>();
  private final List<RouteElement> route = new ArrayList<>();
  private final List<String> alternates = new ArrayList<>();
  private final Map<String, String> otherInformation = new LinkedHashMap<>();
  private String title = "";
  private String aircraftId = "";
  private String ssrCode;
  private String flightRules = "";
  private String flightType = "";
  private int numberOfAircraft = 1;
  private String aircraftType = "";
  private String wakeTurbulence = "";
  private String equipment = "";
  private String surveillance = "";
  private Token adepToken;
  private String adep = "";
  private String eobt = "";
  private String speed = "";
  private String level = "";
  private String field15 = "";
  private Token adesToken;
  private String ades = "";
  private String totalEet = "";
  private String field19;

  private IcaoMessage(String text) {
    this.text = text;
  }

  /** Reads the first message of the text; every fault found is kept in {@link #getFaults()}. */
  public static IcaoMessage parse(String text) {
    IcaoMessage message = new IcaoMessage(text == null ? "" : text);
    message.read();
    return message;
  }

  /** The number of messages the text holds: each "(" followed by a title and "-" starts one. */
  public static int countMessages(String text) {
    return splitMessages(text).size();
  }

  /** The texts of the messages the text holds, each from its "(" to its ")" (or to the next message). */
  public static List<String> splitMessages(String text) {
    List<String> result = new ArrayList<>();
    if (text == null) {
      return result;
    }
    Matcher m = MESSAGE_START.matcher(text);
    List<Integer> starts = new ArrayList<>();
    while (m.find()) {
      starts.add(m.start());
    }
    for (int i = 0; i < starts.size(); i++) {
      int from = starts.get(i);
      int limit = i + 1 < starts.size() ? starts.get(i + 1) : text.length();
      int close = text.indexOf(')', from);
      int to = close >= 0 && close < limit ? close + 1 : limit;
      result.add(text.substring(from, to).trim());
    }
    return result;
  }

  /** Whether a field 15 text starts with a cruising speed and level, e.g. "N0450F350 DENUT". */
  public static boolean startsWithSpeedLevel(String field15) {
    String[] words = field15 == null ? new String[0] : field15.trim().split("\\s+");
    return words.length > 0 && SPEED_LEVEL.matcher(words[0]).matches();
  }

  /**
   * Line and column (both from 1) of an offset, counted as the client's editor counts them: lines are
   * separated by '\n', every other character takes one column.
   */
  public static int[] lineAndColumn(String text, int offset) {
    int line = 1;
    int lineStart = 0;
    int limit = Math.min(Math.max(offset, 0), text.length());
    for (int i = 0; i < limit; i++) {
      if (text.charAt(i) == '\n') {
        line++;
        lineStart = i + 1;
      }
    }
    return new int[] {line, limit - lineStart + 1};
  }

  private void read() {
    int open = text.indexOf('(');
    if (open < 0) {
      int at = firstNonBlank(0, text.length());
      syntax("SYN60", 60, "MISSING OPENING BRACKET", at, at + 1, null, "A message starts with \"(\" and its title.");
      return;
    }
    int close = text.indexOf(')', open);
    int end = close < 0 ? text.length() : close;
    int missingAt = close < 0 ? Math.max(text.length() - 1, 0) : close;
    if (close < 0) {
      syntax("SYN61", 61, "MISSING CLOSING BRACKET", missingAt, missingAt + 1, null, "A message ends with \")\".");
    }
    List<Token> fields = new ArrayList<>();
    int start = open + 1;
    for (int i = open + 1; i <= end; i++) {
      if (i == end || text.charAt(i) == '-') {
        fields.add(trimmed(start, i));
        start = i + 1;
      }
    }
    Token titleToken = fields.get(0);
    title = titleToken.getText();
    if (!TITLE.matcher(title).matches() || !"FPL".equals(title)) {
      syntax("SYN62", 62, "MESSAGE TITLE " + (title.isEmpty() ? "MISSING" : title + " NOT HANDLED"),
          titleToken.getOffset(), Math.max(titleToken.getEnd(), titleToken.getOffset() + 1), "TITLE",
          "Only FPL messages are processed here.", title);
      return;
    }
    for (int i = 0; i < FIELD_NUMBERS.length; i++) {
      Token field = i + 1 < fields.size() ? fields.get(i + 1) : null;
      if (field == null || field.getText().isEmpty()) {
        int at = field == null ? missingAt : field.getOffset();
        syntax("SYN70", 70, "MISSING FIELD " + FIELD_NUMBERS[i], at, at + 1, ADEXP_FIELDS[i],
            "Field " + FIELD_NUMBERS[i] + " is required in an FPL.", FIELD_NUMBERS[i]);
        continue;
      }
      switch (i) {
        case 0:
          readAircraftId(field);
          break;
        case 1:
          readFlightRules(field);
          break;
        case 2:
          readAircraftType(field);
          break;
        case 3:
          readEquipment(field);
          break;
        case 4:
          readDeparture(field);
          break;
        case 5:
          readRoute(field);
          break;
        case 6:
          readDestination(field);
          break;
        default:
          readOtherInformation(field);
          break;
      }
    }
    if (fields.size() > FIELD_NUMBERS.length + 1) {
      field19 = fields.get(FIELD_NUMBERS.length + 1).getText();
    }
    if (fields.size() > FIELD_NUMBERS.length + 2) {
      Token extra = fields.get(FIELD_NUMBERS.length + 2);
      syntax("SYN71", 71, "TOO MANY FIELDS", extra.getOffset(), Math.max(extra.getEnd(), extra.getOffset() + 1), null,
          "An FPL ends with field 18 or field 19.");
    }
    if (!adep.isEmpty() && "ZZZZ".equals(adep) && !otherInformation.containsKey("DEP")) {
      syntax("SYN84", 84, "DEP/ MISSING FOR ADEP ZZZZ", adepToken.getOffset(), adepToken.getOffset() + 4, "ADEP",
          "A departure aerodrome ZZZZ needs its name in DEP/ of field 18.");
    }
    if (!ades.isEmpty() && "ZZZZ".equals(ades) && !otherInformation.containsKey("DEST")) {
      syntax("SYN85", 85, "DEST/ MISSING FOR ADES ZZZZ", adesToken.getOffset(), adesToken.getOffset() + 4, "ADES",
          "A destination aerodrome ZZZZ needs its name in DEST/ of field 18.");
    }
    faults.sort((a, b) -> Integer.compare(a.getStart(), b.getStart()));
  }

  private void readAircraftId(Token field) {
    Matcher m = F7.matcher(field.getText());
    if (m.matches()) {
      aircraftId = m.group(1);
      ssrCode = m.group(2);
    } else {
      invalid("SYN72", 72, "INVALID AIRCRAFT ID", field, "ARCID", "Field 7: 2 to 7 letters or digits.");
    }
  }

  private void readFlightRules(Token field) {
    Matcher m = F8.matcher(field.getText());
    if (m.matches()) {
      flightRules = m.group(1);
      flightType = m.group(2);
    } else {
      invalid("SYN73", 73, "INVALID FLIGHT RULES OR TYPE OF FLIGHT", field, "FLTRUL",
          "Field 8: flight rules I, V, Y or Z followed by type of flight S, N, G, M or X.");
    }
  }

  private void readAircraftType(Token field) {
    Matcher m = F9.matcher(field.getText());
    if (m.matches()) {
      numberOfAircraft = m.group(1) == null ? 1 : Integer.parseInt(m.group(1));
      aircraftType = m.group(2);
      wakeTurbulence = m.group(3);
    } else {
      invalid("SYN74", 74, "INVALID AIRCRAFT TYPE OR WAKE TURBULENCE CATEGORY", field, "ARCTYP",
          "Field 9: [number]type/wake turbulence category (L, M, H or J).");
    }
  }

  private void readEquipment(Token field) {
    Matcher m = F10.matcher(field.getText());
    if (m.matches()) {
      equipment = m.group(1);
      surveillance = m.group(2);
    } else {
      invalid("SYN75", 75, "INVALID EQUIPMENT", field, "CEQPT", "Field 10: equipment/surveillance equipment.");
    }
  }

  private void readDeparture(Token field) {
    Matcher m = AERODROME_TIME.matcher(field.getText());
    if (m.matches() && isTime(m.group(2), m.group(3), 23)) {
      adepToken = field;
      adep = m.group(1);
      eobt = m.group(2) + m.group(3);
    } else {
      invalid("SYN76", 76, "INVALID DEPARTURE AERODROME OR EOBT", field, "ADEP",
          "Field 13: 4-letter aerodrome followed by the EOBT HHMM.");
    }
  }

  private void readRoute(Token field) {
    field15 = field.getText();
    List<Token> tokens = words(field);
    Token first = tokens.get(0);
    Matcher m = SPEED_LEVEL.matcher(first.getText());
    if (m.matches()) {
      speed = m.group(1);
      level = m.group(2);
    } else {
      invalid("SYN77", 77, "INVALID SPEED OR LEVEL", first, "ROUTE",
          "Field 15 starts with the cruising speed and level, e.g. N0450F350.");
    }
    if (tokens.size() == 1) {
      syntax("SYN79", 79, "MISSING ROUTE", first.getEnd() - 1, first.getEnd(), "ROUTE",
          "Field 15 needs route elements after the speed and level (DCT at least).");
    }
    for (Token token : tokens.subList(1, tokens.size())) {
      String word = token.getText();
      Matcher change = CHANGE.matcher(word);
      if ("DCT".equals(word)) {
        route.add(new RouteElement(token, RouteElementKind.DCT, null));
      } else if ("VFR".equals(word) || "IFR".equals(word)) {
        route.add(new RouteElement(token, RouteElementKind.RULE_CHANGE, null));
      } else if (SPEED_LEVEL.matcher(word).matches()) {
        invalid("SYN78", 78, "INVALID ROUTE ELEMENT", token, "ROUTE", "A speed and level change follows a point: POINT/N0450F350.");
      } else if (COORDINATE.matcher(word).matches()) {
        route.add(new RouteElement(token, RouteElementKind.COORDINATE, word));
      } else if (POINT.matcher(word).matches()) {
        route.add(new RouteElement(token, RouteElementKind.POINT, word));
      } else if (AIRWAY.matcher(word).matches()) {
        route.add(new RouteElement(token, RouteElementKind.AIRWAY, null));
      } else if (PROCEDURE.matcher(word).matches()) {
        route.add(new RouteElement(token, RouteElementKind.PROCEDURE, null));
      } else if (change.matches()
          && (POINT.matcher(change.group(1)).matches() || COORDINATE.matcher(change.group(1)).matches())) {
        boolean coordinate = COORDINATE.matcher(change.group(1)).matches();
        route.add(new RouteElement(token, coordinate ? RouteElementKind.COORDINATE : RouteElementKind.POINT,
            change.group(1)));
      } else {
        invalid("SYN78", 78, "INVALID ROUTE ELEMENT", token, "ROUTE",
            "Not a point, coordinate, airway, SID/STAR, DCT or point/speed-level change.");
      }
    }
  }

  private void readDestination(Token field) {
    List<Token> tokens = words(field);
    Token first = tokens.get(0);
    Matcher m = AERODROME_TIME.matcher(first.getText());
    if (m.matches() && isTime(m.group(2), m.group(3), 99)) {
      adesToken = first;
      ades = m.group(1);
      totalEet = m.group(2) + m.group(3);
    } else {
      invalid("SYN80", 80, "INVALID DESTINATION AERODROME OR TOTAL EET", first, "ADES",
          "Field 16: 4-letter aerodrome followed by the total EET HHMM.");
    }
    for (int i = 1; i < tokens.size(); i++) {
      Token token = tokens.get(i);
      if (i <= 2 && AERODROME.matcher(token.getText()).matches()) {
        alternates.add(token.getText());
      } else {
        invalid("SYN81", 81, "INVALID ALTERNATE AERODROME", token, "ALTRNT", "Field 16: at most two 4-letter alternates.");
      }
    }
  }

  private void readOtherInformation(Token field) {
    if ("0".equals(field.getText())) {
      return;
    }
    String indicator = null;
    for (Token token : words(field)) {
      Matcher m = ITEM.matcher(token.getText());
      if (m.matches() && INDICATORS.contains(m.group(1))) {
        indicator = m.group(1);
        String before = otherInformation.get(indicator);
        otherInformation.put(indicator, before == null ? m.group(2) : before + " " + m.group(2));
        if ("DOF".equals(indicator) && !isDate(m.group(2))) {
          invalid("SYN83", 83, "INVALID DATE OF FLIGHT", token, "EOBD", "DOF/ takes the date as YYMMDD.");
        }
      } else if (indicator == null) {
        invalid("SYN82", 82, "INVALID OTHER INFORMATION", token, null, "Field 18 is 0 or a list of INDICATOR/value.");
        return;
      } else {
        String before = otherInformation.get(indicator);
        otherInformation.put(indicator, before.isEmpty() ? token.getText() : before + " " + token.getText());
      }
    }
  }

  private static boolean isTime(String hours, String minutes, int maxHours) {
    return Integer.parseInt(hours) <= maxHours && Integer.parseInt(minutes) <= 59;
  }

  private static boolean isDate(String value) {
    Matcher m = DOF.matcher(value);
    if (!m.matches()) {
      return false;
    }
    int year = 2000 + Integer.parseInt(m.group(1));
    int month = Integer.parseInt(m.group(2));
    int day = Integer.parseInt(m.group(3));
    return month >= 1 && month <= 12 && day >= 1 && day <= java.time.YearMonth.of(year, month).lengthOfMonth();
  }

  private int firstNonBlank(int from, int to) {
    int i = from;
    while (i < to && Character.isWhitespace(text.charAt(i))) {
      i++;
    }
    return i < to ? i : Math.max(Math.min(from, text.length() - 1), 0);
  }

  private Token trimmed(int from, int to) {
    int s = from;
    int e = to;
    while (s < e && Character.isWhitespace(text.charAt(s))) {
      s++;
    }
    while (e > s && Character.isWhitespace(text.charAt(e - 1))) {
      e--;
    }
    return new Token(text.substring(s, e), s);
  }

  private static List<Token> words(Token field) {
    List<Token> result = new ArrayList<>();
    String s = field.getText();
    int i = 0;
    while (i < s.length()) {
      while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
        i++;
      }
      int start = i;
      while (i < s.length() && !Character.isWhitespace(s.charAt(i))) {
        i++;
      }
      if (i > start) {
        result.add(new Token(s.substring(start, i), field.getOffset() + start));
      }
    }
    return result;
  }

  private void invalid(String id, int num, String what, Token token, String adexpField, String comment) {
    syntax(id, num, what + " " + token.getText(), token.getOffset(), token.getEnd(), adexpField, comment, token.getText());
  }

  private void syntax(String id, int num, String what, int start, int end, String adexpField, String comment,
      String... arguments) {
    faults.add(new Fault(id, num, ErrorClass.Syntax, what, arguments, start, end, adexpField, false, comment));
  }

  // ---- what was read ----

  public String getText() {
    return text;
  }

  /** The syntax faults, in the order of the text. */
  public List<Fault> getFaults() {
    return Collections.unmodifiableList(faults);
  }

  public String getTitle() {
    return title;
  }

  public String getAircraftId() {
    return aircraftId;
  }

  public String getAircraftType() {
    return aircraftType;
  }

  public String getAdep() {
    return adep;
  }

  /** EOBT as HHMM; "" when field 13 could not be read. */
  public String getEobt() {
    return eobt;
  }

  /** Cruising speed of field 15, e.g. N0450. */
  public String getSpeed() {
    return speed;
  }

  /** Requested level of field 15, e.g. F350. */
  public String getLevel() {
    return level;
  }

  /** Field 15 as written. */
  public String getField15() {
    return field15;
  }

  /** The route elements of field 15 after the speed and level. */
  public List<RouteElement> getRoute() {
    return Collections.unmodifiableList(route);
  }

  /** The route elements as text, e.g. "DENUT UL610 LAMSO". */
  public String getRouteText() {
    StringBuilder sb = new StringBuilder();
    for (RouteElement element : route) {
      if (sb.length() > 0) {
        sb.append(' ');
      }
      sb.append(element.getToken().getText());
    }
    return sb.toString();
  }

  public String getAdes() {
    return ades;
  }

  /** Total EET of field 16 as HHMM; "" when field 16 could not be read. */
  public String getTotalEet() {
    return totalEet;
  }

  /** Field 18 by indicator (DOF, TYP, DEP, DEST, RMK, ...). */
  public Map<String, String> getOtherInformation() {
    return Collections.unmodifiableMap(otherInformation);
  }

  /** DOF/ of field 18 (YYMMDD), null when not given. */
  public String getDateOfFlight() {
    return otherInformation.get("DOF");
  }

  // ---- writing ----

  /** The message written anew with the field 18 item of that indicator set to the value, or left out when it is "". */
  public IcaoMessage withItem(String indicator, String value) {
    IcaoMessage copy = parse(toIcao());
    copy.otherInformation.remove(indicator);
    if (!value.isEmpty()) {
      copy.otherInformation.put(indicator, value);
    }
    return parse(copy.toIcao());
  }

  /** The message written back in ICAO form, one field group a line. */
  public String toIcao() {
    return toIcao(field15);
  }

  /** The message written back in ICAO form with another field 15. */
  public String toIcao(String newField15) {
    StringBuilder sb = new StringBuilder();
    sb.append('(').append(title).append('-').append(aircraftId);
    if (ssrCode != null) {
      sb.append('/').append(ssrCode);
    }
    sb.append('-').append(flightRules).append(flightType);
    sb.append("\n-").append(numberOfAircraft > 1 ? Integer.toString(numberOfAircraft) : "").append(aircraftType)
        .append('/').append(wakeTurbulence).append('-').append(equipment).append('/').append(surveillance);
    sb.append("\n-").append(adep).append(eobt);
    sb.append("\n-").append(newField15);
    sb.append("\n-").append(ades).append(totalEet);
    for (String alternate : alternates) {
      sb.append(' ').append(alternate);
    }
    sb.append("\n-").append(field18());
    if (field19 != null) {
      sb.append("\n-").append(field19);
    }
    return sb.append(')').toString();
  }

  private String field18() {
    if (otherInformation.isEmpty()) {
      return "0";
    }
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> item : otherInformation.entrySet()) {
      if (sb.length() > 0) {
        sb.append(' ');
      }
      sb.append(item.getKey()).append('/').append(item.getValue());
    }
    return sb.toString();
  }

  /**
   * The message written as ADEXP, from the same fields as {@link #toIcao()}, with the title and the ids the
   * server gives it.
   *
   * @param adexpTitle e.g. IFPL for a stored flight plan
   * @param ifplId the IFPL id, or null
   * @param eobd the EOBD (YYMMDD) to write
   * @param originator the originator address, or null
   * @param filingTime the filing time (DDHHMM), or null
   */
  public String toAdexp(String adexpTitle, String ifplId, String eobd, String originator, String filingTime) {
    StringBuilder sb = new StringBuilder();
    line(sb, "TITLE", adexpTitle);
    line(sb, "IFPLID", ifplId);
    line(sb, "ARCID", aircraftId);
    line(sb, "SSRCODE", ssrCode);
    line(sb, "FLTRUL", flightRules);
    line(sb, "FLTTYP", flightType);
    line(sb, "NBARC", numberOfAircraft > 1 ? Integer.toString(numberOfAircraft) : null);
    line(sb, "ARCTYP", aircraftType);
    line(sb, "WKTRC", wakeTurbulence);
    line(sb, "CEQPT", equipment);
    line(sb, "SEQPT", surveillance);
    line(sb, "ADEP", adep);
    line(sb, "EOBT", eobt);
    line(sb, "EOBD", eobd);
    line(sb, "SPEED", speed);
    line(sb, "RFL", level);
    line(sb, "ROUTE", field15);
    line(sb, "ADES", ades);
    line(sb, "TTLEET", totalEet);
    for (int i = 0; i < alternates.size(); i++) {
      line(sb, "ALTRNT" + (i + 1), alternates.get(i));
    }
    for (Map.Entry<String, String> item : otherInformation.entrySet()) {
      String key = item.getKey();
      if ("DOF".equals(key)) {
        continue;
      }
      if ("TYP".equals(key) || "DEP".equals(key) || "DEST".equals(key) || "ALTN".equals(key)) {
        key = key + "Z";
      }
      line(sb, key, item.getValue());
    }
    line(sb, "ORGN", originator);
    line(sb, "FILTIM", filingTime);
    return sb.toString();
  }

  private static void line(StringBuilder sb, String name, String value) {
    if (value == null || value.isEmpty()) {
      return;
    }
    if (sb.length() > 0) {
      sb.append('\n');
    }
    sb.append('-').append(name).append(' ').append(value);
  }
}
