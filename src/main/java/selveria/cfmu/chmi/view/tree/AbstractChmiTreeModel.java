/*
 * Implements shared behaviour for a condition tree whose conditions of type C may be groups of
 * type G, each holding child conditions joined by an operator. Menus turn configured item names
 * into entries whose actions hand conditions to a consumer. Validation, text rendering and print
 * rendering all recurse through groups and pass leaf conditions to subclass hooks. The textDepth
 * field is shared across nested appendConditionGroup calls to decide where parentheses go.
 */
package selveria.cfmu.chmi.view.tree;

import selveria.cfmu.chmi.printing.IPrintService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.commons.lang.StringUtils;

/**
 * An abstract implementation of {@link ChmiTreeModel}
 */
public abstract class AbstractChmiTreeModel<C, G extends C> implements ChmiTreeModel<C, G> {

  /**
   * Default layout with no entries, so only the group item appears.
   */
  private static final Map<String,String[]> EMPTY = new HashMap<>();
  /**
   * Spaces added to the printed indent for each nesting level.
   */
  protected static final int TAB_SIZE = 4;

  /** Nesting depth of groups currently being appended as text. */
  private int textDepth;

  /**
   * Create the {@link TreePanel} based on the condition
   */
  protected TreePanel<? extends C> doCreatePanel(C condition, int level, boolean booleanMode) {
    // Returning null makes createPanel reject the condition, so subclasses override this for each
    // type they can show.
    return null;
  }
  @Override
  public TreePanel<? extends C> createPanel(C condition, int level, boolean booleanMode) {
    TreePanel<? extends C> treePanel = doCreatePanel(condition, level, booleanMode);
    if (treePanel == null) {
      // The message names the runtime class, or null when the condition is null.
      throw new UnsupportedOperationException("Unknown condition subtype: " + (condition == null ? null
        : condition.getClass().getName()));
    }
    return treePanel;
  }

  @Override
  public G createGroupCondition() {
    return null;
  }

