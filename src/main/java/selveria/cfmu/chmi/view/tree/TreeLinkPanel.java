/*
 * Draws the dotted connector to the left of a child tree panel. A vertical line runs down its
 * centre, with a horizontal branch at half the link component's height. For the last child the
 * vertical line stops at the branch instead of running the full height. The width is fixed at
 * construction and reported as minimum, preferred and maximum width.
 */
package selveria.cfmu.chmi.view.tree;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class TreeLinkPanel extends JPanel
{
    private static final long serialVersionUID = -4763386195600594153L;

    private static final int LINE = 3;
    private static final int GAP = 5;

    private int width;
    private JComponent link;
    private boolean last; 
    
    public TreeLinkPanel(int width, JComponent link)
    {
        // The argument counts dash units, e.g. 2 gives 2 * (3 + 5) = 16 pixels.
        this.width = width * ( LINE + GAP );
        this.link = link;
    }

    public void setLast(boolean last)
    {
        this.last = last;
        this.invalidate();
        this.repaint();
    }
    
    private static void drawVerticalLine(Graphics g, int x, int y1, int y2)
    {
        // Dashes of LINE pixels repeat every LINE + GAP; with y1 = 0 and y2 = 10 it draws 0 to 3,
        // then 8 to 10 after clipping to y2.
        for(int y = y1; y <= y2; y += LINE + GAP)
        {
            int end = y + LINE;
            if(end > y2)
            {
                end = y2;
            }
            g.drawLine(x, y, x, end);
        }
    }
    
    private static void drawHorizontalLine(Graphics g, int x1, int y, int x2)
    {
        for(int x = x1; x <= x2; x += LINE + GAP)
        {
            // Unlike the vertical case, the last dash is not clipped to x2.
            g.drawLine(x, y, x + LINE, y);
        }
    }

    @Override
    public void paint(Graphics g)
    {
        super.paint(g);

        // Last child: the vertical stops at the branch. Otherwise it spans the whole height to
        // reach the next sibling.
        if(last)
        {
            int width = getWidth();
            int centreWidth = width / 2;

            int linkHeight = link.getHeight() / 2;
            drawVerticalLine(g, centreWidth, 0, linkHeight);
            drawHorizontalLine(g, centreWidth, linkHeight, width);
        }
        else
        {
            int width = getWidth();
            int centreWidth = width / 2;

            int height = getHeight();
            int linkHeight = link.getHeight() / 2;
            drawVerticalLine(g, centreWidth, 0, height);
            drawHorizontalLine(g, centreWidth, linkHeight, width);
        }
    }
    
    @Override
    public Dimension getMinimumSize()
    {
        Dimension d = super.getMinimumSize();
        // Only the width is fixed; the height comes from super.
        d.width = width;
        return d;
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        d.width = width;
        return d;
    }

    @Override
    public Dimension getMaximumSize()
    {
        Dimension d = super.getMaximumSize();
        d.width = width;
        return d;
    }
}
