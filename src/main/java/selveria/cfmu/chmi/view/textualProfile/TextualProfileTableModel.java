/*
 * Feeds a sortable Swing table with one row per ProfileEvent and colours its cells from a
 * ProfileColours set. getConfigurators declares ten columns, and getValueAt maps column indexes
 * 0–9 to event properties in the same order, so the two must change together. Columns 7–9 reuse
 * the headers Identifier, Position and Level but read the Ao-prefixed properties. The constructor
 * points every column's TextualProfileRenderer back at this model for its colours, which fall back
 * to the table's own colours until setColors supplies a set.
 */
package selveria.cfmu.chmi.view.textualProfile;

import selveria.cfmu.chmi.format.CfmuLatitudeFormat;
import selveria.cfmu.chmi.format.CfmuLongitudeFormat;
import selveria.cfmu.chmi.format.CoordinateFormat;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.format.ProfileAltitudeFormat;
import selveria.cfmu.chmi.model.flight.profile.ProfileEvent;
import selveria.cfmu.chmi.model.flight.profile.ProfileEventType;
import selveria.cfmu.chmi.util.AltitudeComparator;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.FormattedTextComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.FormatCellRenderer;
import selveria.cfmu.chmi.view.FormattedTextConfigurator;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.cua.domain.Altitude;
import selveria.cfmu.cua.domain.Coordinate;
import selveria.cfmu.cua.domain.DateTime;

import java.awt.Color;
import java.text.Format;

import javax.swing.JTable;

/**
 * Table model for displaying the textual flight profile
 *
 */
public class TextualProfileTableModel extends ChmiSortableTableModel<ProfileEvent> implements ProfileColourProvider {
	private static final long serialVersionUID = -2681481469204519192L;
	
	/**
	 * Shared by the Time Over column's configurator and its renderer; being static, one instance
	 * serves every model.
	 */
	private static final Format timeFormat = new DateTimeFormat("HH:mm:ss");
	/**
	 * Used both to display Position cells and, through FormattedTextComparator, to sort them, so
	 * coordinates sort by their formatted text.
	 */
	private static final Format coorFormat = new CoordinateFormat(new CfmuLatitudeFormat(), new CfmuLongitudeFormat());
	private static final Format altFormat = new ProfileAltitudeFormat();
	
	private static final AltitudeComparator altComparator = new AltitudeComparator();
	
	/**
	 * Null until setColors is called; while it is null, both colour methods return the table's
	 * default colours.
	 */
	private ProfileColours colors;

	/**
	 * Creates the model and registers it as colour provider of every column renderer of the table
	 * 
	 */
	public TextualProfileTableModel(JTable table) {
		// getConfigurators is static because no instance method may be called inside the
		// super(...) call.
		super(getConfigurators(), table);
		
		// The cast holds only because every configurator in getConfigurators supplies a
		// TextualProfileRenderer; a column with another renderer type would throw
		// ClassCastException here.
		for (int i = 0; i < table.getColumnCount(); i++) {
			((TextualProfileRenderer) table.getColumnModel().getColumn(i).getCellRenderer()).setColorProvider(this);
		}
	}
	