  protected C createCondition(String menuItemName) {
    // A null result leaves the matching menu item without an action.
    return null;
  }

  
  /**
   * Entries under a null key go straight into the popup, and entries under any other key go into a
   * submenu titled by that key, in map iteration order; e.g. {null: [A], More: [B, C]} gives item
   * A plus a More submenu holding B and C.
   */
  protected void addMenuItems(JPopupMenu menu, JMenuItem groupMenuItem, boolean root, Consumer<C> panelConsumer) {

    groupMenuItem.setName("GROUP");
    groupMenuItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // A new group is built on each click; a null group leaves the click without effect.
        G group = createGroupCondition();
        if (group != null) {
          panelConsumer.accept(group);
        }
      }
    });
    Map<String, String[]> menuNames = getMenuItemNames(root);
    for (Map.Entry<String, String[]> menuNamesGroup : menuNames.entrySet()) {
      String groupItemName = menuNamesGroup.getKey();
      if (groupItemName == null) {
        for (String groupItemEntry : menuNamesGroup.getValue()) {
          JMenuItem menuItem = menu.add(new JMenuItem(groupItemEntry));
          createMenuItem(menuItem, groupItemEntry, panelConsumer);
        }
      } else {
        JMenu groupMenu = new JMenu(groupItemName);
        menu.add(groupMenu);
        for (String groupItemEntry : menuNamesGroup.getValue()) {
          JMenuItem menuItem = groupMenu.add(new JMenuItem(groupItemEntry));
          createMenuItem(menuItem, groupItemEntry, panelConsumer);
        }
      }
    }
  }
  /**
   * The condition is created once while the menu is built, and that same instance goes to the
   * consumer on every click.
   */
  private void createMenuItem(JMenuItem menuItem, String itemName, Consumer<C> panelConsumer) {
    menuItem.setName(itemName);
    C condition = createCondition(itemName);
    if (condition != null) {
      menuItem.addActionListener(event->panelConsumer.accept(condition));
    }
  }
  @Override
  public JPopupMenu createMenu(boolean root, Consumer<C> panelConsumer) {
    JPopupMenu menu = new JPopupMenu();
    JMenuItem groupMenuItem = menu.add(new JMenuItem("Condition Group"));
    addMenuItems(menu, groupMenuItem, root, panelConsumer);
    return menu;
  }
  
  protected Map<String,String[]> getMenuItemNames(boolean root) {
    return EMPTY;
  }

  
  /**
   * In case of validation failure, this method notifies the
   * errorMessageHandler, if it is set.
   */
  protected void showImpossibleToProceedWarning(String message, Consumer<String> errorMessageHandler) {

    // With no handler the failure is silent apart from the false return.
    if (errorMessageHandler != null) {
      errorMessageHandler.accept(message);
    }
  }

  /**
   * Checks child counts against the operator, skipping the checks when the operator is null, then
   * with deepValidation validates each child through validate, which sends nested groups back
   * here. It stops at the first failure, so the handler gets at most one message; e.g. an OR group
   * with one child fails before any child is checked.
   */
  protected boolean validateConditionGroup(G group, Consumer<String> errorMessageHandler, boolean deepValidation) {
    if (getChildren(group) == null) {
      throw new IllegalStateException("Unexpected null children");
    }
    Operator operator = getOperator(group);
    if (operator != null) {
      if (operator == Operator.NOT) {
        // Not , exactly 1 condition
        if (getChildren(group).size() != 1) {
          this.showImpossibleToProceedWarning("'NOT' Condition groups should have exactly 1 condition. ",
            errorMessageHandler);
          return false;
        }
      } else {
        // And/Or, at least 2 conditions
        if (getChildren(group).size() < 2) {
          this.showImpossibleToProceedWarning("'AND' and 'OR' condition groups should have at least 2 conditions. ",
            errorMessageHandler);
          return false;
        }
      }
    }
    if (deepValidation) {
      List<C> conditions = getChildren(group);
      for (C condition : conditions) {
        if (!validate(condition, errorMessageHandler, true)) {
          return false;
        }
      }
    }
    return true;
  }
  protected boolean doValidate(C condition, Consumer<String> errorMessageHandler) {
    return true;
  }

  @Override
  public boolean validate(C condition, Consumer<String> errorMessageHandler, boolean deepValidation) {
    if (condition == null) {
      this.showImpossibleToProceedWarning("At least one condition must be specified.", errorMessageHandler);
      return false;
    }
    // Groups are recognised through asGroup, so the subclass decides what counts as a group;
    // leaves go to doValidate, which passes by default.
    G group = asGroup(condition);
    if(group != null) {
      return validateConditionGroup(group, errorMessageHandler, deepValidation);
    }
    return doValidate(condition, errorMessageHandler);
  }

  @Override
  public String getText(C condition) {
    StringBuilder sb = new StringBuilder();
    appendText(condition, sb);
    return sb.toString();
  }
  protected abstract void appendText(C condition, StringBuilder sb);
  

  /**
   * Empty groups add nothing. Parentheses are added to nested groups and when text is already
   * present, so the outermost group prints bare, e.g. "A AND (B OR C)".
   */
  protected void appendConditionGroup(G group, StringBuilder sb) {
    List<C> conditions = getChildren(group);
    if (conditions.isEmpty()) {
      return;
    }
    // Only the outermost group written into an empty builder goes bare; if the caller already put
    // text in the builder, the top group is wrapped too.
    boolean empty = textDepth == 0 && sb.length() == 0;
    if (!empty) {
      sb.append("(");
    }
    textDepth++;
    // The finally block restores textDepth even if a child throws, so later getText calls still
    // start at depth zero.
    try {
      if (getOperator(group) == Operator.NOT) {
        // All ok, this is validated before.
        sb.append("NOT ");
        // Only the first child is written; validateConditionGroup is what enforces exactly one
        // child for NOT.
        appendText(conditions.get(0), sb);
      } else {
        final int LAST_INDEX = conditions.size() - 1;
        for (int i = 0; i < conditions.size(); i++) {
          appendText(conditions.get(i), sb);
          if (i != LAST_INDEX) {
            sb.append(" ").append(getOperator(group)).append(" ");
          }
        }
      }
    } finally {
      textDepth--;
    }
    if (!empty) {
      sb.append(")");
    }
  }

 
  // Printing
  @Override
  public void print(IPrintService printService, C condition) {
    print(printService, condition, 0);
  }
  protected abstract void print(IPrintService printService, C condition, int indent);
  
  /**
   * Prints an opening bracket at indent, then children one level deeper separated by operator
   * lines at that level, then a closing bracket; e.g. AND of A and B at indent 0 gives "[", A at
   * 4, "    AND", B at 4, "]". An empty group prints <EMPTY> between its brackets.
   */
  protected void printConditionGroup(IPrintService printService, G group, int indent) {
    List<C> conditions = getChildren(group);
    if (conditions.isEmpty()) {
      printEmptyGroup(printService, indent);
    } else {
      openGroup(printService, indent);

      final int nextLevelIndent = indent + TAB_SIZE;

      if (getOperator(group) == Operator.NOT) {
        // All ok, this is validated before.
        printService.print(padText(nextLevelIndent, Operator.NOT + ""), 1);
        printService.newLine();
        print(printService, conditions.get(0), nextLevelIndent);
      } else {
        final int LAST_INDEX = conditions.size() - 1;
        for (int i = 0; i < conditions.size(); i++) {
          print(printService, conditions.get(i), nextLevelIndent);
          if (i != LAST_INDEX) {
            printService.print(padText(nextLevelIndent, getOperator(group) + ""), 1);
            printService.newLine();
          }
        }
      }
      closeGroup(printService, indent);
    }
  }

  /**
   * Right-aligns text in a field of text length plus indent, which left-pads by indent spaces;
   * e.g. indent 4 and "[" give "    [".
   */
  protected static String padText(int indent, String text) {
    // With indent zero or less, leftPad returns the text unchanged.
    final int totalWidth = text.length() + indent;
    return StringUtils.leftPad(text, totalWidth);
  }
  protected static void openGroup(IPrintService printService, int indent) {
    printService.print(padText(indent, "["));
    printService.newLine();
  }
  protected static void closeGroup(IPrintService printService, int indent) {
    printService.print(padText(indent, "]"));
    printService.newLine();
  }
  protected static void printEmptyGroup(IPrintService printService, int indent) {
    openGroup(printService, indent);

    printService.print(padText(indent + TAB_SIZE, "<EMPTY>"));
    printService.newLine();
    closeGroup(printService, indent);
  }
 
  @Override
  public boolean canAdd() {
    return true;
  }

  @Override
  public boolean canRemove() {
    return true;
  }

  @Override
  public ChmiTreeBooleanModel<C> getBooleanModel() {
    return null;
  }
  
  /**
   * Skips null and empty strings so no stray separators appear; e.g. {A, "", null, B} gives "A,
   * B".
   */
  protected static void appendText(String[] texts, StringBuilder sb) {
    List<String> nonEmptyTexts = new ArrayList<>();
    for (int i = 0; i < texts.length; i++) {
      if (!StringUtils.isEmpty(texts[i])) {
        nonEmptyTexts.add(texts[i]);
      }
    }
    for (int i = 0; i < nonEmptyTexts.size(); i++) {
      sb.append(nonEmptyTexts.get(i));
      if (i != nonEmptyTexts.size() - 1) {
        sb.append(", ");
      }
    }
  }

  /**
   * Unlike the joining appendText, only null entries are skipped, so an empty string prints as an
   * indented line of spaces.
   */
  protected static void printCondition(IPrintService printService, String[] texts, int indent) {
    for(String text : texts) {
      if (text != null) {
        printService.print(padText(indent, text));
        printService.newLine();
      }

    }
  }
  
}
