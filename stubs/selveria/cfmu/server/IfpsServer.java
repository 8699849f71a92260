// Stand-in for the IFPS flight-plan processing server: an in-process store of received ICAO messages and of the
// flight plans filed from them (history events, original messages, ICAO/ADEXP text, ignored errors), seeded from
// the manual-treatment queue in ifps-queue.txt, with the check/submit processing, reject, refer, delete, address
// checks and read-outs that the client's tasks ask for. Every answer is read from the store or computed from the
// request.
package selveria.cfmu.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import selveria.cfmu.chmi.model.flight.profile.ProfileEvent;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.IFPSErrorPosition;
import selveria.cfmu.cua.domain.atfcm.IFPSInterval;
import selveria.cfmu.cua.domain.flight.ifps.Address;
import selveria.cfmu.cua.domain.flight.ifps.AddressType;
import selveria.cfmu.cua.domain.flight.ifps.CheckAddressReply;
import selveria.cfmu.cua.domain.flight.ifps.CheckReply;
import selveria.cfmu.cua.domain.flight.ifps.Color;
import selveria.cfmu.cua.domain.flight.ifps.ErrorClass;
import selveria.cfmu.cua.domain.flight.ifps.ErrorHighlightReason;
import selveria.cfmu.cua.domain.flight.ifps.EventType;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanFormat;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanKeys;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanStatus;
import selveria.cfmu.cua.domain.flight.ifps.FplHistory;
import selveria.cfmu.cua.domain.flight.ifps.FplHistoryInfo;
import selveria.cfmu.cua.domain.flight.ifps.FplIdentifier;
import selveria.cfmu.cua.domain.flight.ifps.GroupOfMessagesKey;
import selveria.cfmu.cua.domain.flight.ifps.IfpsErrorSemantic;
import selveria.cfmu.cua.domain.flight.ifps.IfpsIdKind;
import selveria.cfmu.cua.domain.flight.ifps.IfpsMessageErrorDetail;
import selveria.cfmu.cua.domain.flight.ifps.IgnoreManualTreatmentType;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.cua.domain.flight.ifps.MessageError;
import selveria.cfmu.cua.domain.flight.ifps.MessageErrorFlag;
import selveria.cfmu.cua.domain.flight.ifps.MessageOriginator;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummaryList;
import selveria.cfmu.cua.domain.flight.ifps.OriginalMessage;
import selveria.cfmu.cua.domain.flight.ifps.PosrteChoice;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswer;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswerAircraftType;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswerAssociatesExistingFp;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswerAssociatesMultipleFp;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswerManualAddressing;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswerMultipleMessages;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswerTreatmentIgnore;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestionAircraftType;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestionAssociatesExistingFp;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestionAssociatesMultipleFp;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestionManualAddressing;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestionMultipleMessages;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestionTreatmentIgnore;
import selveria.cfmu.cua.domain.flight.ifps.ProfileLengthDifference;
import selveria.cfmu.cua.domain.flight.shared.DefaultAircraftTypeChoice;
import selveria.cfmu.cua.domain.flight.shared.FlightErrorManagementStatus;
import selveria.cfmu.cua.domain.flight.shared.FlightErrorStatus;
import selveria.cfmu.cua.domain.flight.shared.TextLocation;

/**
 * The IFPS stand-in. One instance per run ({@link #getInstance()}), filled at first use from the class-path
 * resource {@value #SEED_RESOURCE}. Every public method is synchronized; the objects handed out are copies, so a
 * caller may change them freely. A request about a flight plan or message the store does not hold fails with an
 * {@link IllegalArgumentException} whose message says so.
 */
public final class IfpsServer {

  /** Class-path resource holding the addressing units and the received messages the store starts with. */
  public static final String SEED_RESOURCE = "/selveria/cfmu/server/ifps-queue.txt";

  private static final String AUTOMATIC = "AUTOMATIC";
  private static final String MANUAL = "MANUAL";
  /** Id of the error for a restricted airspace that the profile enters. */
  private static final String RESTRICTION_ERROR = "PROF205";
  private static final Pattern AFTN = Pattern.compile("[A-Z]{8}");
  private static final Pattern SITA = Pattern.compile("[A-Z]{3}[A-Z0-9]{2}[A-Z0-9]{2}");

  private static IfpsServer instance;

  /** Where a received message stands. */
  private enum MessageState {
    /** waits for manual treatment */
    INVALID,
    SUSPENDED,
    REFERRED,
    REJECTED,
    DELETED,
    /** a flight plan was filed or changed from it */
    PROCESSED
  }

  private static final class ReceivedMessage {
    final String efpmId;
    final MessageOriginator originator;
    final DateTime received;
    String text;
    MessageState state = MessageState.INVALID;
    MessageError[] errors = new MessageError[0];
    String ifplId;
    String groupId = "";
    String treatment;

    ReceivedMessage(String efpmId, String text, MessageOriginator originator, DateTime received) {
      this.efpmId = efpmId;
      this.text = text;
      this.originator = originator;
      this.received = received;
    }
  }

  private static final class FlightPlan {
    final String ifplId;
    final List<String> addressees = new ArrayList<>();
    final List<String> ignoredErrors = new ArrayList<>();
    final Set<String> ignoredKeys = new HashSet<>();
    IcaoMessage message;
    String eobd;
    MessageOriginator originator;
    DateTime filed;
    int length;
    boolean deleted;
    DefaultAircraftTypeChoice defaultType;

    FlightPlan(String ifplId) {
      this.ifplId = ifplId;
    }
  }

  private static final class HistoryEvent {
    DateTime time;
    String classification;
    String mode;
    String msgIn;
    String msgOut;
    String[] addresses;
    String name;
    String detail;
    String manualTreatment;
    boolean probable;
    String ifplId;
    String efpmId;
  }

  private static final class AddressingUnit {
    String id;
    long from;
    long until;
    List<String> served;
    List<String> addresses;
  }

  /** A text read for processing: the message, its errors, keys and length. */
  private static final class Reading {
    IcaoMessage message;
    List<MessageError> errors;
    FlightPlanKeys keys;
    int length;
    boolean syntaxOk;
  }

  /** The answers sent with a check, by kind. */
  private static final class Answers {
    ProcessingAnswerAircraftType aircraftType;
    ProcessingAnswerAssociatesExistingFp existingFp;
    ProcessingAnswerAssociatesMultipleFp multipleFp;
    ProcessingAnswerManualAddressing manualAddressing;
    ProcessingAnswerMultipleMessages multipleMessages;
    ProcessingAnswerTreatmentIgnore treatmentIgnore;

    Answers(List<ProcessingAnswer> answers) {
      if (answers == null) {
        return;
      }
      for (ProcessingAnswer answer : answers) {
        if (answer instanceof ProcessingAnswerAircraftType) {
          aircraftType = (ProcessingAnswerAircraftType) answer;
        } else if (answer instanceof ProcessingAnswerAssociatesExistingFp) {
          existingFp = (ProcessingAnswerAssociatesExistingFp) answer;
        } else if (answer instanceof ProcessingAnswerAssociatesMultipleFp) {
          multipleFp = (ProcessingAnswerAssociatesMultipleFp) answer;
        } else if (answer instanceof ProcessingAnswerManualAddressing) {
          manualAddressing = (ProcessingAnswerManualAddressing) answer;
        } else if (answer instanceof ProcessingAnswerMultipleMessages) {
          multipleMessages = (ProcessingAnswerMultipleMessages) answer;
        } else if (answer instanceof ProcessingAnswerTreatmentIgnore) {
          treatmentIgnore = (ProcessingAnswerTreatmentIgnore) answer;
        }
      }
    }
  }

  private final Map<String, ReceivedMessage> messages = new LinkedHashMap<>();
  private final Map<String, FlightPlan> flightPlans = new LinkedHashMap<>();
  private final List<HistoryEvent> events = new ArrayList<>();
  private final List<AddressingUnit> units = new ArrayList<>();
  private final Set<String> editSessions = new HashSet<>();
  private int nextIfpl = 1;
  private int nextEfpm = 1;

  private IfpsServer() {
  }

  /** The server, seeded from {@value #SEED_RESOURCE} at the first call. */
  public static synchronized IfpsServer getInstance() {
    if (instance == null) {
      IfpsServer server = new IfpsServer();
      server.seed();
      instance = server;
    }
    return instance;
  }

  /** Drops the store; the next {@link #getInstance()} seeds a fresh one (for tests that change the store). */
  public static synchronized void reset() {
    instance = null;
  }

