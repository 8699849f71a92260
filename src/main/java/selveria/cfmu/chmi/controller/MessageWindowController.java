/*
 * Shows a fixed text, read-only and word-wrapped, in its own titled frame. The constructor stores
 * the title, text, type and owner, then builds the view. The type picks the window's preferred
 * size. On the NEW to RUNNING transition the view is launched in a frame of the given owner and
 * given the title. Every other state change does nothing here.
 */
package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.domain.flight.shared.SimpleMessageTypeEnum;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.view.StdTextArea;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class MessageWindowController extends AbstractUIController<UIControllerStub> {

    private JScrollPane view;
    private final String text;
    private final String title;
    private final SimpleMessageTypeEnum type;
    private final WorkspaceComponentOwner owner;

    public MessageWindowController(String title, String text, SimpleMessageTypeEnum type, WorkspaceComponentOwner owner) {
        this.title = title;
        this.text = text;
        this.type = type;
        this.owner = owner;
        initView();
    }

    private void initView() {
        // The text is set once here; the controller offers no way to change it later.
        StdTextArea textArea = new StdTextArea(true);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        textArea.setText(text);
        // Horizontal scrolling is turned off, so long lines wrap at word boundaries and only
        // vertical scrolling is needed.
        view = new JScrollPane(
                textArea,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // There is no default branch, so any type not listed here keeps the scroll pane's own
        // preferred size.
        switch (type) {
        case MESSAGE_TEXT:
        case COMPLETE_FPL:
            view.setPreferredSize(new Dimension(500, 450));
            break;
        case IGNORED_ERRORS:
            view.setPreferredSize(new Dimension(650, 200));
            break;
        case BULK_HISTORY:
            view.setPreferredSize(new Dimension(800, 400));
            break;
        }
    }

    public JComponent getView() {
        return view;
    }

    @Override
    protected void stateChanged(UIControllerState previousUIState, UIControllerState newUIState,
            ControllerState previousState, ControllerState newState) {
        // The frame is opened only on the first start; later state changes leave it unchanged.
        if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
            launchInFrame(owner);
            getFrameAdapter().setTitle(title);
        }
    }

    public String getName() {
        return title;
    }

}
