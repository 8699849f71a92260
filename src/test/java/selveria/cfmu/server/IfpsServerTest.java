package selveria.cfmu.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.Test;

import selveria.cfmu.cua.domain.flight.ifps.CheckReply;
import selveria.cfmu.cua.domain.flight.ifps.ErrorClass;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanKeys;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.cua.domain.flight.ifps.MessageError;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.cua.domain.flight.shared.TextLocation;

class IfpsServerTest {

  private static CheckReply check(String text) {
    MessageSummary summary = new MessageSummary();
    summary.setKeys(new FlightPlanKeys());
    MessageDetail detail = new MessageDetail();
    detail.setMessageSummary(summary);
    detail.setText(text);
    detail.setErrors(new MessageError[0]);
    return IfpsServer.getInstance().check(detail, false, false, false, false, new ArrayList<>());
  }

  /** The offset the editor's Go To selects for a location (FlightPlanEditorWidget.highlightLocation). */
  private static int editorOffset(String text, TextLocation location) throws BadLocationException {
    return new JTextArea(text).getLineStartOffset(location.getLine() - 1) + location.getColumn() - 1;
  }

  @Test
  void unknownRoutePointIsPlacedWhereTheEditorFindsIt() throws BadLocationException {
    for (String text : new String[] {
        "(FPL-TST001-IS -A320/M-SDFGRWY/S -EBBR1000 -N0450F350 DENUT UL610 XXXXX -LFPG0045 -0)",
        "(FPL-TST001-IS\n-A320/M-SDFGRWY/S\n-EBBR1000\n-N0450F350 DENUT UL610 XXXXX\n-LFPG0045\n-0)"}) {
      CheckReply reply = check(text);
      assertFalse(reply.getFinished());
      assertEquals(1, reply.getErrors().length);
      MessageError error = reply.getErrors()[0];
      assertEquals(ErrorClass.Route, error.getError().getSemantic().getCategory());
      int at = editorOffset(reply.getMsgText(), error.getError().getErrorPosition().getLocation());
      assertEquals("XXXXX", reply.getMsgText().substring(at, at + 5));
    }
    assertEquals(0, check("(FPL-TST001-IS -A320/M-SDFGRWY/S -EBBR1000 -N0450F350 DENUT UL610 -LFPG0045 -0)")
        .getErrors().length);
  }
}
