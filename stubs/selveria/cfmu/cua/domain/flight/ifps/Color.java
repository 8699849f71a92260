// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Colour the server gives to the result of an address check. */
public enum Color {
  BLACK,
  BLUE,
  BROWN,
  GREEN,
  GREY,
  PINK,
  RED,
  WHITE,
  YELLOW
}
