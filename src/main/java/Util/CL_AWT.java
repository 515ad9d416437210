/*
 * Builds Swing labels, buttons, check boxes, radio buttons, combos, text fields and menu items
 * with shared fonts, alignments and preferred widths. Every factory sends its font through
 * getFont, which checks it against a set of installed font family names built on the first call
 * and otherwise swaps in the logical Dialog font of the same style and size. The private helpers
 * label, button, checkBox, combo and text do the common work, and the public methods only fix
 * their font, alignment and width. Widths are applied last through width, which reads the
 * preferred height that the font and text have already produced.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;
import javax.swing.text.NumberFormatter;

/**
 * <h1>CL_AWT</h1>
 * Swing component factories. In the method names, NNN is the preferred width in pixels,
 * B = bold, R = right aligned, C = centred, L = left aligned, M16/M18 = 16/18 pt heading,
 * B24 = bold 24 pt, 12 = 12 pt menu font. Other components use Arial 14.
 */
public class CL_AWT implements CL_Constants {
	/**
	 * Menu font used by createMenu12 and createMenuItem12; where this family is not installed,
	 * getFont gives Dialog plain 12 instead.
	 */
	private static final Font FONT_MENU_12 = new Font("Arial Unicode MS", Font.PLAIN, 12);
	/**
	 * Installed font family names; null until the first getFont call, then filled once and only
	 * read. It stays empty when the font list cannot be obtained, and then every font checked
	 * becomes its Dialog equivalent.
	 */
	private static Set<String> s_families = null;

