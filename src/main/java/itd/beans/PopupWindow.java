package itd.beans;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;

/**
 * Undecorated popup that closes itself with cause CANCEL on a mouse press or wheel move over the
 * owner's grabbed components, or when the owner window is resized, moved, shown, hidden, closing,
 * closed or iconified.
 */
public class PopupWindow extends JWindow 
implements MouseListener, MouseMotionListener, MouseWheelListener, 
		WindowListener, 
		WindowFocusListener, 
		ComponentListener
{
	/**
	 * cause of closing window: user canceled operation (clicked cancel)
	 */
	public static final int CANCEL = -1;

	/**
	 * cause of closing window: operation successful (clicked ok)
	 */
	public static final int OK = 1;

	private JPanel contentPane;

	private JPanel jPanel8;
	
	public PopupWindow() {
		// The cast picks the JWindow(Window) constructor; a bare null would be ambiguous.
		super((Window)null);
		init(null, null);
	}
	public PopupWindow(Window owner, Component pStub) {
		super(owner);
		init(owner, pStub);
	}
	private void init(Window owner, Component pStub) {
		// The stub is set before grabbing so grabContainer skips the stub's own children. The stub
		// itself, as a child component, still gets the mouse listener.
		setStub(pStub);
		initComponents();
		if (pStub!=null) {
			// place the popup directly below the stub component
			Point loc = pStub.getLocationOnScreen();
			loc.y += pStub.getHeight() + 0;
			setLocation(loc);
		}
		if (owner!=null) {
			// The popup is excluded so it never grabs itself.
			grabContainer(owner,this);
		}
		setContentPane(contentPane);
	}
	private void initComponents() {
		jPanel8	 = new JPanel();
		contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		contentPane.setBorder(new LineBorder(new Color(0,0,0)));
		getContentPane().add(contentPane, BorderLayout.CENTER);
		setSize(new Dimension(282, 217));
	}
    /*
	 * This method is the default handler of all events
	 * which cause popup window to be closed
	 */
	private void cancel(AWTEvent evt) {
        this.closeWindow(PopupWindow.CANCEL);
	}

	/**
	 * The cause is not used here. Listeners are removed before hiding, so later owner events stop
	 * reaching this popup. A repeated call finds nothing to ungrab.
	 */
	public void closeWindow(int cause) {
		ungrabContainers();
		if (getStub() != null) {
			getStub().setEnabled(true);
		}
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Holds the grabbed windows and components in grab order until ungrabContainers releases them.
	 */
	Vector grabbed = new Vector();
/*
 * Registers this popup as mouse listener on all visible components of the
 * container, recursively, and as window, focus and component listener on
 * windows, so that such events close the popup.
 * Every grabbed component is remembered in grabbed, so that
 * ungrabContainers() can remove the listeners again.
 *
 * @param c container to be grabbed
 * @param excluded component that is not grabbed
 */
void grabContainer(Container c, Component excluded) {
	if ((c==excluded) || (getStub()==c)) {
		return;
	}
	Component ignore = null;
	if (c instanceof Window) {
		((Window)c).addWindowListener(this);
		((Window)c).addWindowFocusListener(this);
		((Window)c).addComponentListener(this);
		grabbed.addElement(c);
	} else if (c instanceof JRootPane) {
		// the glass pane is skipped unless it already has mouse listeners
		ignore = ((JRootPane)c).getGlassPane();
		if (ignore.getMouseListeners().length>0 || ignore.getMouseMotionListeners().length>0 || ignore.getMouseWheelListeners().length>0 ) {
			ignore = null;
		}
	}
	// The count and the array are read under the tree lock so they describe the same child list.
	// Recursion re-enters the same lock, which synchronized allows.
	synchronized( c.getTreeLock() ) {
		int ncomponents = c.getComponentCount();
		Component [] component = c.getComponents();
		for (int i = 0 ; i < ncomponents ; i++) {
			Component comp = component[i];
			// Hidden components and their subtrees are never grabbed, and neither are components
			// shown after the grab.
			if (!comp.isVisible()) continue;
			if (comp != ignore) {
				comp.addMouseListener(this);
				comp.addMouseMotionListener(this);
				comp.addMouseWheelListener(this);
				grabbed.addElement(comp);
			}
			if ( comp instanceof Container ) {
				Container cont = (Container)comp;
				grabContainer(cont, excluded);
			}
		}
	}
}

void ungrabContainers() {
	Component cpn;
	int c = grabbed.size();
	for (int i=0;i<c;i++) {
		cpn = (Component)grabbed.elementAt(i);
		// Mirrors grabContainer: windows got window listeners, all others got mouse listeners.
		if ( cpn instanceof Window ) {
			((Window)cpn).removeWindowListener(this);
			((Window)cpn).removeWindowFocusListener(this);
			((Window)cpn).removeComponentListener(this);
		} else {
			cpn.removeMouseListener(this);
			cpn.removeMouseMotionListener(this);
			cpn.removeMouseWheelListener(this);
		}
    }
	// release strong references to components
	grabbed = new Vector();
}
/**
 * A press, not a click, closes the popup, so it is gone before the release.
 */
public void mousePressed(MouseEvent e) {
	cancel(e);
}

public void mouseReleased(MouseEvent e) {
}
public void mouseEntered(MouseEvent e) {
}
public void mouseExited(MouseEvent e) {
}
public void mouseMoved(MouseEvent e) {
}
public void mouseDragged(MouseEvent e) {
}
public void mouseClicked(MouseEvent e) {
}
public void mouseWheelMoved(MouseWheelEvent e) {
	cancel(e);
}
/**
 * The popup's screen position is computed only once, so any change to the owner's geometry or
 * visibility closes it.
 */
public void componentResized(ComponentEvent e) {
	cancel(e);
}
public void componentMoved(ComponentEvent e) {
	cancel(e);
}
public void componentShown(ComponentEvent e) {
	cancel(e);
}
public void componentHidden(ComponentEvent e) {
	cancel(e);
}
/**
 * Opening, deiconifying, activation and focus changes leave the popup open.
 */
public void windowOpened(WindowEvent e) {
}
public void windowClosing(WindowEvent e) {
	cancel(e);
}
public void windowClosed(WindowEvent e) {
	cancel(e);
}
public void windowIconified(WindowEvent e) {
	cancel(e);
}
public void windowDeiconified(WindowEvent e) {
}
public void windowActivated(WindowEvent e) {
}
public void windowDeactivated(WindowEvent e) {
}
public void windowLostFocus(WindowEvent e) {
}

public void windowGainedFocus(WindowEvent e) {
}

	private Component _stub;

	public Component getStub() {
		return _stub;
	}

	public void setStub(Component stub) {
		_stub = stub;
	}

}
