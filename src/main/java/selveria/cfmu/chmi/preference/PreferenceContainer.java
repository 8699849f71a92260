package selveria.cfmu.chmi.preference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * Named group of preferences and sub-containers. As a {@link TreeNode} it exposes only its
 * sub-containers, because the preference dialog's tree shows containers and the table shows the
 * preferences of the selected one.
 */
public class PreferenceContainer implements TreeNode {

    private final String displayLabel;

    private PreferenceContainer parent;

    /**
     * Only these are the TreeNode children; preferenceChilds never counts in getChildCount,
     * getChildAt or isLeaf.
     */
    private final List<PreferenceContainer> containerChilds = new ArrayList<PreferenceContainer>();

    private final List<Preference<?>> preferenceChilds = new ArrayList<Preference<?>>();

    public PreferenceContainer(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    /**
     * Adds a {@link Preference} or a sub-container, in display order. A child already present (the
     * same object) or a null child is ignored.
     */
    public void addChild(Object child) {
        if (child == null) {
            return;
        }
        if (child instanceof PreferenceContainer) {
            PreferenceContainer container = (PreferenceContainer) child;
            // contains relies on equals, which this class does not override, so only the same
            // object counts as present. Two containers with the same label are both added.
            if (!containerChilds.contains(container)) {
                containerChilds.add(container);
                // Adding a container to a second parent moves this link, but the first parent
                // still lists it.
                container.parent = this;
            }
        } else if (child instanceof Preference) {
            Preference<?> preference = (Preference<?>) child;
            if (!preferenceChilds.contains(preference)) {
                preferenceChilds.add(preference);
            }
        } else {
            // Anything else is rejected at once, so a wrong child is never silently dropped.
            throw new IllegalArgumentException("Not a preference or a preference container: " + child);
        }
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public List<PreferenceContainer> getContainerChilds() {
        return Collections.unmodifiableList(containerChilds);
    }

    public List<Preference<?>> getPreferenceChilds() {
        return Collections.unmodifiableList(preferenceChilds);
    }

    @Override
    public PreferenceContainer getParent() {
        return parent;
    }

    @Override
    public TreeNode getChildAt(int childIndex) {
        return containerChilds.get(childIndex);
    }

    @Override
    public int getChildCount() {
        return containerChilds.size();
    }

    @Override
    public int getIndex(TreeNode node) {
        return containerChilds.indexOf(node);
    }

    @Override
    public boolean getAllowsChildren() {
        return true;
    }

    @Override
    public boolean isLeaf() {
        // A container holding only preferences is a leaf in the tree, even though its table is not
        // empty.
        return containerChilds.isEmpty();
    }

    @Override
    public Enumeration<? extends TreeNode> children() {
        return Collections.enumeration(containerChilds);
    }

    @Override
    public String toString() {
        return displayLabel;
    }
}
