/*
 * Holds one row of demo data for the tree table and the plain table: four column values, a flag
 * marking the row as top-level, and a child list that the tree model uses to expand the row.
 */
package selveria.cfmu.chmi.view.treetable.test;

import java.util.Collections;
import java.util.List;

public class TestDataNode
{
    private String name;
    private String capital;
    private Boolean big;
    private Integer area;
    private boolean topLevel;
    private List<TestDataNode> children;

    public TestDataNode( String name,
                         String capital,
                         Integer area,
                         Boolean big,
                         boolean topLevel,
                         List<TestDataNode> children )
    {
        this.name = name;
        this.capital = capital;
        this.area = area;
        this.children = children;
        this.big = big;
        this.topLevel = topLevel;

        // A null child list is replaced by an empty one, so doGetChildCount in the tree model
        // returns 0 for a leaf instead of throwing.
        if (this.children == null)
        {
            this.children = Collections.emptyList();
        }
    }

    public boolean isTopLevel()
    {
        return topLevel;
    }

    public String getName()
    {
        return name;
    }

    public String getCapital()
    {
        return capital;
    }

    public Integer getArea()
    {
        return area;
    }

    /**
     * Returns a Boolean rather than a boolean because parent nodes such as N2 are built with null
     * here, which leaves their column 3 empty.
     */
    public Boolean isBig()
    {
        return big;
    }

    public List<TestDataNode> getChildren()
    {
        return children;
    }

    @Override
    public String toString()
    {
        return name;
    }

}