  // =====================================================================================================
  // Read-outs of the store
  // =====================================================================================================

  /**
   * History of the flight plan the summary names (by IFPL id, else by the EFPM id of one of its messages, else by
   * ARCID, ADEP, EOBD and EOBT), or of the received message alone when it belongs to no flight plan. Events are
   * sorted by time stamp; a probable event has the event type {@link EventType#Probable}, the others none.
   */
  public synchronized FplHistory getHistory(MessageSummary summary) {
    FlightPlan fp = findFlightPlan(summary);
    List<HistoryEvent> selected = new ArrayList<>();
    String header;
    if (fp != null) {
      Set<String> efpmIds = new HashSet<>();
      for (ReceivedMessage m : messages.values()) {
        if (fp.ifplId.equals(m.ifplId)) {
          efpmIds.add(m.efpmId);
        }
      }
      for (HistoryEvent e : events) {
        if (fp.ifplId.equals(e.ifplId) || efpmIds.contains(e.efpmId)) {
          selected.add(e);
        }
      }
      header = header(fp);
    } else {
      ReceivedMessage m = requireMessage(summary);
      for (HistoryEvent e : events) {
        if (m.efpmId.equals(e.efpmId)) {
          selected.add(e);
        }
      }
      IcaoMessage read = IcaoMessage.parse(m.text);
      header = "MESSAGE " + m.efpmId + " " + read.getAircraftId() + " " + read.getAdep() + "-" + read.getAdes()
          + " EOBT " + read.getEobt() + " - " + m.state + " - NO FLIGHT PLAN";
    }
    selected.sort(Comparator.comparing(e -> e.time));
    FplHistoryInfo[] infos = new FplHistoryInfo[selected.size()];
    for (int i = 0; i < infos.length; i++) {
      HistoryEvent e = selected.get(i);
      FplHistoryInfo info = new FplHistoryInfo();
      info.setTimeStamp(new DateTime(e.time.getTime()));
      info.setCheckPoint(e.classification);
      info.setMode(e.mode);
      info.setMsgIn(e.msgIn);
      info.setMsgOut(e.msgOut);
      info.setAddresses(e.addresses.clone());
      info.setName(e.name);
      info.setDetail(e.detail);
      info.setManualTreatment(e.manualTreatment);
      info.setEventType(e.probable ? EventType.Probable : null);
      infos[i] = info;
    }
    FplHistory history = new FplHistory();
    history.setHeader(header);
    history.setInfos(infos);
    return history;
  }

  /**
   * Fills the given detail with the original FPL message: for an IFPL id ({@link IfpsIdKind#FpdId}) the first
   * message received for that flight plan, for an EFPM id that message. Sets the text, the ICAO format, and in the
   * summary (created when missing) the keys, title and file time read from that message; the originator and ids
   * already in the summary are left as they are.
   */
  public synchronized void fillOriginalFplMessage(FplIdentifier id, MessageDetail detail) {
    ReceivedMessage original;
    if (id.getKind() == IfpsIdKind.FpdId) {
      List<ReceivedMessage> received = messagesOf(requireFlightPlan(id.getIdentifier()));
      if (received.isEmpty()) {
        throw new IllegalArgumentException("No original message for IFPL id " + id.getIdentifier());
      }
      original = received.get(0);
    } else {
      original = messages.get(id.getIdentifier());
      if (original == null) {
        throw new IllegalArgumentException("Unknown EFPM id " + id.getIdentifier());
      }
    }
    detail.setText(original.text);
    detail.setFormat(FlightPlanFormat.ICAOMESSAGE);
    if (detail.getMessageSummary() == null) {
      detail.setMessageSummary(summaryOf(original));
    } else {
      IcaoMessage read = IcaoMessage.parse(original.text);
      detail.getMessageSummary().setKeys(keysOf(read, original.received));
      detail.getMessageSummary().setTitle(read.getTitle());
      detail.getMessageSummary().setFileTime(new DateTime(original.received.getTime()));
    }
  }

  /**
   * The messages received for a flight plan, oldest first: a one-line short form ("FPL ABC123 EBBR1030 LFPG
   * 150800 EBBRZQZX EF00000001": title, ARCID, ADEP and EOBT, ADES, reception DDHHMM, originator, EFPM id) and
   * the complete text as received.
   */
  public synchronized List<OriginalMessage> getOriginalMessages(String ifplId) {
    FlightPlan fp = requireFlightPlan(ifplId);
    List<OriginalMessage> result = new ArrayList<>();
    for (ReceivedMessage m : messagesOf(fp)) {
      IcaoMessage read = IcaoMessage.parse(m.text);
      OriginalMessage original = new OriginalMessage();
      original.setSimple(read.getTitle() + " " + read.getAircraftId() + " " + read.getAdep() + read.getEobt() + " "
          + read.getAdes() + " " + ddHHmm(m.received) + " " + m.originator.getOriginatorAddress() + " " + m.efpmId);
      original.setComplete(m.text);
      result.add(original);
    }
    return result;
  }

  /**
   * The text of the flight plan the summary names, in ICAO (ICAOMESSAGE) or ADEXP (ADEXPMESSAGE), both written from
   * the same stored fields; for a received message that belongs to no flight plan, the fields read from it.
   */
  public synchronized String getFlightData(MessageSummary summary, FlightPlanFormat format) {
    if (format != FlightPlanFormat.ICAOMESSAGE && format != FlightPlanFormat.ADEXPMESSAGE) {
      throw new IllegalArgumentException("No flight data in format " + format);
    }
    FlightPlan fp = findFlightPlan(summary);
    if (fp != null) {
      return format == FlightPlanFormat.ICAOMESSAGE ? fp.message.toIcao()
          : fp.message.toAdexp("IFPL", fp.ifplId, fp.eobd, fp.originator.getOriginatorAddress(), ddHHmm(fp.filed));
    }
    ReceivedMessage m = requireMessage(summary);
    IcaoMessage read = IcaoMessage.parse(m.text);
    if (!read.getFaults().isEmpty()) {
      return m.text;
    }
    return format == FlightPlanFormat.ICAOMESSAGE ? read.toIcao()
        : read.toAdexp(read.getTitle(), null, keysOf(read, m.received).getEobd(),
            m.originator.getOriginatorAddress(), ddHHmm(m.received));
  }

  /**
   * The errors ignored for a flight plan, one a line: "DDHHMM ERROR TEXT (IGNORED BY name: reasons)". "" when
   * none were ignored.
   */
  public synchronized String getIgnoredErrors(String ifplId) {
    return String.join("\n", requireFlightPlan(ifplId).ignoredErrors);
  }

  /**
   * The complete ICAO texts of the flight plans the summaries name, separated by a blank line; a summary naming
   * no stored flight plan gives a line "IFPL id: UNKNOWN FLIGHT PLAN".
   */
  public synchronized String getCompleteFpls(List<MessageSummary> summaries) {
    List<String> texts = new ArrayList<>();
    for (MessageSummary summary : summaries) {
      FlightPlan fp = findFlightPlan(summary);
      texts.add(fp != null ? fp.message.toIcao() : summary.getIFplId() + ": UNKNOWN FLIGHT PLAN");
    }
    return String.join("\n\n", texts);
  }

  /**
   * Checks each address (the originator address of {@link Address#getMessageOriginator()}), one reply per
   * address in the same order: an AFTN address is 8 letters, a SITA address 7 characters (3 letters, 2 letters or
   * digits, then 2 letters or digits not both digits), and it must belong to an addressing unit the server knows
   * at the given time (now when null). A successful reply is GREEN; a failed one is RED with the reason.
   */
  public synchronized List<CheckAddressReply> checkAddresses(List<Address> addresses, DateTime at) {
    long time = at == null ? System.currentTimeMillis() : at.getTime();
    List<CheckAddressReply> replies = new ArrayList<>();
    for (Address address : addresses) {
      MessageOriginator originator = address.getMessageOriginator();
      String text = originator == null || originator.getOriginatorAddress() == null ? ""
          : originator.getOriginatorAddress().trim().toUpperCase(Locale.ROOT);
      String failure = addressFailure(text, time);
      CheckAddressReply reply = new CheckAddressReply();
      reply.setSuccessful(failure == null);
      reply.setMessage(failure == null ? text + " belongs to ANU " + unitOf(text, time).id : failure);
      reply.setColor(failure == null ? Color.GREEN : Color.RED);
      replies.add(reply);
    }
    return replies;
  }

