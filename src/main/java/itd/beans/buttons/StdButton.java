package itd.beans.buttons;

import itd.beans.BeansPackageManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button whose predefined look sets its preferred size and whether its text is shown.
 */
public class StdButton extends JButton {
	/**
	 * Predefined look/size SMALL: 22x22.
	 */
	public static final int SMALL = 1;

	/**
	 * Predefined look/size STANDARD: 50x26.
	 */
	public static final int STANDARD = 2;	

	public static final int WITH_TEXT = 3;	
	/** No predefined look or size.
	 */
	public static final int UNDEFINED = 0;

	private static final Font DEFAULT_FONT = BeansPackageManager.UI_BUTTON_FONT.deriveFont(Font.PLAIN);

	/**
	 * Keeps the package's top and bottom margin but fixes left and right at 6.
	 */
	private static final Insets DEFAULT_MARGIN = new Insets(BeansPackageManager.UI_BUTTON_MARGIN.top, 6, BeansPackageManager.UI_BUTTON_MARGIN.bottom, 6);
	private static final Dimension PREDEFINED_SMALL_DIMENTION = new Dimension(22,22);
	private static final Dimension PREDEFINED_STANDARD_DIMENTION = new Dimension(50,26);

	/**
	 * Height used only for WITH_TEXT buttons, taller than STANDARD's 26.
	 */
	private static final int PREDEFINED_STANDARD_HEIGHT = 31;

	private int _predefinedSize;
	private int _predefinedLook;

	private String _text;
	private boolean _textVisible;

	public StdButton() {
		BeansPackageManager.setUIDefaults(this);
		setFont(DEFAULT_FONT);
		setMargin(DEFAULT_MARGIN);
		setPredefinedLook(STANDARD);
	}

	/** Note that if preferredSize is not null size is set as
	 * given, and method setPredefinedSize(UNDEFINED) 
	 * is invoked at once
	 */
	@Override
	public void setPreferredSize(Dimension preferredSize) {
		// A null argument is ignored. An explicit size switches the size to UNDEFINED, but a later
		// look of SMALL, STANDARD or WITH_TEXT overrides it again.
		if (preferredSize!=null) {
			super.setPreferredSize(preferredSize);
			setPredefinedSize(UNDEFINED);
		}
	}

	public int getPredefinedSize() { return _predefinedSize; }
	/**
	 * For look WITH_TEXT, sets the preferred width from icon, text and insets.
	 */
	protected void resize() {
		if ( getPredefinedLook() == WITH_TEXT ) {
			// The gap counts only when there is an icon. For example, icon 16, gap 4, text 40 and
			// insets 8+8 give 76x31.
			int iconWidth = (getIcon() == null ? 0 : getIcon().getIconWidth() + getIconTextGap());
			int txtWidth = (getText() == null ? 0 : getFontMetrics(getFont()).stringWidth(getText()));
			int PrefWidth = iconWidth + txtWidth + getInsets().left + getInsets().right;
			super.setPreferredSize(new Dimension(PrefWidth,PREDEFINED_STANDARD_HEIGHT));
		}
	}


	protected void setPredefinedSize(int predefinedSize) {
		_predefinedSize = predefinedSize;
		// Other values are stored but leave the preferred size unchanged.
		switch(_predefinedSize) {
		case UNDEFINED:
			break;
		case STANDARD:
			if ( getPredefinedLook() == WITH_TEXT ) {
				resize();
			}
			else {
				super.setPreferredSize(PREDEFINED_STANDARD_DIMENTION);
			}
		break;
		case SMALL:
			super.setPreferredSize(PREDEFINED_SMALL_DIMENTION);
		break;
		}
	}


	public int getPredefinedLook() { return _predefinedLook; }
	/**
	 * @see StdButton#STANDARD, method@StdButton#setPreferredSize
	 * @param predefinedLook value can be
	 * 
	 * UNDEFINED:
	 * setPredefinedSize(getPredefinedSize())
	 * 
	 * SMALL: predefined dimension 22x22
	 * setTextVisible(false), setPredefinedSize(SMALL);
	 * 
	 * STANDARD: predefined dimension 50x26; 
	 * setTextVisible(false), setPredefinedSize(STANDARD);
	 * 
	 * WITH_TEXT:
	 * setTextVisible(true), setPredefinedSize(STANDARD) -> resize 
	 */
	public void setPredefinedLook(int predefinedLook) {
		_predefinedLook = predefinedLook;
		switch(_predefinedLook) {
			case UNDEFINED:
				// UNDEFINED keeps the text visibility and reapplies the current size.
				setPredefinedSize(getPredefinedSize());
				break;
			case SMALL:
			case STANDARD:
				setTextVisible(false);
				setPredefinedSize(_predefinedLook);
			break;
			case WITH_TEXT:
				setTextVisible(true);
				// The text must be visible before resizing, or getText returns "" and the width
				// omits it.
				setPredefinedSize(STANDARD);
		}
	}

	/** Returns the text only if it is visible, otherwise an empty string.
	 */
	public String getText() {
		// Returns null when the text is visible but was never set.
		return isTextVisible()?_text:"";
	}
	/** Sets predefined behaviour:
	 * @param String text
	 * @see StdButton#STANDARD, method@StdButton#setPreferredSize
	 * @see #setPredefinedLook(int)
	 */
	public void setText(String text) {
		// _text keeps the real text so it can return once the text is made visible again.
		_text = text;
		super.setText(text);
		resize();
	}
	/** Sets predefined behaviour:
	 * @param Insets m
	 * @see StdButton#STANDARD, method@StdButton#setPreferredSize
	 * @see #setPredefinedLook(int)
	 */
	public void setMargin(Insets m) {
		super.setMargin(m);
		resize();
	}
	public void setIcon(Icon defaultIcon) {
		super.setIcon(defaultIcon);
		resize();
	}
	public void setIconTextGap(int iconTextGap) {
		super.setIconTextGap(iconTextGap);
		resize();
	}

	public boolean isTextVisible() {
		return _textVisible;
	}


	public void setTextVisible(boolean textVisible) {
		_textVisible = textVisible;
		// Pushes either the text or "" to the superclass without touching _text.
		super.setText(getText());
	}
}
