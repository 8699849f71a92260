/*
 * Presents preferences as rows of a sortable, filterable table with three columns. Column 0 holds
 * a flag that is shown only as an icon, column 1 holds the display label, and column 2 holds the
 * preference object itself. Rendering and editing of the value in column 2 are delegated to
 * value-specific components. getValueAt and canEditCell rely on that fixed column order, and
 * setValueAt stores nothing.
 */
package selveria.cfmu.chmi.preference;

import selveria.cfmu.chmi.preference.editor.PreferenceValueDelegatorEditor;
import selveria.cfmu.chmi.preference.renderer.PreferenceRenderer;
import selveria.cfmu.chmi.preference.renderer.PreferenceValueDelegatorRenderer;
import selveria.cfmu.chmi.util.BooleanComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.TableFilter;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PreferenceTableModel extends ChmiSortableTableModel<Preference<?>>
{
    private static final long serialVersionUID = 3000931916376820202L;

    public PreferenceTableModel( JTable table , JDialog preferenceDialog, TableFilter<Preference> filter )
    {
        super( getConfigurators( preferenceDialog , filter ), table );
    }

    /**
     * Builds the column setups in the order that getValueAt uses. All headers are empty strings.
     * Column 2 has no comparator, so it is not sorted by value, and it is the only column that
     * gets an editor and the filter.
     */
    private static TableColumnConfigurator<?>[] getConfigurators( JDialog preferenceDialog, TableFilter<Preference> filter )
    {
        return new TableColumnConfigurator<?>[] { new TableColumnConfigurator<Boolean>(
                        "" ,
                        Boolean.class ,
                        new BooleanComparator() ,
                        new PreferenceRenderer( new DefaultTableCellRenderer()
                        {
                            private static final long serialVersionUID = -7947195196904126190L;

                            @Override
                            public Component getTableCellRendererComponent( JTable table , Object value , boolean isSelected , boolean hasFocus , int row , int column )
                            {
                                // The empty string is passed instead of the value so that the cell
                                // shows no "true" or "false" text, only the icon.
                                JLabel c = (JLabel) super.getTableCellRendererComponent( table , "" , isSelected , hasFocus , row , column );

                                // render a system property icon instead of the value
                                c.setIcon( ( ( Boolean ) value ).booleanValue() ? ChmiIconManager.getIcon( "/selveria/cfmu/chmi/view/icon/system_property.gif" ) : null );
                                return c;
                            }
                        } ) , null , null ) , new TableColumnConfigurator<String>( "" , String.class , new StringComparator() , new PreferenceRenderer( new DefaultTableCellRenderer() ) , null , null ) ,
                        new TableColumnConfigurator<Preference>( "" , Preference.class , null ,
                              new PreferenceRenderer( new PreferenceValueDelegatorRenderer() ) ,
                              new PreferenceValueDelegatorEditor( preferenceDialog ) , filter ) };
    }

    @Override
    protected <F> F getValueAt( Preference<?> rowObject , int column , Class<F> columnClass )
    {
        // The casts are unchecked; they hold because each column class set in getConfigurators
        // matches the object returned here.
        switch( column )
        {
            case 0:
                return (F) Boolean.valueOf( rowObject.isSystemProperty() );

            case 1:
                return (F) rowObject.getDisplayLabel();

            case 2:
                return (F) rowObject;

            default:
                throw new IndexOutOfBoundsException( Integer.toString( column ) );
        }
    }

    @Override
    protected <F> void setValueAt( Preference<?> rowObject , F value , int column )
    {
        switch( column )
        {
            case 0:
            case 1:
            case 2:
                break;

            default:
                throw new IndexOutOfBoundsException( Integer.toString( column ) );
        }
    }

    @Override
    protected boolean canEditCell( int row , int column )
    {
        // The row index is a visible index, so it goes through getObjectAtVisibleRow to reach the
        // right preference after sorting or filtering. Only the value column of an editable
        // preference can be edited.
        return column == 2 && getObjectAtVisibleRow( row ).isEditable();
    }
}
