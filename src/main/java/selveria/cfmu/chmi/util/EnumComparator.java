package selveria.cfmu.chmi.util;

/**
 * Orders the constants of one enum as the enum declares them. Used raw for any enum column.
 */
public class EnumComparator<E extends Enum<E>> extends NullsFirstComparator<E> {
  @Override
  protected int compareValues(E o1, E o2) {
    // Enum compareTo follows declaration order, not the constant names.
    return o1.compareTo(o2);
  }
}