	public static TableColumnConfigurator<?>[] getConfigurators() {
		// Array order gives the column index used by getValueAt; for example, index 5 is the first
		// Level column, read from getLevel.
		return new TableColumnConfigurator<?>[] {
			new FormattedTextConfigurator<DateTime>("Time Over", DateTime.class, new DateTimeComparator(),
					timeFormat, new TextualProfileRenderer(new FormatCellRenderer(timeFormat)), null, null),
			new TableColumnConfigurator<String>("Event", String.class, new StringComparator(), new TextualProfileRenderer(), null, null),
			new TableColumnConfigurator<String>("Type", String.class, new StringComparator(), new TextualProfileRenderer(), null, null),
			new TableColumnConfigurator<String>("Identifier", String.class, new StringComparator(), new TextualProfileRenderer(), null, null),
			new FormattedTextConfigurator<Coordinate>("Position", Coordinate.class, new FormattedTextComparator(coorFormat),
					coorFormat, new TextualProfileRenderer(new FormatCellRenderer(coorFormat)), null, null),
			new FormattedTextConfigurator<Altitude>("Level", Altitude.class, altComparator,
					altFormat, new TextualProfileRenderer(new FormatCellRenderer(altFormat)), null, null),
			new TableColumnConfigurator<String>("Route", String.class, new StringComparator(), new TextualProfileRenderer(), null, null),
			new TableColumnConfigurator<String>("Identifier", String.class, new StringComparator(), new TextualProfileRenderer(), null, null),
			new FormattedTextConfigurator<Coordinate>("Position", Coordinate.class, new FormattedTextComparator(coorFormat),
					coorFormat, new TextualProfileRenderer(new FormatCellRenderer(coorFormat)), null, null),
			new FormattedTextConfigurator<Altitude>("Level", Altitude.class, altComparator,
					altFormat, new TextualProfileRenderer(new FormatCellRenderer(altFormat)), null, null)
		};
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected <F> F getValueAt(ProfileEvent event, int col, Class<F> columnClazz) {
		// col is the model column index in configurator order; any other value throws
		// IndexOutOfBoundsException with the index as its message.
		switch(col){
		case 0:
			// Non-string columns return the value as is, so null can reach their renderers and
			// comparators; string columns turn null into an empty string.
			return (F) event.getTimeOver();
		case 1:
			return event.getEvent() != null ? (F) event.getEvent() : (F) "";
		case 2:
			return event.getLocationType() != null ? (F) event.getLocationType() : (F) "";
		case 3:
			return event.getIdentifier() != null ? (F) event.getIdentifier() : (F) "";
		case 4:
			return (F) event.getPosition();
		case 5:
			return (F) event.getLevel();
		case 6:
			return event.getRoute() != null ? (F) event.getRoute() : (F) "";
		case 7:
			return event.getAoIdentifier() != null ? (F) event.getAoIdentifier() : (F) "";
		case 8:
			return (F) event.getAoPosition();
		case 9:
			return (F) event.getAoLevel();
		default:
			throw new IndexOutOfBoundsException(Integer.toString(col));
		}
	}

	/**
	 * Dummy implementation for setting value
	 */
	@Override
	protected <F> void setValueAt(ProfileEvent event, F value, int col) { }
	
	
	/**
	 * Set the flight profile colours used to colour the table
	 * 
	 * @param profileColours the profile colours to display
	 */
	public void setColors(ProfileColours profileColours) {
		// This only stores the reference; nothing here repaints the table, so new colours show on
		// the next render.
		this.colors = profileColours;
	}
	
	/**
	 * @see selveria.cfmu.chmi.view.textualProfile.ProfileColourProvider#getBackgroundColorAt(int, boolean)
	 */
	@Override
	public Color getBackgroundColorAt(int row, boolean selected) {
		if (colors == null) {
			return (selected) ? getTable().getSelectionBackground() : getTable().getBackground();		
		}
		// The background ignores the row and the event type; only selection chooses between the
		// two profile colours.
		return selected ? colors.getProfileSelection() : colors.getProfileBackground();
	}
	
	/**
	 * @see selveria.cfmu.chmi.view.textualProfile.ProfileColourProvider#getForegroundColorAt(int, boolean)
	 */
	@Override
	public Color getForegroundColorAt(int row, boolean selected) {
		if (colors == null) {
			return (selected) ? getTable().getSelectionForeground() : getTable().getForeground();		
		}
		// row is a visible row index, resolved through getObjectAtVisibleRow so that the colour
		// follows the event shown there after sorting.
		ProfileEventType type = getObjectAtVisibleRow(row).getProfileEventType();
		// An event with no type gets the same colour as any type not listed below.
		if (type == null) {
			return colors.getOther();
		}
		switch (type) {
		case POINT_NVA:
			return colors.getPointNva();
		case POINT_PWP:
			return colors.getPointPwp();
		case INTERMEDIATE_POINT:
			return colors.getIntermediatePoint();
		case RESTRICTION_VIOLATING:
			return colors.getRestrictionViolation();
		case RESTRICTION_COMPLYING:
			return colors.getRestrictionCompliance();
		default:
			return colors.getOther();
		}
	}
}
