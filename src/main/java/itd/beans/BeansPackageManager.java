/*
 * Gives Swing components a shared look built on the Metal look and feel. The static block sets the
 * default Metal theme and gets a defaults table from a new MetalLookAndFeel. It then resolves each
 * UI class, colour, border, font and inset into a constant, using a hard-coded value where a key
 * is missing. The setUIDefaults overloads install a new UI delegate of the resolved class on a
 * component and then apply those constants. The class also keeps a lazily loaded text bundle that
 * other code can fetch or replace.
 */
package itd.beans;

import itd.resources.TextBundle;
import itd.resources.TextBundleFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.function.BiConsumer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.LabelUI;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.ScrollPaneUI;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.TableUI;
import javax.swing.plaf.TextUI;
import javax.swing.plaf.ViewportUI;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.plaf.basic.BasicViewportUI;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalScrollPaneUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

import org.apache.log4j.Logger;

public abstract class BeansPackageManager {

	private static final Logger	LOG														= Logger
			.getLogger(BeansPackageManager.class);

	/**
	 * Fallback colour for the background entries below when the Metal defaults lack the key.
	 */
	public static final Color		UI_DEFAULT_BACKGROUND;

	public static final Color		UI_DEFAULT_FOREGROUND;

	/**
	 * Metal defaults table that uidef and uidefClass read; it must be assigned before any of them
	 * runs in the static block.
	 */
	public static final UIDefaults	UI_DEFAULTS;

	public static final Class<? extends ButtonUI>									UI_BUTTON;

	public static final Border														UI_BUTTON_BORDER;

	public static final Color														UI_BUTTON_BACKGROUND;

	public static final Insets														UI_BUTTON_MARGIN;

	public static final Color														UI_BUTTON_FOREGROUND;

	public static final Font														UI_BUTTON_FONT;

	public static final Class<? extends PanelUI>									UI_PANEL;

	public static final Color														UI_PANEL_BACKGROUND;

	public static final Class<? extends TextUI>										UI_TEXTFIELD_CLASS;

	public static final Color														UI_TEXTFIELD_FOREGROUND;

	public static final Insets														UI_TEXTFIELD_MARGIN;

	public static final Color														UI_TEXTFIELD_BACKGROUND;

	public static final Font														UI_TEXTFIELD_FONT;

	public static final Border														UI_TEXTFIELD_BORDER;

	public static final Class<? extends ScrollPaneUI>								UI_SCROLLPANE;

	public static final Color														UI_SCROLLPANE_BACKGROUND;

	public static final Border														UI_SCROLLPANE_BORDER;

	public static final Class<? extends TableUI>									UI_TABLE;

	public static final Color														UI_TABLE_BACKGROUND;

	public static final Class<? extends ViewportUI>									UI_VIEWPORT;

	public static final Color														UI_VIEWPORT_BACKGROUND;

	public static final Class<? extends LabelUI>									UI_LABEL;

	public static final Color														UI_LABEL_FOREGROUND;

	public static final Font														UI_LABEL_FONT;

	/**
	 * Keys that installUI puts into UIManager for a moment; they are constants, so the static
	 * block can use them before it runs.
	 */
	public static final String UI_KEY_TABBEDPANE_SELECTED			= "TabbedPane.selected";
	public static final String UI_KEY_TABBEDPANE_SELECTED_HL		= "TabbedPane.selectHighlight";
	public static final String UI_KEY_TABBEDPANE_LIGHT				= "TabbedPane.light";
	public static final String UI_KEY_TABBEDPANE_DARK_SHADOW		= "TabbedPane.darkShadow";
	public static final String UI_KEY_TABBEDPANE_UNSEL_BG			= "TabbedPane.unselectedBackground";
	public static final String UI_KEY_TABBEDPANE_TAB_INSETS			= "TabbedPane.tabInsets";
	public static final TabbedPaneUI												UI_TABBEDPANE;

	public static final Color														UI_TABBEDPANE_BACKGROUND;

	public static final Color														UI_TABBEDPANE_FOREGROUND;