  /**
   * The received messages waiting for manual treatment (invalid, suspended or referred), oldest first, each as
   * the detail an editor opens: text, ICAO format, errors and a summary with its EFPM id, keys, originator,
   * reception time, IFPL id when it belongs to a flight plan, and whether it may be suspended.
   */
  public synchronized List<MessageDetail> getQueue() {
    List<ReceivedMessage> queue = new ArrayList<>();
    for (ReceivedMessage m : messages.values()) {
      if (m.state == MessageState.INVALID || m.state == MessageState.SUSPENDED || m.state == MessageState.REFERRED) {
        queue.add(m);
      }
    }
    queue.sort(Comparator.comparing(m -> m.received));
    List<MessageDetail> result = new ArrayList<>();
    for (ReceivedMessage m : queue) {
      result.add(detailOf(m));
    }
    return result;
  }

  // =====================================================================================================
  // Processing
  // =====================================================================================================

  /**
   * Checks (and with apply, processes) a message.
   * <p>
   * The reply always carries the text checked (upper-cased when autoCorrect), the errors found (never null),
   * the FPD key of the edit session (the IFPL id of the flight plan being changed, or one reserved for the flight
   * plan to be created), and an info summary with the keys read from the text, the route length in NM, the
   * length difference to the stored flight plan, the IFPL id when the message belongs to one, and whether the
   * message may be suspended. The acknowledgement for the originator is set when the message has an originator
   * (true when it belongs to a known addressing unit).
   * <p>
   * Errors: one per missing or malformed field (class Syntax, not ignorable), one per route point the ENV stand-in
   * does not know (ROUT130, class Route, ignorable) and one per restricted airspace the profile enters within its
   * levels (PROF205, class Profile, ignorable, with the airspace as its EM restriction), each placed by line and
   * column in the text. An error the request carried as IGNORED (or IGNORED_AND_LOGGED) stays so when found again;
   * errors ignored earlier for the same flight plan come back IGNORED_AND_LOGGED.
   * <p>
   * At most one question per reply, taken from the answers on the next check: several messages in the text
   * (answered: they are split and processed one by one, reply finished); aircraft type ZZZZ without TYP/; then,
   * when no active error is left, a stored flight plan with the same ARCID, ADEP, ADES and EOBD (one: associates
   * existing; several: the list to choose from); and with apply, addressees to set by hand (ADEP ZZZZ/AFIL or
   * ADES ZZZZ) and the reason for the errors ignored now.
   * <p>
   * With apply and nothing left to ask or correct, the flight plan is stored (created under the FPD key, or the
   * associated/own flight plan changed) with the detail's error flags as the IFP/ item of its field 18, the message
   * is marked processed, the event recorded in the history and the reply is finished. With suspend, a queued message
   * is put in the suspended state with its errors (reply not finished, no question).
   */
  public synchronized CheckReply check(MessageDetail detail, boolean apply, boolean autoCorrect, boolean suspend,
      boolean autoCheck, List<ProcessingAnswer> answers) {
    MessageSummary summary = detail.getMessageSummary() == null ? new MessageSummary() : detail.getMessageSummary();
    String text = detail.getText() == null ? "" : detail.getText();
    if (autoCorrect) {
      text = text.toUpperCase(Locale.ROOT);
    }
    MessageOriginator originator = copyOf(summary.getOriginator());
    ReceivedMessage received = blank(summary.getEfpmId()) ? null : messages.get(summary.getEfpmId());
    FlightPlan own = null;
    if (received != null && received.ifplId != null) {
      own = flightPlans.get(received.ifplId);
    } else if (!blank(summary.getIFplId())) {
      own = flightPlans.get(summary.getIFplId());
    }
    String fpdKey = openSession(detail.getFpdKey(), own);
    Answers given = new Answers(answers);
    String mode = autoCheck ? AUTOMATIC : MANUAL;
    DateTime day = received != null ? received.received : now();

    List<String> parts = IcaoMessage.splitMessages(text);
    if (parts.size() > 1) {
      Reading first = read(parts.get(0), null, null, day);
      CheckReply reply = reply(text, Collections.emptyList(), fpdKey, summary, first, own, received);
      if (given.multipleMessages == null) {
        ProcessingQuestionMultipleMessages question = new ProcessingQuestionMultipleMessages();
        question.setNbMessages(parts.size());
        reply.setQuestion(question);
      } else {
        splitEnvelope(parts, received, originator, mode);
        reply.setFinished(true);
      }
      return reply;
    }

    Reading reading = read(text, detail.getErrors(), own, day);
    CheckReply reply = reply(text, reading.errors, fpdKey, summary, reading, own, received);
    if (suspend) {
      if (received != null && isOpen(received)) {
        received.text = text;
        received.errors = copyOf(reading.errors);
        received.state = MessageState.SUSPENDED;
        record(now(), "SUSPENDED", mode, reading.message.getTitle(), "", originator, "Message suspended with "
            + countActive(reading.errors) + " active error(s).\n" + errorLines(reading.errors), null, false,
            received.ifplId, received.efpmId);
      }
      return reply;
    }
    if (!reading.syntaxOk) {
      return reply;
    }
    if (needsAircraftType(reading.message) && given.aircraftType == null) {
      reply.setQuestion(new ProcessingQuestionAircraftType());
      return reply;
    }
    if (countActive(reading.errors) > 0) {
      return reply;
    }
    FlightPlan target = own;
    boolean probable = false;
    if (own == null) {
      List<FlightPlan> candidates = candidates(reading.keys, fpdKey);
      if (candidates.size() == 1) {
        if (given.existingFp == null || !given.existingFp.getAnswer()) {
          reply.setQuestion(new ProcessingQuestionAssociatesExistingFp());
          return reply;
        }
        target = candidates.get(0);
      } else if (candidates.size() > 1) {
        FlightPlan chosen = given.multipleFp == null ? null : flightPlans.get(given.multipleFp.getAnswer());
        if (chosen == null || !candidates.contains(chosen)) {
          List<MessageSummary> list = new ArrayList<>();
          for (FlightPlan candidate : candidates) {
            list.add(summaryOf(candidate));
          }
          MessageSummaryList summaries = new MessageSummaryList();
          summaries.setMessages(list);
          ProcessingQuestionAssociatesMultipleFp question = new ProcessingQuestionAssociatesMultipleFp();
          question.setMessages(summaries);
          reply.setQuestion(question);
          return reply;
        }
        target = chosen;
        probable = true;
      }
    }
    if (!apply) {
      return reply;
    }
    List<String> manualAddresses = new ArrayList<>();
    if (needsManualAddressing(reading.message)) {
      if (given.manualAddressing == null || given.manualAddressing.getAnswer() == null
          || given.manualAddressing.getAnswer().length == 0) {
        ProcessingQuestionManualAddressing question = new ProcessingQuestionManualAddressing();
        question.setQuestion(derivedAddressees(reading.message, now().getTime()));
        reply.setQuestion(question);
        return reply;
      }
      manualAddresses.addAll(Arrays.asList(given.manualAddressing.getAnswer()));
    }
    boolean ignoredNow = false;
    for (MessageError error : reading.errors) {
      ignoredNow |= error.getError().getStatus() == FlightErrorStatus.IGNORED;
    }
    if (ignoredNow && given.treatmentIgnore == null) {
      reply.setQuestion(new ProcessingQuestionTreatmentIgnore());
      return reply;
    }

    ReceivedMessage in = received;
    if (in == null) {
      in = new ReceivedMessage(newEfpmId(), text, originator, now());
      messages.put(in.efpmId, in);
    } else {
      in.text = text;
    }
    String ifplId = target != null ? target.ifplId : fpdKey;
    reading.message = reading.message.withItem("IFP", flagsText(detail.getErrorFlags()));
    FlightPlan filed = file(in, reading, target, ifplId, mode, probable,
        given.treatmentIgnore == null ? null : treatmentText(given.treatmentIgnore.getAnswer()), manualAddresses,
        given.aircraftType == null ? null : given.aircraftType.getAnswer(), now());
    reply.setFinished(true);
    reply.getInfo().setIFplId(filed.ifplId);
    reply.getInfo().setEfpmId(in.efpmId);
    reply.setFpdKey(filed.ifplId);
    return reply;
  }

