// Stand-in for the JDK-internal button listener of the Windows look and feel (com.sun.java.swing.plaf.windows), absent from this JDK; never installed here.
package com.sun.java.swing.plaf.windows;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicButtonListener;

public class WindowsButtonListener extends BasicButtonListener {

  public WindowsButtonListener(AbstractButton button) {
    super(button);
  }
}