	public static final Color														UI_TABBEDPANE_SELECTED;

	public static final Color														UI_TABBEDPANE_SELECTED_HL;

	public static final Color														UI_TABBEDPANE_LIGHT;

	public static final Color														UI_TABBEDPANE_DARK_SHADOW;

	public static final Color														UI_TABBEDPANE_UNSEL_BG;

	public static final Insets														UI_TABBEDPANE_TAB_INSETS;

	/** Resource for text bundle key */
	public static final String	DEFAULT_RESOURCE_NAME									= "itd.beans.itd-beans";
	public static final String	RESOURCE_DEFAULT_PREFIX									= "itd.beans.";
	/**
	 * Null until a bundle is set or getTextBundle first loads the default one.
	 */
	private static TextBundle	_textBundle								= null;

	static {
		MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());

		UI_DEFAULT_BACKGROUND = new Color(0xcccccc);
		UI_DEFAULT_FOREGROUND = new Color(0x000000);

		// Read from this table, not from UIManager, so later look-and-feel changes do not alter
		// the constants.
		UI_DEFAULTS = new MetalLookAndFeel().getDefaults();

		// For a *UI key the Metal defaults store a class name, which uidefClass turns into a
		// Class.
		UI_BUTTON = uidefClass("ButtonUI", MetalButtonUI.class);
		UI_BUTTON_BORDER = uidef("Button.border", Border.class, BorderFactory.createEmptyBorder());
		UI_BUTTON_BACKGROUND = uidef("Button.background", Color.class, UI_DEFAULT_BACKGROUND);
		UI_BUTTON_MARGIN = uidef("Button.margin", Insets.class, new Insets(2, 14, 2, 14));
		UI_BUTTON_FOREGROUND = uidef("Button.foreground", Color.class, UI_DEFAULT_FOREGROUND);
		UI_BUTTON_FONT = uidef("Button.font", Font.class, new Font("Dialog", Font.PLAIN, 12));

		UI_PANEL = uidefClass("PanelUI", BasicPanelUI.class);
		UI_PANEL_BACKGROUND = uidef("Panel.background", Color.class, UI_DEFAULT_BACKGROUND);

		UI_TEXTFIELD_CLASS = uidefClass("TextFieldUI", MetalTextFieldUI.class);
		UI_TEXTFIELD_FOREGROUND = uidef("TextField.foreground", Color.class, new Color(0x000000));
		UI_TEXTFIELD_MARGIN = uidef("TextField.margin", Insets.class, new Insets(3, 3, 3, 3));
		UI_TEXTFIELD_BACKGROUND = uidef("TextField.background", Color.class, new Color(0xffffff));
		UI_TEXTFIELD_FONT = uidef("TextField.font", Font.class, new Font("Dialog", Font.PLAIN, 12));
		UI_TEXTFIELD_BORDER = uidef("TextField.border", Border.class, BorderFactory.createEmptyBorder());

		UI_SCROLLPANE = uidefClass("ScrollPaneUI", MetalScrollPaneUI.class);
		UI_SCROLLPANE_BACKGROUND = uidef("ScrollPane.background", Color.class, UI_DEFAULT_BACKGROUND);
		UI_SCROLLPANE_BORDER = uidef("ScrollPane.border", Border.class, BorderFactory.createEmptyBorder());

		UI_TABLE = uidefClass("TableUI", BasicTableUI.class);
		UI_TABLE_BACKGROUND = uidef("Table.background", Color.class, UI_DEFAULT_BACKGROUND);

		UI_VIEWPORT = uidefClass("ViewportUI", BasicViewportUI.class);
		UI_VIEWPORT_BACKGROUND = uidef("Viewport.background", Color.class, UI_DEFAULT_BACKGROUND);

		UI_LABEL = uidefClass("LabelUI", MetalLabelUI.class);
		UI_LABEL_FOREGROUND = uidef("Label.foreground", Color.class, UI_DEFAULT_FOREGROUND);
		UI_LABEL_FONT = uidef("Label.font", Font.class, new Font("Dialog", Font.BOLD, 12));