  /**
   * Rejects a queued message (the EFPM id of its summary): the message is marked rejected and the event recorded
   * (REJ to its originator), with no possible route, the route of the text (AUTOMATIC) or the operator's route
   * and length difference (MANUAL). Returns "" when done, otherwise the reason it was not (unknown message,
   * already rejected, deleted or processed).
   */
  public synchronized String reject(MessageDetail detail, PosrteChoice posrte) {
    MessageSummary summary = detail.getMessageSummary();
    ReceivedMessage m = summary == null || blank(summary.getEfpmId()) ? null : messages.get(summary.getEfpmId());
    if (m == null) {
      return "Message is not in the IFPS queue";
    }
    if (!isOpen(m)) {
      return "Message already " + m.state.name().toLowerCase(Locale.ROOT);
    }
    String text = detail.getText() == null ? m.text : detail.getText();
    IcaoMessage read = IcaoMessage.parse(text);
    StringBuilder sb = new StringBuilder("REJ sent to ").append(m.originator.getOriginatorAddress()).append('.');
    PosrteChoice.Discriminator kind = posrte == null ? null : posrte.discriminator();
    if (kind == PosrteChoice.Discriminator.AUTOMATIC) {
      sb.append("\nPOSRTE: ").append(read.getRouteText());
    } else if (kind == PosrteChoice.Discriminator.MANUAL && posrte.getMANUAL() != null) {
      sb.append("\nPOSRTE: ").append(posrte.getMANUAL().getOperatorPosrte());
      ProfileLengthDifference difference = posrte.getMANUAL().getProfileDifference();
      if (difference != null) {
        sb.append(String.format(Locale.ROOT, " (%+.0f NM, %+d%%)", difference.getDistanceDifference(),
            difference.getPercentageDifference()));
      }
    }
    if (m.errors.length > 0) {
      sb.append('\n').append(errorLines(Arrays.asList(m.errors)));
    }
    m.text = text;
    m.state = MessageState.REJECTED;
    record(now(), "REJECTED", MANUAL, read.getTitle(), "REJ", m.originator, sb.toString(), null, false, m.ifplId,
        m.efpmId);
    return "";
  }

  /** Refers a queued message (the EFPM id of the summary) for further treatment, and records the event. */
  public synchronized void refer(MessageSummary summary) {
    ReceivedMessage m = requireMessage(summary);
    if (m.state != MessageState.INVALID && m.state != MessageState.SUSPENDED) {
      throw new IllegalStateException("Message " + m.efpmId + " cannot be referred: " + m.state);
    }
    m.state = MessageState.REFERRED;
    record(now(), "REFERRED", MANUAL, IcaoMessage.parse(m.text).getTitle(), "", m.originator,
        "Message referred for further treatment.", null, false, m.ifplId, m.efpmId);
  }

  /**
   * Deletes what the summary names: a message still in the queue (EFPM id) is marked deleted; otherwise the flight
   * plan (IFPL id, or keys) is deleted and stops associating. The event is recorded either way.
   */
  public synchronized void delete(MessageSummary summary) {
    ReceivedMessage m = blank(summary.getEfpmId()) ? null : messages.get(summary.getEfpmId());
    if (m != null && isOpen(m)) {
      m.state = MessageState.DELETED;
      record(now(), "DELETED", MANUAL, IcaoMessage.parse(m.text).getTitle(), "", m.originator,
          "Message deleted from the queue.", null, false, m.ifplId, m.efpmId);
      return;
    }
    FlightPlan fp = findFlightPlan(summary);
    if (fp == null) {
      throw new IllegalArgumentException("Unknown flight plan or message " + describe(summary));
    }
    if (fp.deleted) {
      throw new IllegalStateException("Flight plan " + fp.ifplId + " is already deleted");
    }
    fp.deleted = true;
    record(now(), "DELETED", MANUAL, "", "CNL", fp.originator, "Flight plan " + fp.ifplId
        + " deleted; CNL distributed to: " + String.join(" ", fp.addressees), null, false, fp.ifplId, null);
  }

  /** Ends the edit session opened by a check for that FPD key; false when none was open. */
  public synchronized boolean endFpdEdit(String fpdKey) {
    return editSessions.remove(fpdKey);
  }

  /**
   * The route of field 15 of the text (the elements after the speed and level, e.g. "DENUT UL610 LAMSO"); when
   * the text has none, the route of the flight plan the summary names; "" when neither has one.
   */
  public synchronized String getRouteField(MessageSummary summary, String text) {
    String route = IcaoMessage.parse(text).getRouteText();
    if (route.isEmpty() && summary != null) {
      FlightPlan fp = findFlightPlan(summary);
      if (fp != null) {
        route = fp.message.getRouteText();
      }
    }
    return route;
  }

  /**
   * The current ICAO text of the flight plan the summary names (IFPL id, or ARCID, ADEP, EOBD and EOBT, with
   * EOBD as YYMMDD or YYYYMMDD).
   */
  public synchronized String getFpl(MessageSummary summary) {
    FlightPlan fp = findFlightPlan(summary);
    if (fp == null) {
      throw new IllegalArgumentException("Unknown flight plan " + describe(summary));
    }
    return fp.message.toIcao();
  }

  /**
   * The stored message the summary names, read again: by EFPM id the received message (text as stored, errors,
   * summary); without one, the flight plan's current text. Null when the store holds neither.
   */
  public synchronized MessageDetail getMessage(MessageSummary summary) {
    ReceivedMessage m = blank(summary.getEfpmId()) ? null : messages.get(summary.getEfpmId());
    if (m != null) {
      return detailOf(m);
    }
    FlightPlan fp = findFlightPlan(summary);
    if (fp == null) {
      return null;
    }
    MessageDetail detail = new MessageDetail();
    detail.setMessageSummary(summaryOf(fp));
    detail.setText(fp.message.toIcao());
    detail.setFormat(FlightPlanFormat.ICAOMESSAGE);
    detail.setFpdKey(fp.ifplId);
    detail.setErrors(new MessageError[0]);
    detail.setErrorFlags(errorFlagsOf(fp.message));
    return detail;
  }

  // =====================================================================================================
  // For the ETFMS stand-in
  // =====================================================================================================

  /** Summaries of the flight plans stored and not deleted (IFPL id, keys, originator, filing time, length). */
  public synchronized List<MessageSummary> getFlightPlans() {
    List<MessageSummary> result = new ArrayList<>();
    for (FlightPlan fp : flightPlans.values()) {
      if (!fp.deleted) {
        result.add(summaryOf(fp));
      }
    }
    return result;
  }

  /**
   * Gives a stored flight plan a new field 15 (speed, level and route) and records the change, as a reroute
   * applied for the given originator. Returns the flight plan's new summary (with its new length). Fails when the
   * flight plan is unknown or deleted, or when the new field 15 has a syntax error.
   */
  public synchronized MessageSummary changeRoute(String ifplId, String field15, String originatorAddress,
      String reason) {
    FlightPlan fp = requireFlightPlan(ifplId);
    if (fp.deleted) {
      throw new IllegalStateException("Flight plan " + ifplId + " is deleted");
    }
    String newField15 = IcaoMessage.startsWithSpeedLevel(field15) ? field15.trim()
        : fp.message.getSpeed() + fp.message.getLevel() + " " + field15.trim();
    Reading reading = read(fp.message.toIcao(newField15), null, fp, fp.filed);
    if (!reading.syntaxOk) {
      throw new IllegalArgumentException("Invalid route: " + reading.errors.get(0).getError().getMessage());
    }
    int before = fp.length;
    fp.message = reading.message;
    fp.length = reading.length;
    record(now(), "ROUTE CHANGED", MANUAL, "", "ACK", originatorOf(originatorAddress), (reason == null ? ""
        : reason + "\n") + "Route " + reading.message.getField15() + " (" + fp.length + " NM, was " + before + " NM)",
        null, false, fp.ifplId, null);
    return summaryOf(fp);
  }

  /**
   * Cancels a stored flight plan at the request of the given originator, for a reroute booked with ETFMS: the flight
   * plan is deleted (it stops associating) and the cancellation recorded in its history with the reason, CNL going to
   * its addressees. Fails when the flight plan is unknown or deleted.
   */
  public synchronized void cancel(String ifplId, String originatorAddress, String reason) {
    FlightPlan fp = requireFlightPlan(ifplId);
    if (fp.deleted) {
      throw new IllegalStateException("Flight plan " + ifplId + " is deleted");
    }
    fp.deleted = true;
    record(now(), "CANCELLED", MANUAL, "", "CNL", originatorOf(originatorAddress), reason + "\nFlight plan "
        + fp.ifplId + " cancelled; CNL distributed to: " + String.join(" ", fp.addressees), null, false, fp.ifplId,
        null);
  }