	//--------------------------------------------------------------------------
	// fonts
	//--------------------------------------------------------------------------
	/**
	 * @param _font the wanted font
	 * @return _font when its family is installed, else the logical font "Dialog" of the same style and size
	 */
	public static Font getFont(Font _font) {
		// A null font returns null at once and does not build the family set.
		if (_font == null)
			return null;
		// The class lock makes the family set get built once, even when the first calls come from
		// several threads.
		synchronized (CL_AWT.class) {
			if (s_families == null) {
				s_families = new HashSet<String>();
				try {
					// Listing the fonts can fail where no graphics environment is available;
					// catching Throwable leaves the set empty instead of breaking component
					// creation.
					s_families.addAll(Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
				} catch (Throwable t) {
					// no font list: the logical font is used
				}
			}
		}
		// The font is kept as it is when either its family or its face name is among the installed
		// families.
		if (s_families.contains(_font.getFamily()) || s_families.contains(_font.getName()))
			return _font;
		// Keeps style and size, so FONT_MENU_12 (Arial Unicode MS, plain, 12) becomes Dialog plain
		// 12 when that family is missing.
		return new Font(Font.DIALOG, _font.getStyle(), _font.getSize());
	}

	/** Sets the preferred width, keeping the preferred height. */
	private static <T extends JComponent> T width(T _c, int _width) {
		// The height comes from the current preferred size, which depends on the font and text
		// already set. Callers therefore set those first. After this call the preferred size is
		// fixed, so later font or text changes no longer alter it.
		_c.setPreferredSize(new Dimension(_width, _c.getPreferredSize().height));
		return _c;
	}

	//--------------------------------------------------------------------------
	// labels
	//--------------------------------------------------------------------------
	private static JLabel label(String _text, Font _font, int _align, int _width) {
		JLabel lbl = new JLabel(_text);
		lbl.setFont(getFont(_font));
		lbl.setHorizontalAlignment(_align);
		// A width of 0 or less skips width, so the label keeps a natural preferred size that
		// follows its text.
		return _width > 0 ? width(lbl, _width) : lbl;
	}

	public static JLabel createLabel(String _text) {
		// Natural width, left aligned by the leading edge (right-to-left orientation puts it on
		// the right).
		return label(_text, FONT_ARIAL_PLAIN_14, SwingConstants.LEADING, 0);
	}

	public static JLabel createLabelB(String _text) {
		return label(_text, FONT_ARIAL_BOLD_14, SwingConstants.LEADING, 0);
	}

	public static JLabel createLabelR(String _text) {
		// Natural width with the text pushed to the right edge, for labels placed before a field.
		return label(_text, FONT_ARIAL_PLAIN_14, SwingConstants.RIGHT, 0);
	}

	public static JLabel createLabelB24(String _text) {
		return label(_text, FONT_ARIAL_BOLD_24, SwingConstants.LEADING, 0);
	}

	public static JLabel createLabel100(String _text) {
		return label(_text, FONT_ARIAL_PLAIN_14, SwingConstants.LEADING, 100);
	}

	public static JLabel createLabel120(String _text) {
		return label(_text, FONT_ARIAL_PLAIN_14, SwingConstants.LEADING, 120);
	}

	public static JLabel createLabel120B(String _text) {
		return label(_text, FONT_ARIAL_BOLD_14, SwingConstants.LEADING, 120);
	}

	public static JLabel createLabel120B24(String _text) {
		return label(_text, FONT_ARIAL_BOLD_24, SwingConstants.LEADING, 120);
	}

	public static JLabel createLabel150(String _text) {
		return label(_text, FONT_ARIAL_PLAIN_14, SwingConstants.LEADING, 150);
	}

	public static JLabel createLabel200(String _text) {
		return label(_text, FONT_ARIAL_PLAIN_14, SwingConstants.LEADING, 200);
	}

	public static JLabel createLabel200B(String _text) {
		return label(_text, FONT_ARIAL_BOLD_14, SwingConstants.LEADING, 200);
	}

	public static JLabel createLabel200B24(String _text) {
		return label(_text, FONT_ARIAL_BOLD_24, SwingConstants.LEADING, 200);
	}

	public static JLabel createLabel200M16(String _text) {
		return label(_text, FONT_ARIAL_BOLD_16, SwingConstants.LEADING, 200);
	}

	public static JLabel createLabel200M18(String _text) {
		return label(_text, FONT_ARIAL_BOLD_18, SwingConstants.LEADING, 200);
	}

	public static JLabel createLabel300(String _text) {
		return label(_text, FONT_ARIAL_PLAIN_14, SwingConstants.LEADING, 300);
	}

	public static JLabel createLabel300B(String _text) {
		return label(_text, FONT_ARIAL_BOLD_14, SwingConstants.LEADING, 300);
	}

	public static JLabel createLabel300M18(String _text) {
		return label(_text, FONT_ARIAL_BOLD_18, SwingConstants.LEADING, 300);
	}

	public static JLabel createLabel400(String _text) {
		return label(_text, FONT_ARIAL_PLAIN_14, SwingConstants.LEADING, 400);
	}

	public static JLabel createLabel400B(String _text) {
		return label(_text, FONT_ARIAL_BOLD_14, SwingConstants.LEADING, 400);
	}

	public static JLabel createLabel500(String _text) {
		return label(_text, FONT_ARIAL_PLAIN_14, SwingConstants.LEADING, 500);
	}

	public static JLabel createLabel700C(String _text) {
		// A 700 px label with centred text, so a short text stays in the middle of the full width.
		return label(_text, FONT_ARIAL_PLAIN_14, SwingConstants.CENTER, 700);
	}

	/**
	 * @return a left aligned label of preferred size _width x _height
	 */
	public static JLabel createLabel(Font _font, Color _color, int _width, int _height, String _text) {
		// Delegates to the aligned version with LEADING alignment.
		return createLabel(_font, _color, _width, _height, SwingConstants.LEADING, _text);
	}

	/**
	 * @param _align horizontal alignment (SwingConstants: CENTER, LEFT, RIGHT, ...)
	 * @return a label of preferred size _width x _height
	 */
	public static JLabel createLabel(Font _font, Color _color, int _width, int _height, int _align, String _text) {
		JLabel lbl = new JLabel(_text);
		lbl.setFont(getFont(_font));
		// A null colour keeps the foreground of the look and feel.
		if (_color != null)
			lbl.setForeground(_color);
		lbl.setHorizontalAlignment(_align);
		// Unlike width, both dimensions are fixed here, so a text longer than _width is cut by the
		// label.
		lbl.setPreferredSize(new Dimension(_width, _height));
		return lbl;
	}

	//--------------------------------------------------------------------------
	// buttons (the listener is registered as ActionListener)
	//--------------------------------------------------------------------------
	private static JButton button(ActionListener _listener, String _text, int _align, int _width) {
		JButton btn = new JButton(_text);
		btn.setFont(getFont(FONT_ARIAL_PLAIN_14));
		btn.setHorizontalAlignment(_align);
		// narrow margins: the widths are small (40 px holds one letter)
		btn.setMargin(new java.awt.Insets(2, 2, 2, 2));
		// A null listener leaves the button with no action listener, as createButton120(String)
		// relies on.
		if (_listener != null)
			btn.addActionListener(_listener);
		// Same rule as for labels: 0 keeps the natural size. This is how the icon button gets a
		// size that fits its icon.
		return _width > 0 ? width(btn, _width) : btn;
	}

	/** Button showing an icon only. */
	public static JButton createButton(ActionListener _listener, ImageIcon _icon) {
		// Null text and width 0; the icon is set afterwards, so the natural size comes from the
		// icon alone.
		JButton btn = button(_listener, null, SwingConstants.CENTER, 0);
		btn.setIcon(_icon);
		return btn;
	}

	/** Button without listener (the caller adds its own). */
	public static JButton createButton120(String _text) {
		// No listener is registered, so the button does nothing on click until the caller adds
		// one.
		return button(null, _text, SwingConstants.CENTER, 120);
	}

	public static JButton createButton40(ActionListener _listener, String _text) {
		return button(_listener, _text, SwingConstants.CENTER, 40);
	}

	public static JButton createButton50(ActionListener _listener, String _text) {
		return button(_listener, _text, SwingConstants.CENTER, 50);
	}

	public static JButton createButton100(ActionListener _listener, String _text) {
		return button(_listener, _text, SwingConstants.CENTER, 100);
	}

	public static JButton createButton120(ActionListener _listener, String _text) {
		return button(_listener, _text, SwingConstants.CENTER, 120);
	}

	public static JButton createButton200(ActionListener _listener, String _text) {
		return button(_listener, _text, SwingConstants.CENTER, 200);
	}

	public static JButton createButton300(ActionListener _listener, String _text) {
		return button(_listener, _text, SwingConstants.CENTER, 300);
	}

	public static JButton createButton400(ActionListener _listener, String _text) {
		return button(_listener, _text, SwingConstants.CENTER, 400);
	}

	public static JButton createButton100R(ActionListener _listener, String _text) {
		return button(_listener, _text, SwingConstants.RIGHT, 100);
	}

	//--------------------------------------------------------------------------
	// check boxes and radio buttons
	//--------------------------------------------------------------------------
	private static JCheckBox checkBox(String _text, Font _font, int _width) {
		JCheckBox chk = new JCheckBox(_text);
		chk.setFont(getFont(_font));
		// Width 0 (createCheckBox) keeps the natural size of the box and its text.
		return _width > 0 ? width(chk, _width) : chk;
	}

	public static JCheckBox createCheckBox() {
		// A check box with no text, for cases where the caption is a separate label.
		return checkBox(null, FONT_ARIAL_PLAIN_14, 0);
	}

	public static JCheckBox createCheckBox(String _text) {
		return checkBox(_text, FONT_ARIAL_PLAIN_14, 0);
	}

	public static JCheckBox createCheckBox200(String _text) {
		return checkBox(_text, FONT_ARIAL_PLAIN_14, 200);
	}

	public static JCheckBox createCheckBox300(String _text) {
		return checkBox(_text, FONT_ARIAL_PLAIN_14, 300);
	}

	public static JCheckBox createCheckBox300B(String _text) {
		return checkBox(_text, FONT_ARIAL_BOLD_14, 300);
	}

	public static JCheckBox createCheckBox400B(String _text) {
		return checkBox(_text, FONT_ARIAL_BOLD_14, 400);
	}

	/**
	 * @return a check box with _listener registered as ActionListener
	 */
	public static JCheckBox createCheckBox(Font _font, ActionListener _listener, String _text, boolean _selected) {
		// _selected is only the initial state. The ActionListener runs on user clicks, not on
		// later setSelected calls.
		JCheckBox chk = new JCheckBox(_text, _selected);
		chk.setFont(getFont(_font));
		if (_listener != null)
			chk.addActionListener(_listener);
		return chk;
	}

	public static JRadioButton createRadioB(String _text, boolean _selected) {
		JRadioButton opt = new JRadioButton(_text, _selected);
		// No width is set, so the button takes the natural size of its bold text.
		opt.setFont(getFont(FONT_ARIAL_BOLD_14));
		return opt;
	}

	public static JRadioButton createRadio400(String _text, boolean _selected) {
		JRadioButton opt = new JRadioButton(_text, _selected);
		opt.setFont(getFont(FONT_ARIAL_PLAIN_14));
		// The width is applied after the font, so the 400 px box keeps the height of Arial 14 or
		// its Dialog replacement.
		return width(opt, 400);
	}

	//--------------------------------------------------------------------------
	// combos
	//--------------------------------------------------------------------------
	private static JComboBox<String> combo(String[] _items, int _width) {
		// Null items give an empty combo that the caller fills later; otherwise the array supplies
		// the entries.
		JComboBox<String> cbo = _items == null ? new JComboBox<String>() : new JComboBox<String>(_items);
		cbo.setFont(getFont(FONT_ARIAL_PLAIN_14));
		// Every combo factory passes a positive width, so all combos here have a fixed preferred
		// width.
		return width(cbo, _width);
	}

	public static JComboBox<String> createCombo120(String[] _items) {
		return combo(_items, 120);
	}

	public static JComboBox<String> createCombo40() {
		return combo(null, 40);
	}

	public static JComboBox<String> createCombo100() {
		return combo(null, 100);
	}

	public static JComboBox<String> createCombo120() {
		return combo(null, 120);
	}

	public static JComboBox<String> createCombo150() {
		return combo(null, 150);
	}

	public static JComboBox<String> createCombo200() {
		return combo(null, 200);
	}

	public static JComboBox<String> createCombo300() {
		return combo(null, 300);
	}

	public static JComboBox<String> createCombo400() {
		return combo(null, 400);
	}

	public static JComboBox<String> createCombo500() {
		return combo(null, 500);
	}

	public static JComboBox<String> createCombo600() {
		return combo(null, 600);
	}

	//--------------------------------------------------------------------------
	// text fields
	//--------------------------------------------------------------------------
	private static <T extends JTextField> T text(T _txt, String _text, int _align, int _width) {
		_txt.setFont(getFont(FONT_ARIAL_PLAIN_14));
		// Null text keeps the field's current text. The decimal field relies on this to keep the
		// value it has already set.
		if (_text != null)
			_txt.setText(_text);
		_txt.setHorizontalAlignment(_align);
		return width(_txt, _width);
	}

	public static JTextField createTextField300(String _text) {
		return text(new JTextField(), _text, SwingConstants.LEADING, 300);
	}

	public static JTextField createTextField300L() {
		return text(new JTextField(), null, SwingConstants.LEFT, 300);
	}

	public static JTextField createTextField100C(String _text) {
		return text(new JTextField(), _text, SwingConstants.CENTER, 100);
	}

	public static JTextField createTextField80() {
		return text(new JTextField(), null, SwingConstants.LEADING, 80);
	}

	public static JTextField createTextField120() {
		return text(new JTextField(), null, SwingConstants.LEADING, 120);
	}

	public static JTextField createTextField200() {
		return text(new JTextField(), null, SwingConstants.LEADING, 200);
	}

	public static JTextField createTextField300() {
		return text(new JTextField(), null, SwingConstants.LEADING, 300);
	}

	public static JTextField createTextField400() {
		return text(new JTextField(), null, SwingConstants.LEADING, 400);
	}

	public static JTextField createTextField575() {
		return text(new JTextField(), null, SwingConstants.LEADING, 575);
	}

	public static JPasswordField createPasswordField50() {
		// JPasswordField is a JTextField, so it goes through the same helper and gets the same
		// font and width treatment.
		return text(new JPasswordField(), null, SwingConstants.LEADING, 50);
	}

	/**
	 * Numeric field: only numbers of the DecimalFormat pattern are kept (an invalid entry is
	 * reverted when the field loses the focus).
	 * @param _pattern the DecimalFormat pattern (e.g. "0" for integers)
	 * @param _text the initial text
	 */
	private static JTextField decimal(String _pattern, String _text, int _width) {
		DecimalFormat df = new DecimalFormat(_pattern);
		// Without grouping, 1000 is shown as "1000" rather than "1,000" in locales that group
		// digits, and typed numbers need no separators.
		df.setGroupingUsed(false);
		NumberFormatter nf = new NumberFormatter(df);
		// Allowing invalid text lets partial entries be typed freely. Committing on each valid
		// edit updates the value as soon as the text parses.
		nf.setAllowsInvalid(true);
		nf.setCommitsOnValidEdit(true);
		JFormattedTextField txt = new JFormattedTextField(nf);
		try {
			// With pattern "0" and text "12", parse gives the number 12 and the field shows "12".
			// A text that does not parse, such as "abc", falls to the catch and is shown as typed,
			// with no committed value.
			txt.setValue(df.parse(_text));
		} catch (Exception e) {
			txt.setText(_text);
		}
		// On focus loss, text that parses is committed and any other text is replaced by the last
		// committed value.
		txt.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		// Null text here keeps the value set above; the field is right aligned like a number.
		return text(txt, null, SwingConstants.RIGHT, _width);
	}

	public static JTextField createDecimal25(String _pattern, String _text) {
		return decimal(_pattern, _text, 25);
	}

	public static JTextField createDecimal50(String _pattern, String _text) {
		return decimal(_pattern, _text, 50);
	}

	/**
	 * @param _mask the MaskFormatter mask (e.g. "##/##/####"); blanks are spaces
	 */
	private static JFormattedTextField formatted(String _mask, int _width) {
		JFormattedTextField txt;
		try {
			// An invalid mask throws ParseException, and the field falls back to a plain
			// JFormattedTextField with no mask.
			MaskFormatter mf = new MaskFormatter(_mask);
			// Unfilled positions show as spaces, so an empty "##/##/####" field reads "  /  /
			// ".
			mf.setPlaceholderCharacter(' ');
			txt = new JFormattedTextField(mf);
		} catch (ParseException e) {
			txt = new JFormattedTextField();
		}
		// Both the masked field and the fallback get the same font, alignment and width.
		return text(txt, null, SwingConstants.LEADING, _width);
	}

	public static JFormattedTextField createFormattedTextField160(String _mask) {
		return formatted(_mask, 160);
	}

	public static JFormattedTextField createFormattedTextField170(String _mask) {
		return formatted(_mask, 170);
	}

	//--------------------------------------------------------------------------
	// menus
	//--------------------------------------------------------------------------
	public static JMenu createMenu12(String _text) {
		JMenu mnu = new JMenu(_text);
		mnu.setFont(getFont(FONT_MENU_12));
		return mnu;
	}

	/** Creates the item of _action and adds it to _menu. */
	public static JMenuItem createMenuItem12(JMenu _menu, Action _action) {
		// The item takes its text and enabled state from _action, and choosing it runs that
		// action.
		JMenuItem item = new JMenuItem(_action);
		item.setFont(getFont(FONT_MENU_12));
		// With a null menu the item is only returned, not attached anywhere.
		if (_menu != null)
			_menu.add(item);
		return item;
	}

	/** Bold sub-menu (its items are added by the caller). */
	public static JMenu createMenuB(String _text) {
		JMenu mnu = new JMenu(_text);
		// Bold Arial 14 rather than the 12 pt menu font, so a menu built this way stands out from
		// those of createMenu12.
		mnu.setFont(getFont(FONT_ARIAL_BOLD_14));
		return mnu;
	}

	/** Menu item with _listener registered as ActionListener. */
	public static JMenuItem createMenuItem(ActionListener _listener, String _text) {
		JMenuItem item = new JMenuItem(_text);
		item.setFont(getFont(FONT_ARIAL_PLAIN_14));
		// A null listener leaves the item without an action listener.
		if (_listener != null)
			item.addActionListener(_listener);
		return item;
	}

	/** Check box menu item with _listener registered as ItemListener. */
	public static JCheckBoxMenuItem createCheckBoxMenuItem(ItemListener _listener, String _text) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(_text);
		item.setFont(getFont(FONT_ARIAL_PLAIN_14));
		// An ItemListener runs on every selection change, including changes made by code through
		// setSelected, not only on user clicks.
		if (_listener != null)
			item.addItemListener(_listener);
		return item;
	}
}