		// Every JTabbedPane passed to setUIDefaults gets its own new DefaultTabbedPaneUI instead
		// of this instance.
		UI_TABBEDPANE = new DefaultTabbedPaneUI();
		UI_TABBEDPANE_BACKGROUND = uidef("TabbedPane.background", Color.class, UI_DEFAULT_BACKGROUND);
		UI_TABBEDPANE_FOREGROUND = uidef("TabbedPane.foreground", Color.class, UI_DEFAULT_FOREGROUND);
		// The selected-tab colours below are what DefaultTabbedPaneUI swaps into UIManager during
		// installUI.
		UI_TABBEDPANE_SELECTED = uidef(UI_KEY_TABBEDPANE_SELECTED, Color.class, UI_DEFAULT_BACKGROUND);
		UI_TABBEDPANE_SELECTED_HL = uidef(UI_KEY_TABBEDPANE_SELECTED_HL, Color.class, new Color(0xffffff));
		UI_TABBEDPANE_LIGHT = uidef(UI_KEY_TABBEDPANE_LIGHT, Color.class, new Color(0xeeeeee));
		UI_TABBEDPANE_DARK_SHADOW = uidef(UI_KEY_TABBEDPANE_DARK_SHADOW, Color.class, new Color(0x666666));
		UI_TABBEDPANE_UNSEL_BG = uidef(UI_KEY_TABBEDPANE_UNSEL_BG, Color.class, new Color(0x999999));
		UI_TABBEDPANE_TAB_INSETS = uidef(UI_KEY_TABBEDPANE_TAB_INSETS, Insets.class, new Insets(0, 9, 1, 9));
	}

	/**
	 * Loads DEFAULT_RESOURCE_NAME on first use; passing null to setTextBundle makes the next call
	 * load it again.
	 */
	public static TextBundle getTextBundle() {
		if (_textBundle == null) {
			setResource(DEFAULT_RESOURCE_NAME);
		}
		return _textBundle;
	}

	public static void setTextBundle(final TextBundle textBundle) {
		_textBundle = textBundle;
	}

	/**
	 * Sets the resource bundle for the package.
	 * 
	 * @param pResourceName
	 *            resource bundle path
	 */
	public static void setResource(final String pResourceName) {
		// Replaces any bundle already set, including one passed to setTextBundle.
		setTextBundle(TextBundleFactory.getTextBundle(pResourceName));
	}

	/**
	 * Returns static class of key existing in UIDefaults
	 * 
	 * @param <T>
	 *            Return type
	 * @param uikey
	 *            UIDefaults key
	 * @param defaultValue
	 *            default value if none corresponding class is find in UIDefaults
	 * @return Returned value
	 */
	@SuppressWarnings("unchecked")
	public static final <T> Class<T> uidefClass(final String uikey, final Class<T> defaultValue) {
		// Reads the class name stored under the key; a missing key gives null.
		String className = uidef(uikey, String.class, null);
		try {
			// No class name under the key: the given class is used as it is.
			if (className == null) {
				return defaultValue;
			}
			// Loads the named class with Class.forName; if the class cannot be found, the catch
			// below returns the default.
			return (Class<T>) Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A name that cannot be loaded is logged and the given class is used instead, so a UI
			// class is still chosen.
			LOG.error("Can't instantuate class", e);
			return defaultValue;
		}
	}

	/**
	 * Returns value to used instance corresponced to UIDefaults
	 * 
	 * @param <T>
	 *            Return type
	 * @param uikey
	 *            UIDefaults key
	 * @param uitype
	 *            Type of returned
	 * @param defaultValue
	 *            default value if none corresponding class is find in UIDefaults
	 * @return Returned value
	 */
	@SuppressWarnings("unchecked")
	public static final <T> T uidef(final String uikey, final Class<T> uitype, final T defaultValue) {
		T value = null;
		try {
			// Reads from UI_DEFAULTS, so it must not be called before the static block assigns
			// that field.
			value = (T) UI_DEFAULTS.get(uikey);
		} catch (ClassCastException e) {
			// NOP: return default
		}
		// Only a missing or null entry falls back; for example, if Button.margin is absent the
		// result is Insets(2, 14, 2, 14).
		return value == null ? defaultValue : value;
	}

	/**
	 * Sets applicaton default panel parameters to <code>javax.swing.JPanel</code> organizer instance
	 * 
	 * @param component
	 *            JPanel instance that must be defaults
	 */
	public static void setUIDefaults(final JPanel component) {
		// Installs the delegate first; the colours set after it override any the delegate
		// installs.
		setUI(component, UI_PANEL, (c, ui) -> c.setUI(ui));
		component.setBackground(UI_PANEL_BACKGROUND);
	}

	/**
	 * Sets applicaton default buttons parameters to <code>javax.swing.JButton</code> organizer instance
	 * 
	 * @param component
	 *            JButton instance that must be defaults
	 */
	public static void setUIDefaults(final JButton component) {
		// Delegate first, then colours, border, font and margin, so the explicit values are not
		// replaced by the delegate's own defaults.
		setUI(component, UI_BUTTON, (c, ui) -> c.setUI(ui));
		component.setBackground(UI_BUTTON_BACKGROUND);
		component.setForeground(UI_BUTTON_FOREGROUND);
		component.setBorder(UI_BUTTON_BORDER);
		component.setFont(UI_BUTTON_FONT);
		component.setMargin(UI_BUTTON_MARGIN);
	}

	/**
	 * Sets applicaton default text fields parameters to <code>javax.swing.JTextField</code> organizer instance
	 * 
	 * @param component
	 *            JTextField instance that must be defaults
	 */
	public static void setUIDefaults(final JTextField component) {
		// Same order as for buttons: the new delegate is installed before the explicit colours,
		// border, font and margin.
		setUI(component, UI_TEXTFIELD_CLASS, (c, ui) -> c.setUI(ui));
		component.setBackground(UI_TEXTFIELD_BACKGROUND);
		component.setForeground(UI_TEXTFIELD_FOREGROUND);
		component.setBorder(UI_TEXTFIELD_BORDER);
		component.setFont(UI_TEXTFIELD_FONT);
		component.setMargin(UI_TEXTFIELD_MARGIN);
	}

	/**
	 * Sets applicaton default scroll panels parameters to <code>javax.swing.JScrollPane</code> organizer instance
	 * 
	 * @param component
	 *            JScrollPane instance that must be defaults
	 */
	public static void setUIDefaults(final JScrollPane component) {
		// Styles the scroll pane itself; its viewport is a separate component and is styled below.
		setUI(component, UI_SCROLLPANE, (c, ui) -> c.setUI(ui));
		component.setBackground(UI_SCROLLPANE_BACKGROUND);
		component.setBorder(UI_SCROLLPANE_BORDER);

		// The viewport paints the area behind the view, so it needs its own delegate and
		// background to match.
		setUI(component.getViewport(), UI_VIEWPORT, (c, ui) -> c.setUI(ui));
		component.getViewport().setBackground(UI_VIEWPORT_BACKGROUND);
	}

	/**
	 * Sets applicaton default table parameters to <code>javax.swing.JTable</code> organizer instance
	 * 
	 * @param component
	 *            JTable instance that must be defaults
	 */
	public static void setUIDefaults(final JTable component) {
		// Only the delegate and the background are set; the table keeps its other properties.
		setUI(component, UI_TABLE, (c, ui) -> c.setUI(ui));
		component.setBackground(UI_TABLE_BACKGROUND);
	}

	/**
	 * Sets applicaton default label parameters to <code>javax.swing.JLabel</code> organizer instance
	 * 
	 * @param component
	 *            JLabel instance that must be defaults
	 */
	public static void setUIDefaults(final JLabel component) {
		// The font set here is bold by default; Label then replaces it with a plain one.
		setUI(component, UI_LABEL, (c, ui) -> c.setUI(ui));
		component.setForeground(UI_LABEL_FOREGROUND);
		component.setFont(UI_LABEL_FONT);
	}

	/**
	 * Sets applicaton default tab-pain parameters to <code>javax.swing.JTabbedPane</code> organizer instance
	 * 
	 * @param component
	 *            JTabbedPane instance that must be defaults
	 */
	public static void setUIDefaults(final JTabbedPane component) {
		// A new instance each time, because installUI works on one component and its defaults are
		// swapped in during that call.
		component.setUI(new DefaultTabbedPaneUI());
		component.setBackground(UI_TABBEDPANE_BACKGROUND);
		component.setForeground(UI_TABBEDPANE_FOREGROUND);
	}

	/**
	 * Creates the delegate through its public no-argument constructor and passes it to the
	 * consumer, which calls the matching setUI overload.
	 */
	private static <T extends JComponent, U extends ComponentUI> void setUI(final T component, final Class<U> uiClass,
			final BiConsumer<T, U> consumer) {
		try {
			consumer.accept(component, uiClass.newInstance());
		} catch (IllegalAccessException | InstantiationException e) {
			// On failure the component keeps its current delegate, and the caller's colour and
			// font setters still run.
			LOG.error(e); //It's mean that program logic error exists
		}
	}

	/**
	 * Metal tabbed-pane delegate that makes the package's tab colours and insets visible to the
	 * Metal install code.
	 */
	private static final class DefaultTabbedPaneUI extends MetalTabbedPaneUI {

		public DefaultTabbedPaneUI() {
			super();
		}

		@Override
		public void installUI(final JComponent c) {
			// Each replaceUI puts the chosen value into UIManager and returns the UI_DEFAULTS
			// value to put back afterwards.
			Color curUISelected = replaceUI(UI_KEY_TABBEDPANE_SELECTED, Color.class, UI_TABBEDPANE_SELECTED);
			Color curUISelectedHighlight = replaceUI(UI_KEY_TABBEDPANE_SELECTED_HL, Color.class,
					UI_TABBEDPANE_SELECTED_HL);
			Color curUILight = replaceUI(UI_KEY_TABBEDPANE_LIGHT, Color.class, UI_TABBEDPANE_LIGHT);
			Color curUIDarkShadow = replaceUI(UI_KEY_TABBEDPANE_DARK_SHADOW, Color.class, UI_TABBEDPANE_DARK_SHADOW);
			Color curUIUnselBg = replaceUI(UI_KEY_TABBEDPANE_UNSEL_BG, Color.class, UI_TABBEDPANE_UNSEL_BG);
			Insets curUITabInsets = replaceUI(UI_KEY_TABBEDPANE_TAB_INSETS, Insets.class, UI_TABBEDPANE_TAB_INSETS);
			// The parent install reads these keys from UIManager, so it picks up the package
			// values put there above.
			super.installUI(c);
			// Puts back the value taken from UI_DEFAULTS, which can differ from what UIManager
			// held before.
			restoreUI(UI_KEY_TABBEDPANE_SELECTED, curUISelected);
			restoreUI(UI_KEY_TABBEDPANE_SELECTED_HL, curUISelectedHighlight);
			restoreUI(UI_KEY_TABBEDPANE_LIGHT, curUILight);
			restoreUI(UI_KEY_TABBEDPANE_DARK_SHADOW, curUIDarkShadow);
			restoreUI(UI_KEY_TABBEDPANE_UNSEL_BG, curUIUnselBg);
			restoreUI(UI_KEY_TABBEDPANE_TAB_INSETS, curUITabInsets);
		}

		private <T> T replaceUI(final String key, final Class<T> type, final T newValue) {
			// The value comes from UI_DEFAULTS, the Metal table built in the static block, not
			// from UIManager.
			T value = uidef(key, type, null);
			UIManager.put(key, newValue);
			return value;
		}

		private void restoreUI(final String key, final Object value) {
			// A key that had no value in UI_DEFAULTS is left holding the package value in
			// UIManager.
			if (value != null) {
				UIManager.put(key, value);
			}
		}

	}

}