  private static MessageOriginator originatorOf(String address) {
    MessageOriginator originator = new MessageOriginator();
    originator.setOriginatorAddress(address == null ? "" : address);
    originator.setAddressType(addressType(originator.getOriginatorAddress()));
    return originator;
  }

  // =====================================================================================================
  // ENV look-ups (the ENV stand-in)
  // =====================================================================================================

  /** Whether the ENV stand-in knows a significant point of that name. */
  private static boolean knowsPoint(String name) {
    return EnvServer.knowsPoint(name);
  }

  /**
   * Route length in NM from ADEP along field 15 to ADES, as the ENV stand-in measures it (great circle through the
   * points it knows, airways and SID/STARs filled in with their points).
   */
  private static int routeLength(IcaoMessage message) {
    return EnvServer.getRouteLength(message.getAdep(), message.getField15(), message.getAdes());
  }

  // =====================================================================================================
  // Reading and processing
  // =====================================================================================================

  private Reading read(String text, MessageError[] previous, FlightPlan own, DateTime day) {
    Reading reading = new Reading();
    IcaoMessage message = IcaoMessage.parse(text);
    reading.message = message;
    reading.syntaxOk = message.getFaults().isEmpty();
    List<IcaoMessage.Fault> faults = new ArrayList<>(message.getFaults());
    for (IcaoMessage.RouteElement element : message.getRoute()) {
      if (element.getKind() == IcaoMessage.RouteElementKind.POINT && !knowsPoint(element.getPoint())) {
        int start = element.getToken().getOffset();
        faults.add(new IcaoMessage.Fault("ROUT130", 130, ErrorClass.Route, "UNKNOWN DESIGNATOR " + element.getPoint(),
            new String[] {element.getPoint()}, start, start + element.getPoint().length(), "ROUTE", true,
            "The point is not known in the ENV data."));
      }
    }
    if (reading.syntaxOk) {
      faults.addAll(restrictionFaults(message));
    }
    faults.sort(Comparator.comparingInt(IcaoMessage.Fault::getStart));
    Map<String, FlightErrorStatus> ignored = new HashMap<>();
    if (own != null) {
      for (String key : own.ignoredKeys) {
        ignored.put(key, FlightErrorStatus.IGNORED_AND_LOGGED);
      }
    }
    if (previous != null) {
      for (MessageError error : previous) {
        IfpsMessageErrorDetail d = error == null ? null : error.getError();
        if (d != null && d.getSemantic() != null && d.getIgnorable()
            && (d.getStatus() == FlightErrorStatus.IGNORED || d.getStatus() == FlightErrorStatus.IGNORED_AND_LOGGED)) {
          ignored.put(key(d.getSemantic().getErrorId(), d.getSemantic().getArguments()), d.getStatus());
        }
      }
    }
    reading.errors = new ArrayList<>();
    for (IcaoMessage.Fault fault : faults) {
      FlightErrorStatus status = fault.isIgnorable() ? ignored.get(key(fault.getErrorId(), fault.getArguments())) : null;
      MessageError error = errorOf(text, fault, status == null ? FlightErrorStatus.ACTIVE : status);
      if (RESTRICTION_ERROR.equals(fault.getErrorId())) {
        error.getError().setEmRestriction(fault.getArguments()[0]);
      }
      reading.errors.add(error);
    }
    reading.keys = keysOf(message, day);
    reading.length = routeLength(message);
    return reading;
  }

  /**
   * One fault (PROF205, class Profile, ignorable) for each restricted airspace of the ENV stand-in (type ERSA or
   * CRSA) that the profile of the message enters within its levels, placed at the last route point filed before the
   * entry (the first route element when there is none). None when the ENV stand-in cannot fly the message.
   */
  private static List<IcaoMessage.Fault> restrictionFaults(IcaoMessage message) {
    List<IcaoMessage.Fault> faults = new ArrayList<>();
    ProfileEvent[] events;
    try {
      events = EnvServer.getProfile(message.getText()).getProfileEvents();
    } catch (IllegalArgumentException e) {
      return faults;
    }
    Set<String> found = new HashSet<>();
    IcaoMessage.Token at = message.getRoute().isEmpty() ? null : message.getRoute().get(0).getToken();
    for (ProfileEvent event : events) {
      EnvObject object = (EnvObject) event.getUID();
      for (IcaoMessage.RouteElement element : message.getRoute()) {
        if (object.getName().equals(element.getPoint())) {
          at = element.getToken();
        }
      }
      if ("ENTRY".equals(event.getEvent()) && ("ERSA".equals(object.getType()) || "CRSA".equals(object.getType()))
          && at != null && found.add(object.getName())) {
        faults.add(new IcaoMessage.Fault(RESTRICTION_ERROR, 205, ErrorClass.Profile,
            "ROUTE CROSSES RESTRICTED AIRSPACE " + object.getName(), new String[] {object.getName()}, at.getOffset(),
            at.getEnd(), "ROUTE", true, "The profile enters the restricted airspace within its levels."));
      }
    }
    return faults;
  }

  private static MessageError errorOf(String text, IcaoMessage.Fault fault, FlightErrorStatus status) {
    IfpsErrorSemantic semantic = new IfpsErrorSemantic();
    semantic.setErrorId(fault.getErrorId());
    semantic.setErrorNum(fault.getErrorNum());
    semantic.setCategory(fault.getCategory());
    semantic.setArguments(fault.getArguments());
    int[] lineColumn = IcaoMessage.lineAndColumn(text, fault.getStart());
    TextLocation location = new TextLocation();
    location.setLine(lineColumn[0]);
    location.setColumn(lineColumn[1]);
    location.setRow(lineColumn[0]);
    IFPSInterval interval = new IFPSInterval();
    interval.setLeftBoundary(fault.getStart());
    interval.setRightBoundary(fault.getEnd());
    IFPSErrorPosition position = new IFPSErrorPosition();
    position.setLocation(location);
    position.setInterval(interval);
    IfpsMessageErrorDetail detail = new IfpsMessageErrorDetail();
    detail.setMessage(fault.getMessage());
    detail.setSemantic(semantic);
    detail.setErrorPosition(position);
    detail.setAdexpField(fault.getAdexpField());
    detail.setIgnorable(fault.isIgnorable());
    detail.setAutoRejected(false);
    detail.setStatus(status);
    detail.setEmStatus(FlightErrorManagementStatus.EmsNone);
    detail.setEmRestriction("");
    MessageError error = new MessageError();
    error.setError(detail);
    error.setErrorHighlightReason(ErrorHighlightReason.NoHighlight);
    error.setComment(fault.getComment());
    return error;
  }

  private static String key(String errorId, String[] arguments) {
    return errorId + "|" + (arguments == null ? "" : String.join(",", arguments));
  }

  private static int countActive(List<MessageError> errors) {
    int count = 0;
    for (MessageError error : errors) {
      if (error.getError().getStatus() == FlightErrorStatus.ACTIVE) {
        count++;
      }
    }
    return count;
  }

  private static boolean needsAircraftType(IcaoMessage message) {
    return "ZZZZ".equals(message.getAircraftType()) && !message.getOtherInformation().containsKey("TYP");
  }

  private static boolean needsManualAddressing(IcaoMessage message) {
    return "ZZZZ".equals(message.getAdep()) || "AFIL".equals(message.getAdep()) || "ZZZZ".equals(message.getAdes());
  }

  /** Stored, not deleted flight plans with the same ARCID, ADEP, ADES and EOBD, other than the one being edited. */
  private List<FlightPlan> candidates(FlightPlanKeys keys, String excludedId) {
    List<FlightPlan> result = new ArrayList<>();
    for (FlightPlan fp : flightPlans.values()) {
      if (!fp.deleted && !fp.ifplId.equals(excludedId)
          && fp.message.getAircraftId().equals(keys.getAircId()) && fp.message.getAdep().equals(keys.getAdep())
          && fp.message.getAdes().equals(keys.getAdes()) && fp.eobd.equals(keys.getEobd())) {
        result.add(fp);
      }
    }
    return result;
  }

  private String openSession(String fpdKey, FlightPlan own) {
    String key;
    if (own != null) {
      key = own.ifplId;
    } else if (!blank(fpdKey) && editSessions.contains(fpdKey)) {
      key = fpdKey;
    } else {
      key = newIfplId();
    }
    editSessions.add(key);
    return key;
  }

