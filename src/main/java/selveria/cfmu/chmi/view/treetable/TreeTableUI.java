package selveria.cfmu.chmi.view.treetable;

import selveria.cfmu.chmi.view.ChmiIconManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.AbstractLayoutCache;
import javax.swing.tree.TreePath;

/**
 * Specifically for TreeTables, provides an implementation of {@link MetalTreeUI} with vertical lines.
 *
 */
public class TreeTableUI extends MetalTreeUI
{
	/**
	 * Creates a {@link TreeMapVerticalHeightLayoutCache} instead of the default {@link VariableHeightLayoutCache}.
	 */
	@Override
    protected AbstractLayoutCache createLayoutCache()
	{
		return new TreeMapVerticalHeightLayoutCache();
	}


	@Override
	public void installUI( JComponent c )
	{
		super.installUI( c );
		// The icons are set after super.installUI so they replace the defaults installed by the
		// look and feel.
		setCollapsedIcon( ChmiIconManager.getIcon( "/selveria/cfmu/chmi/view/icon/moveRight.gif" ) );
		setExpandedIcon( ChmiIconManager.getIcon( "/selveria/cfmu/chmi/view/icon/moveDown.gif" ) );
	}


	/**
	 * Overridden to paint vertical lines as well
	 */
	@Override
	protected void paintHorizontalSeparators( Graphics g, JComponent c )
	{
		// Uses the table grid colour so the tree column's lines match the other table columns.
		Color lineColor = UIManager.getColor( "Table.gridColor" );
		g.setColor( lineColor );

		// Get clip bounds
		Rectangle clipBounds = g.getClipBounds();

		// Find the start and end rows
		int beginRow = this.getRowForPath( tree, this.getClosestPathForLocation( tree, 0, clipBounds.y ) );
		// Subtracting one keeps the end point inside the clip; the bottom edge itself belongs to
		// the next row.
		int endRow = this.getRowForPath( tree, this.getClosestPathForLocation( tree, 0, ( clipBounds.y + clipBounds.height ) - 1 ) );

		// getRowForPath returns -1 when no path is found, for example in an empty tree, and then
		// nothing is drawn.
		if ( beginRow > -1 && endRow > -1 )
		{
			// Draw horizontal and vertical lines
			for ( int i = beginRow; i <= endRow; i++ )
			{
				TreePath path = getPathForRow( tree, i );
				if ( path != null )
				{
					// The horizontal line goes on the last pixel row of each row's bounds, so a
					// row at y 40 with height 20 gets its line at y 59. The vertical line is drawn
					// one pixel inside the right edge of the clip.
					Rectangle rowBounds = getPathBounds( tree, getPathForRow( tree, i ) );
					if ( rowBounds != null )
					{
						// Horizontal line
						g.drawLine( clipBounds.x, rowBounds.y + rowBounds.height - 1, clipBounds.x + clipBounds.width, rowBounds.y + rowBounds.height - 1 );
						// Vertical line of last column
						g.drawLine( clipBounds.x + clipBounds.width - 1, rowBounds.y, clipBounds.x + clipBounds.width - 1, rowBounds.y + rowBounds.height - 1 );
					}
				}
			}
		}
	}

}
