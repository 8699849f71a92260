/*
 * Demo frame that shows the same test data twice: once in a tree table and once in a plain JTable.
 * The two tables and a label are stacked inside an ExpanderImpl. A selection listener takes the
 * tree model's selected nodes and maps each one back to its visible row. main installs the system
 * look and feel and builds the frame on the event dispatch thread.
 */
package selveria.cfmu.chmi.view.treetable.test;

import selveria.cfmu.chmi.view.expander.ExpanderComponent;
import selveria.cfmu.chmi.view.expander.ExpanderImpl;
import selveria.cfmu.chmi.view.treetable.TreeTableTable;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TestTreeTable extends JFrame
{
    private static final long serialVersionUID = -5286664395939262868L;

    public TestTreeTable()
    {
        super( "Tree Table Demo" );
        setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );

        final TreeTableTable<TestDataNode> treeTable = new TreeTableTable<TestDataNode>( false );
        treeTable.setRowHeight( 20 );


        // The model receives the table in its constructor and is only then installed on it. The
        // content is set last, after the model is in place.
        final TestTreeTableModel testTreeTableModel = new TestTreeTableModel(treeTable);
        treeTable.setTreeTableModel( testTreeTableModel );

        testTreeTableModel.setContent( createDataStructure() );

        treeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged( ListSelectionEvent e )
            {
                // Acts only once the selection gesture has finished, so the mapping below runs
                // once per change and not for every intermediate drag event.
                if ( !e.getValueIsAdjusting() )
                {
                    List<TestDataNode> selections = testTreeTableModel.getSelection();
                    for ( TestDataNode selection : selections )
                    {
                        int index = testTreeTableModel.getVisibleRowIndexOfObject( selection );
                        // Each setSelectionInterval call replaces the whole selection with that
                        // single row, so when several nodes are selected, the last one in the list
                        // ends up as the only selected row.
                        treeTable.getSelectionModel().setSelectionInterval(index, index);
                    }
                }
            }
        });

        final JTable table = new JTable();
        table.setRowHeight( 20 );
        TestTableModel testTableModel = new TestTableModel(table);
        // createDataStructure is called again here and builds new nodes, so the plain table and
        // the tree table never hold the same node objects.
        testTableModel.setContent( createDataStructure() );

        Container contentPane = getContentPane();

        final JScrollPane spTop = new JScrollPane( treeTable );
        // The tree table section reports that it can be resized. The two sections after it return
        // false from canResize.
        ExpanderComponent top = new ExpanderComponent()
        {
            public void setToolbarAndStatusPanel( JToolBar toolBar, JPanel statusPanel )
            {
            }

            public String getTitle()
            {
                return "Tree Table";
            }

            public JComponent getRoot()
            {
                return spTop;
            }

            public boolean noBorder()
            {
                return false;
            }

            public boolean canResize()
            {
                return true;
            }
        };

        final JScrollPane spBot = new JScrollPane( table );
        // Holds the plain table's scroll pane. Its getters return the same fixed values as the top
        // section, except canResize, which is false.
        ExpanderComponent bottom = new ExpanderComponent()
        {
            public void setToolbarAndStatusPanel( JToolBar toolBar, JPanel statusPanel )
            {
            }

            public String getTitle()
            {
                return "Normal Table";
            }

            public JComponent getRoot()
            {
                return spBot;
            }

            public boolean noBorder()
            {
                return false;
            }

            public boolean canResize()
            {
                return false;
            }
        };

        final JLabel label = new JLabel("POO FACE");
        // A third section that holds only a label. It is there to show a section that contains no
        // table.
        final ExpanderComponent labelComponent = new ExpanderComponent()
        {
            public JComponent getRoot()
            {
                return label;
            }

            public void setToolbarAndStatusPanel( JToolBar toolBar, JPanel statusPanel )
            {

            }

            public boolean noBorder()
            {
                return false;
            }

            public String getTitle()
            {
                return "MOOOO";
            }

            public boolean canResize()
            {
                return false;
            }
        };

        // ExpanderImpl receives the three sections in display order with a parallel boolean array
        // of the same length. Only its root component is added to the frame.
        contentPane.add( new ExpanderImpl( new ExpanderComponent[]{top, bottom, labelComponent}, new boolean[]{true, true, true}, null ).getRoot() );

        setSize( 1000, 800 );
        // Passing null centres the frame on the screen.
        setLocationRelativeTo( null );

    }


    /**
     * Builds 16 top-level nodes. N2 and N13 receive the same children1 list object, and N6
     * receives children2. These three parents have null for big, and all six children are marked
     * as not top-level. The long capital strings give wide values in column 1.
     */
    private static TestDataNode[] createDataStructure()
    {
        List<TestDataNode> children1 = new ArrayList<TestDataNode>();
        children1.add( new TestDataNode( "FPL", "C12C12C12C12C12C12C12C12C12C12C12C12C12C12C12C12C12C12C12C12C12C12C12C12", 50, true, false,null ) );
        children1.add( new TestDataNode( "IFPS errors", "C13C13C13C13C13C13C13C13C13C13C13C13C13C13C13C13C13C13C13C13", 60, false, false,null ) );
        children1.add( new TestDataNode( "ETFMS Message", "C14C14C14C14C14C14C14C14C14C14C14C14C14C14C14", 70, true, false,null ) );

        List<TestDataNode> children2 = new ArrayList<TestDataNode>();
        children2.add( new TestDataNode( "FPL", "C12C12C12C12C12C12C12C12C12C12C12C12C12C12C12C12C12", 10, true, false,null ) );
        children2.add( new TestDataNode( "IFPS errors", "C13C13C13C13C13C13C13C13C13C13C13C13C13C13C13C13C13C13C13C13C13C13", 20, true, false,null ) );
        children2.add( new TestDataNode( "ETFMS Message", "C14C14C14C14C14C14C14C14C14C14C14C14C14C14C14C14C14C14C14C14C14C14C14", 30, false, false,null ) );

        return new TestDataNode[]{
                new TestDataNode( "N1", "C1", 10, true, true,null ),
                new TestDataNode( "N2", "C2", 10, null, true, children1 ),
                new TestDataNode( "N3", "C3", 10, true, true,null ),
                new TestDataNode( "N4", "C4", 10, true, true,null ),
                new TestDataNode( "N5", "C5", 10, true, true,null ),
                new TestDataNode( "N6", "C6", 10, null, true, children2 ),
                new TestDataNode( "N7", "C7", 10, false, true,null ),
                new TestDataNode( "N8", "C8", 10, true, true,null ),
                new TestDataNode( "N9", "C9", 10, true, true,null ),
                new TestDataNode( "N10", "C10", 10, true, true,null ),
                new TestDataNode( "N11", "C11", 10, true, true,null ),
                new TestDataNode( "N12", "C7", 10, true, true,null ),
                new TestDataNode( "N13", "C8", 10, null, true, children1 ),
                new TestDataNode( "N14", "C9", 10, true, true,null ),
                new TestDataNode( "N15", "C10", 10, false, true,null ),
                new TestDataNode( "N16", "C11", 10, true, true,null )
        };
    }

    public static void main( String[] args )
    {
        Runnable gui = new Runnable()
        {
            public void run()
            {
                try
                {
                    // The look and feel is set before the frame is created, so every component is
                    // built with it.
                    UIManager.setLookAndFeel(
                            UIManager.getSystemLookAndFeelClassName() );
                }
                catch ( Exception e )
                {
                    // A failure is only printed, and the frame still opens with the default look
                    // and feel.
                    e.printStackTrace();
                }

                new TestTreeTable().setVisible( true );
            }
        };

        // Runs the construction on the event dispatch thread, as Swing requires for creating
        // components.
        SwingUtilities.invokeLater( gui );
    }
}