  private CheckReply reply(String text, List<MessageError> errors, String fpdKey, MessageSummary summary,
      Reading reading, FlightPlan own, ReceivedMessage received) {
    CheckReply reply = new CheckReply();
    reply.setMsgText(text);
    reply.setErrors(errors.toArray(new MessageError[0]));
    reply.setFpdKey(fpdKey);
    boolean suspendable = received != null && (received.state == MessageState.INVALID
        || received.state == MessageState.REFERRED) && countActive(errors) > 0;
    reply.setSuspendable(suspendable);
    MessageSummary info = summary.copy();
    info.setKeys(reading.keys);
    info.setTitle(reading.message.getTitle());
    info.setLength(reading.length);
    info.setIFplId(own == null ? "" : own.ifplId);
    info.setSuspendable(suspendable);
    info.setPlottable(reading.syntaxOk);
    if (info.getOriginator() == null) {
      info.setOriginator(copyOf((MessageOriginator) null));
    }
    if (info.getGroupKey() == null) {
      info.setGroupKey(groupKey(""));
    }
    info.setAssociatesToClosedFpl(own != null && own.deleted);
    if (own != null && own.length > 0) {
      ProfileLengthDifference difference = new ProfileLengthDifference();
      difference.setDistanceDifference(reading.length - own.length);
      difference.setPercentageDifference((short) Math.round(100.0 * (reading.length - own.length) / own.length));
      info.setProfileDifference(difference);
    } else {
      info.setProfileDifference(null);
    }
    String address = info.getOriginator().getOriginatorAddress();
    if (!blank(address)) {
      boolean ack = addressFailure(address.trim().toUpperCase(Locale.ROOT), System.currentTimeMillis()) == null;
      reply.setAckForOriginator(ack);
      info.setAckForOriginator(ack);
    } else {
      info.setAckForOriginatorNull();
    }
    reply.setInfo(info);
    return reply;
  }

  /** Splits an envelope into its messages, each received and processed automatically; the envelope is closed. */
  private void splitEnvelope(List<String> parts, ReceivedMessage envelope, MessageOriginator originator, String mode) {
    DateTime time = now();
    String group = envelope != null ? envelope.efpmId : newEfpmId();
    List<String> ids = new ArrayList<>();
    for (String part : parts) {
      ReceivedMessage m = receive(newEfpmId(), time, copyOf(originator), part, null, false, null);
      m.groupId = group;
      ids.add(m.efpmId);
    }
    if (envelope != null) {
      envelope.state = MessageState.DELETED;
      record(time, "SPLIT", mode, "", "", originator, "Envelope of " + parts.size()
          + " messages split for automatic processing into " + String.join(" ", ids), null, false, null,
          envelope.efpmId);
    }
  }

  /** Automatic processing of a received message: filed when nothing calls for manual treatment, queued otherwise. */
  private ReceivedMessage receive(String efpmId, DateTime time, MessageOriginator originator, String text,
      String ifplId, boolean probable, String ignoreReason) {
    ReceivedMessage m = new ReceivedMessage(efpmId, text, originator, time);
    messages.put(efpmId, m);
    List<String> parts = IcaoMessage.splitMessages(text);
    if (parts.size() > 1) {
      m.treatment = parts.size() + " MESSAGES IN ONE ENVELOPE";
      record(time, "INVALID", AUTOMATIC, "", "MAN", originator, "Sent to manual treatment: " + m.treatment, null,
          false, null, efpmId);
      return m;
    }
    Reading reading = read(text, null, null, time);
    if (ignoreReason != null) {
      for (int i = 0; i < reading.errors.size(); i++) {
        MessageError error = reading.errors.get(i);
        if (error.getError().getIgnorable()) {
          error.getError().setStatus(FlightErrorStatus.IGNORED);
        }
      }
    }
    m.errors = copyOf(reading.errors);
    String treatment = null;
    if (!reading.syntaxOk || countActive(reading.errors) > 0) {
      treatment = countActive(reading.errors) + " ERROR(S)";
    } else if (needsAircraftType(reading.message)) {
      treatment = "AIRCRAFT TYPE ZZZZ WITHOUT TYP/";
    } else if (needsManualAddressing(reading.message)) {
      treatment = "ADDRESSEES TO BE SET BY HAND";
    } else if (ifplId == null) {
      List<FlightPlan> candidates = candidates(reading.keys, null);
      if (!candidates.isEmpty()) {
        List<String> ids = new ArrayList<>();
        for (FlightPlan candidate : candidates) {
          ids.add(candidate.ifplId);
        }
        treatment = "ASSOCIATES WITH " + String.join(" ", ids);
      }
    }
    if (treatment != null) {
      m.treatment = treatment;
      record(time, "INVALID", AUTOMATIC, reading.message.getTitle(), "MAN", originator,
          "Sent to manual treatment: " + treatment + (reading.errors.isEmpty() ? "" : "\n" + errorLines(reading.errors)),
          null, false, null, efpmId);
      return m;
    }
    FlightPlan target = ifplId == null ? null : flightPlans.get(ifplId);
    file(m, reading, target, ifplId == null ? newIfplId() : ifplId, AUTOMATIC, probable,
        ignoreReason == null ? null : "IGNORE: " + ignoreReason, Collections.emptyList(), null, time);
    return m;
  }

  /** Files (or changes) a flight plan from a message read without active errors, and records the event. */
  private FlightPlan file(ReceivedMessage m, Reading reading, FlightPlan target, String ifplId, String mode,
      boolean probable, String manualTreatment, List<String> manualAddresses, DefaultAircraftTypeChoice defaultType,
      DateTime time) {
    boolean created = target == null;
    FlightPlan fp = created ? new FlightPlan(ifplId) : target;
    int before = fp.length;
    fp.message = reading.message;
    fp.eobd = reading.keys.getEobd();
    fp.originator = copyOf(m.originator);
    fp.filed = time;
    fp.length = reading.length;
    fp.deleted = false;
    if (defaultType != null) {
      fp.defaultType = defaultType;
    }
    fp.addressees.clear();
    fp.addressees.addAll(derivedAddressees(reading.message, time.getTime()));
    for (String address : manualAddresses) {
      if (!fp.addressees.contains(address)) {
        fp.addressees.add(address);
      }
    }
    String operator = AUTOMATIC.equals(mode) ? "IFPS" : operatorName();
    for (MessageError error : reading.errors) {
      IfpsMessageErrorDetail d = error.getError();
      if (d.getStatus() == FlightErrorStatus.IGNORED) {
        d.setStatus(FlightErrorStatus.IGNORED_AND_LOGGED);
        fp.ignoredErrors.add(ddHHmm(time) + " " + d.getMessage() + " (IGNORED BY " + operator
            + (manualTreatment == null ? "" : ": " + manualTreatment) + ")");
        fp.ignoredKeys.add(key(d.getSemantic().getErrorId(), d.getSemantic().getArguments()));
      }
    }
    flightPlans.put(fp.ifplId, fp);
    m.state = MessageState.PROCESSED;
    m.ifplId = fp.ifplId;
    m.treatment = null;
    m.errors = copyOf(reading.errors);
    boolean ack = addressFailure(m.originator.getOriginatorAddress(), time.getTime()) == null;
    StringBuilder detail = new StringBuilder();
    detail.append(reading.message.getTitle()).append(' ').append(reading.message.getAircraftId()).append(' ')
        .append(reading.message.getAdep()).append('-').append(reading.message.getAdes()).append(" EOBT ")
        .append(reading.message.getEobt()).append(" EOBD ").append(fp.eobd)
        .append(created ? " filed as IFPL " : " associated with IFPL ").append(fp.ifplId).append('.');
    if (!created) {
      detail.append(" Route length ").append(fp.length).append(" NM (was ").append(before).append(" NM).");
    }
    if (probable) {
      detail.append(" Association chosen among several flight plans.");
    }
    if (defaultType != null) {
      detail.append(" Aircraft type ZZZZ taken as ").append(defaultType).append('.');
    }
    detail.append(ack ? "\nACK sent to " + m.originator.getOriginatorAddress() + "." : "\nNo ACK: originator unknown.");
    detail.append("\nIFPL distributed to: ").append(String.join(" ", fp.addressees));
    if (!reading.errors.isEmpty()) {
      detail.append('\n').append(errorLines(reading.errors));
    }
    detail.append('\n').append(reading.message.getText());
    record(time, created ? "ACCEPTED" : "MODIFIED", mode, reading.message.getTitle(), ack ? "ACK IFPL" : "IFPL",
        m.originator, detail.toString(), manualTreatment, probable, fp.ifplId, m.efpmId);
    return fp;
  }

  private void record(DateTime time, String classification, String mode, String msgIn, String msgOut,
      MessageOriginator originator, String detail, String manualTreatment, boolean probable, String ifplId,
      String efpmId) {
    HistoryEvent e = new HistoryEvent();
    e.time = time;
    e.classification = classification;
    e.mode = mode;
    e.msgIn = msgIn;
    e.msgOut = msgOut;
    String address = originator == null ? null : originator.getOriginatorAddress();
    e.addresses = blank(address) ? new String[0] : new String[] {address};
    e.name = AUTOMATIC.equals(mode) ? "IFPS" : operatorName();
    e.detail = detail;
    e.manualTreatment = manualTreatment;
    e.probable = probable;
    e.ifplId = ifplId;
    e.efpmId = efpmId;
    events.add(e);
  }

  /** The flags as the words of an IFP/ item of field 18, e.g. "ERROUTE ERRLEVEL"; "" for none. */
  private static String flagsText(MessageErrorFlag[] flags) {
    List<String> words = new ArrayList<>();
    for (MessageErrorFlag flag : flags == null ? new MessageErrorFlag[0] : flags) {
      words.add(flag.name());
    }
    return String.join(" ", words);
  }

  /** The error flags that the IFP/ item of field 18 of the message names. */
  private static MessageErrorFlag[] errorFlagsOf(IcaoMessage message) {
    List<String> words = Arrays.asList(message.getOtherInformation().getOrDefault("IFP", "").split(" "));
    List<MessageErrorFlag> flags = new ArrayList<>();
    for (MessageErrorFlag flag : MessageErrorFlag.values()) {
      if (words.contains(flag.name())) {
        flags.add(flag);
      }
    }
    return flags.toArray(new MessageErrorFlag[0]);
  }

  private static String treatmentText(IgnoreManualTreatmentType[] types) {
    List<String> parts = new ArrayList<>();
    if (types != null) {
      for (IgnoreManualTreatmentType type : types) {
        String reason = type.getIgnoreReason() == null ? "" : type.getIgnoreReason().name();
        String text = type.getText() == null ? "" : type.getText().trim();
        parts.add((reason + " " + text).trim());
      }
    }
    return "IGNORE: " + String.join("; ", parts);
  }

  private static String errorLines(List<MessageError> errors) {
    List<String> lines = new ArrayList<>();
    for (MessageError error : errors) {
      IfpsMessageErrorDetail d = error.getError();
      TextLocation location = d.getErrorPosition().getLocation();
      lines.add(d.getMessage() + " (line " + location.getLine() + ", column " + location.getColumn() + ", "
          + d.getStatus() + ")");
    }
    return String.join("\n", lines);
  }

  // =====================================================================================================
  // Addresses
  // =====================================================================================================

  /** Null when the address is well formed and belongs to a unit known at that time; the reason otherwise. */
  private String addressFailure(String address, long time) {
    if (blank(address)) {
      return "empty address";
    }
    if (!AFTN.matcher(address).matches()) {
      if (address.length() == 8) {
        return "AFTN address must be 8 letters";
      }
      if (address.length() != 7) {
        return "not an AFTN (8 letters) or SITA (7 characters) address";
      }
      if (!SITA.matcher(address).matches()) {
        return "SITA address must be 3 letters then 4 letters or digits";
      }
      if (Character.isDigit(address.charAt(5)) && Character.isDigit(address.charAt(6))) {
        return "SITA address characters 6 and 7 must have at least one letter";
      }
    }
    boolean known = false;
    for (AddressingUnit unit : units) {
      if (unit.addresses.contains(address)) {
        known = true;
        if (unit.from <= time && time < unit.until) {
          return null;
        }
      }
    }
    return known ? "unknown ANU at " + yyyyMMddHHmm(time) : "unknown ANU";
  }

  private AddressingUnit unitOf(String address, long time) {
    for (AddressingUnit unit : units) {
      if (unit.addresses.contains(address) && unit.from <= time && time < unit.until) {
        return unit;
      }
    }
    return null;
  }

  /** The first address of each unit valid at that time that serves the departure or destination aerodrome. */
  private List<String> derivedAddressees(IcaoMessage message, long time) {
    List<String> result = new ArrayList<>();
    for (AddressingUnit unit : units) {
      if (unit.from <= time && time < unit.until
          && (unit.served.contains(message.getAdep()) || unit.served.contains(message.getAdes()))
          && !result.contains(unit.addresses.get(0))) {
        result.add(unit.addresses.get(0));
      }
    }
    return result;
  }

  private static AddressType addressType(String address) {
    if (address != null && address.length() == 8) {
      return AddressType.AFTN;
    }
    return address != null && address.length() == 7 ? AddressType.SITA : AddressType.NONE;
  }

  // =====================================================================================================
  // Look-ups and copies
  // =====================================================================================================

  /** By IFPL id, else by the flight plan of the EFPM id's message, else by ARCID, ADEP, EOBD and EOBT. */
  private FlightPlan findFlightPlan(MessageSummary summary) {
    if (summary == null) {
      return null;
    }
    if (!blank(summary.getIFplId()) && flightPlans.containsKey(summary.getIFplId())) {
      return flightPlans.get(summary.getIFplId());
    }
    ReceivedMessage m = blank(summary.getEfpmId()) ? null : messages.get(summary.getEfpmId());
    if (m != null) {
      return m.ifplId == null ? null : flightPlans.get(m.ifplId);
    }
    FlightPlanKeys keys = summary.getKeys();
    if (keys == null || blank(keys.getAircId()) || blank(keys.getEobd()) || blank(keys.getEobt())) {
      return null;
    }
    String eobd = keys.getEobd().length() == 8 ? keys.getEobd().substring(2) : keys.getEobd();
    FlightPlan found = null;
    for (FlightPlan fp : flightPlans.values()) {
      if (fp.message.getAircraftId().equals(keys.getAircId()) && fp.eobd.equals(eobd)
          && fp.message.getEobt().equals(keys.getEobt())
          && (blank(keys.getAdep()) || fp.message.getAdep().equals(keys.getAdep()))
          && (blank(keys.getAdes()) || fp.message.getAdes().equals(keys.getAdes()))
          && (found == null || found.deleted)) {
        found = fp;
      }
    }
    return found;
  }

  private FlightPlan requireFlightPlan(String ifplId) {
    FlightPlan fp = ifplId == null ? null : flightPlans.get(ifplId);
    if (fp == null) {
      throw new IllegalArgumentException("Unknown IFPL id " + ifplId);
    }
    return fp;
  }

  private ReceivedMessage requireMessage(MessageSummary summary) {
    ReceivedMessage m = summary == null || blank(summary.getEfpmId()) ? null : messages.get(summary.getEfpmId());
    if (m == null) {
      throw new IllegalArgumentException("Unknown flight plan or message " + describe(summary));
    }
    return m;
  }

  private List<ReceivedMessage> messagesOf(FlightPlan fp) {
    List<ReceivedMessage> result = new ArrayList<>();
    for (ReceivedMessage m : messages.values()) {
      if (fp.ifplId.equals(m.ifplId)) {
        result.add(m);
      }
    }
    result.sort(Comparator.comparing(m -> m.received));
    return result;
  }

  private static boolean isOpen(ReceivedMessage m) {
    return m.state == MessageState.INVALID || m.state == MessageState.SUSPENDED || m.state == MessageState.REFERRED;
  }

  private static String describe(MessageSummary summary) {
    if (summary == null) {
      return "(none)";
    }
    FlightPlanKeys keys = summary.getKeys();
    return "IFPL id " + summary.getIFplId() + ", EFPM id " + summary.getEfpmId() + (keys == null ? ""
        : ", " + keys.getAircId() + " " + keys.getAdep() + "-" + keys.getAdes() + " " + keys.getEobd() + " "
            + keys.getEobt());
  }

  private static String header(FlightPlan fp) {
    IcaoMessage m = fp.message;
    return m.getAircraftId() + " " + m.getAdep() + "-" + m.getAdes() + " EOBT " + m.getEobt() + " EOBD " + fp.eobd
        + " - IFPL " + fp.ifplId + " - " + (fp.deleted ? "DELETED" : "FILED") + " - " + fp.length + " NM";
  }

  private static FlightPlanKeys keysOf(IcaoMessage message, DateTime day) {
    FlightPlanKeys keys = new FlightPlanKeys();
    keys.setAircId(message.getAircraftId());
    keys.setAdep(message.getAdep());
    keys.setAdes(message.getAdes());
    keys.setEobt(message.getEobt());
    keys.setEobd(message.getDateOfFlight() != null ? message.getDateOfFlight() : format("yyMMdd", day.getTime()));
    return keys;
  }

  private MessageSummary summaryOf(FlightPlan fp) {
    MessageSummary summary = new MessageSummary();
    summary.setKeys(keysOf(fp.message, fp.filed));
    summary.getKeys().setEobd(fp.eobd);
    summary.setTitle(fp.message.getTitle());
    summary.setIFplId(fp.ifplId);
    List<ReceivedMessage> received = messagesOf(fp);
    summary.setEfpmId(received.isEmpty() ? "" : received.get(received.size() - 1).efpmId);
    summary.setAnuId(anuIdOf(fp.originator, fp.filed));
    summary.setGroupKey(groupKey(""));
    summary.setOriginator(copyOf(fp.originator));
    summary.setFileTime(new DateTime(fp.filed.getTime()));
    summary.setLength(fp.length);
    summary.setAssociatesToClosedFpl(fp.deleted);
    summary.setSuspendable(false);
    summary.setPlottable(true);
    return summary;
  }

  private MessageSummary summaryOf(ReceivedMessage m) {
    IcaoMessage read = IcaoMessage.parse(m.text);
    MessageSummary summary = new MessageSummary();
    summary.setKeys(keysOf(read, m.received));
    summary.setTitle(read.getTitle());
    summary.setIFplId(m.ifplId == null ? "" : m.ifplId);
    summary.setEfpmId(m.efpmId);
    summary.setAnuId(anuIdOf(m.originator, m.received));
    summary.setGroupKey(groupKey(m.groupId));
    summary.setOriginator(copyOf(m.originator));
    summary.setFileTime(new DateTime(m.received.getTime()));
    if (m.state == MessageState.INVALID) {
      summary.setStatus(FlightPlanStatus.EFPMINVALID);
    }
    summary.setLength(routeLength(read));
    FlightPlan fp = m.ifplId == null ? null : flightPlans.get(m.ifplId);
    summary.setAssociatesToClosedFpl(fp != null && fp.deleted);
    int active = 0;
    for (MessageError error : m.errors) {
      active += error.getError().getStatus() == FlightErrorStatus.ACTIVE ? 1 : 0;
    }
    summary.setSuspendable((m.state == MessageState.INVALID || m.state == MessageState.REFERRED) && active > 0);
    summary.setPlottable(read.getFaults().isEmpty());
    return summary;
  }

  private MessageDetail detailOf(ReceivedMessage m) {
    MessageDetail detail = new MessageDetail();
    detail.setMessageSummary(summaryOf(m));
    detail.setText(m.text);
    detail.setFormat(FlightPlanFormat.ICAOMESSAGE);
    detail.setErrors(copyOf(Arrays.asList(m.errors)));
    detail.setErrorFlags(new MessageErrorFlag[0]);
    return detail;
  }

  /** Copies of the errors (the client changes the status of the errors it is given). */
  private static MessageError[] copyOf(List<MessageError> errors) {
    MessageDetail holder = new MessageDetail();
    holder.setErrors(errors.toArray(new MessageError[0]));
    return holder.copy().getErrors();
  }

  private String anuIdOf(MessageOriginator originator, DateTime time) {
    AddressingUnit unit = originator == null || originator.getOriginatorAddress() == null ? null
        : unitOf(originator.getOriginatorAddress(), time.getTime());
    return unit == null ? "" : unit.id;
  }

  private static GroupOfMessagesKey groupKey(String id) {
    GroupOfMessagesKey key = new GroupOfMessagesKey();
    key.setGroupId(id);
    return key;
  }

  private static MessageOriginator copyOf(MessageOriginator originator) {
    MessageOriginator copy = new MessageOriginator();
    copy.setAddressType(originator == null || originator.getAddressType() == null ? AddressType.NONE
        : originator.getAddressType());
    copy.setOriginatorAddress(originator == null || originator.getOriginatorAddress() == null ? ""
        : originator.getOriginatorAddress());
    return copy;
  }

  private String newIfplId() {
    String id;
    do {
      id = String.format("AA%08d", nextIfpl++);
    } while (flightPlans.containsKey(id) || editSessions.contains(id));
    return id;
  }

  private String newEfpmId() {
    String id;
    do {
      id = String.format("EF%08d", nextEfpm++);
    } while (messages.containsKey(id));
    return id;
  }

  private static boolean blank(String s) {
    return s == null || s.trim().isEmpty();
  }

  private static DateTime now() {
    return DateHelper.createDateTime();
  }

  /** The user signed in with the logon stand-in, "OPERATOR" when nobody is. */
  private static String operatorName() {
    String user = LogonServer.getSessionUser();
    return (user == null ? "OPERATOR" : user).toUpperCase(Locale.ROOT);
  }

  private static String ddHHmm(DateTime time) {
    return time == null ? "" : format("ddHHmm", time.getTime());
  }

  private static String yyyyMMddHHmm(long time) {
    return format("yyyy-MM-dd HH:mm", time);
  }

  private static String format(String pattern, long time) {
    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(new java.util.Date(time));
  }

  // =====================================================================================================
  // Seed
  // =====================================================================================================

  /**
   * Reads {@value #SEED_RESOURCE}. Lines: "# ..." comments; "ANU id from until served address..." (times
   * yyyyMMddHHmm, until "-" for open, served a comma list of aerodromes or "-"); "MSG efpmId received originator
   * [IFPL=id] [PROBABLE] [IGNORE=reason...]" followed by the message text up to the next ANU/MSG/comment line.
   * Each message is processed automatically in the order given.
   */
  private void seed() {
    InputStream in = IfpsServer.class.getResourceAsStream(SEED_RESOURCE);
    if (in == null) {
      throw new IllegalStateException("IFPS seed " + SEED_RESOURCE + " is not on the class path");
    }
    List<String[]> pending = new ArrayList<>();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
      String[] header = null;
      StringBuilder text = new StringBuilder();
      String line;
      while ((line = reader.readLine()) != null) {
        boolean directive = line.startsWith("#") || line.startsWith("ANU ") || line.startsWith("MSG ");
        if (directive && header != null) {
          pending.add(new String[] {String.join(" ", header), text.toString().trim()});
          header = null;
        }
        if (line.startsWith("ANU ")) {
          units.add(unit(line.trim().split("\\s+")));
        } else if (line.startsWith("MSG ")) {
          header = line.trim().split("\\s+");
          text.setLength(0);
        } else if (!directive && header != null) {
          text.append(line).append('\n');
        }
      }
      if (header != null) {
        pending.add(new String[] {String.join(" ", header), text.toString().trim()});
      }
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read IFPS seed " + SEED_RESOURCE, e);
    }
    for (String[] message : pending) {
      seedMessage(message[0], message[1]);
    }
  }

  private static AddressingUnit unit(String[] words) {
    AddressingUnit unit = new AddressingUnit();
    unit.id = words[1];
    unit.from = seedTime(words[2]).getTime();
    unit.until = "-".equals(words[3]) ? Long.MAX_VALUE : seedTime(words[3]).getTime();
    unit.served = "-".equals(words[4]) ? Collections.emptyList() : Arrays.asList(words[4].split(","));
    unit.addresses = Arrays.asList(words).subList(5, words.length);
    return unit;
  }

  private void seedMessage(String headerLine, String text) {
    String[] words = headerLine.split("\\s+");
    String ifplId = null;
    boolean probable = false;
    String ignoreReason = null;
    for (int i = 4; i < words.length; i++) {
      if (words[i].startsWith("IFPL=")) {
        ifplId = words[i].substring(5);
      } else if ("PROBABLE".equals(words[i])) {
        probable = true;
      } else if (words[i].startsWith("IGNORE=")) {
        ignoreReason = (words[i].substring(7) + " " + String.join(" ", Arrays.asList(words).subList(i + 1,
            words.length))).trim();
        break;
      }
    }
    MessageOriginator originator = new MessageOriginator();
    originator.setOriginatorAddress(words[3]);
    originator.setAddressType(addressType(words[3]));
    receive(words[1], seedTime(words[2]), originator, text, ifplId, probable, ignoreReason);
  }

  private static DateTime seedTime(String text) {
    try {
      return DateHelper.parseDateTime(text);
    } catch (ParseException e) {
      throw new IllegalStateException("Bad time in IFPS seed: " + text, e);
    }
  }
}
