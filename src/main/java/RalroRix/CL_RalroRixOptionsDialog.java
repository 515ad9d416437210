/*
 * Builds a modal options dialog that unlocks online translation and AI choices only while a
 * reference code returns a positive count, and loads and saves its settings through CL_Parameters.
 * The constructor lays out a reference and count panel, a translator choice with source and target
 * language lists, an AI model list and an encryption checkbox. It then calls restoreParameters to
 * fill these from stored values and to check the stored reference again. Save validates the
 * choices, writes them back with updateParameters and hides the dialog. The public getters let
 * callers read the current choices afterwards.
 */
package RalroRix;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_IAModels;
import Application.Model.CL_Parameters;
import Application.Model.CL_TNCodes;
import Application.Model.CL_Translations;

import Bean.CL_BeanIAModel;
import Bean.CL_BeanTNCode;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialog is passed as this to the CL_AWT factories, and actionPerformed tells the Save and
 * Cancel buttons apart by event source; the other controls use their own anonymous listeners.
 */
public class CL_RalroRixOptionsDialog extends JDialog implements CL_Constants, ActionListener, Serializable {

    private static final long serialVersionUID = 4790804931016682934L;
    private JTextField m_txtESREF = null;
    private JCheckBox m_chkIsTranslate = null;
    private JComboBox<String> m_cboTranslate = null;
    private JComboBox<String> m_cboLangSource = null;
    private JComboBox<String> m_cboLangTarget = null;
    private JCheckBox m_chkIsAI = null;
    private JButton m_btnSave = null;
    private JButton m_btnCancel = null;
    private JLabel m_lblCount = null;
    private JButton m_btnSaveCount = null;
    private JButton m_btnCancelCount = null;
    private JButton m_btnBrowse = null;
    private JComboBox<String> m_cboIA = null;
    private JCheckBox m_chkAES = null;
    /**
     * Static copy of the encryption checkbox, so code outside the dialog can read it without a
     * dialog reference; within this class only restoreParameters and updateParameters write it.
     */
    public static boolean ISAESENCRYPTED = false;
    /**
     * Kept in the same order as the items of m_cboIA, so a combo index picks the matching model
     * bean here.
     */
    private ArrayList<CL_BeanIAModel> m_arlIAModels = null;  // all models in array

    public CL_RalroRixOptionsDialog(final CL_Controller _controller) {
        setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
        setTitle(CL_Translations.titleByID(5, CL_Application.m_sLang));
        setIconImage(Toolkit.getDefaultToolkit().
                getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
        // Modal, so a caller's setVisible(true) blocks until Save or Cancel hides the dialog
        // again.
        setModal(true);

        JPanel pnlTranslate = new JPanel();
        GridBagConstraints gbcTranslate = new GridBagConstraints();
        pnlTranslate.setLayout(new GridBagLayout());
        gbcTranslate.anchor = GridBagConstraints.WEST;

        // REF ESREF - count
        JPanel pnlCount = new JPanel();
        pnlCount.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.MAGENTA));
        pnlCount.setLayout(new GridBagLayout());
        GridBagConstraints gbcCount = new GridBagConstraints();
        gbcCount.anchor = GridBagConstraints.WEST;

        gbcCount.gridx = 0;
        gbcCount.gridy = 0;
        JLabel lblESREF = null;
        pnlCount.add(lblESREF = new JLabel(CL_Translations.translateByID(212, CL_Application.m_sLang)), gbcCount);
        lblESREF.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
        lblESREF.setForeground(Color.MAGENTA);
        gbcCount.gridx = 1;
        gbcCount.gridy = 0;
        pnlCount.add(m_txtESREF = new JTextField(), gbcCount);
        m_txtESREF.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_24));
        m_txtESREF.setPreferredSize(new Dimension(300, 32));
        gbcCount.gridx = 2;
        gbcCount.gridy = 0;
        pnlCount.add(m_btnSaveCount = new JButton(), gbcCount);
        m_btnSaveCount.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/ok2.png"));
        m_btnSaveCount.setPreferredSize(new Dimension(32, 32));
        m_btnSaveCount.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Clears any red mark left by an earlier failed check before testing again.
                m_cboIA.setBackground(Color.WHITE);
                // A model whose getModelIA is "NO_MODELAI" blocks the count request: the model
                // combo turns red and nothing else changes. The lookup uses the combo's selected
                // index into m_arlIAModels, so the combo must have a selection.
                if (m_arlIAModels.get(m_cboIA.getSelectedIndex()).getModelIA().equals("NO_MODELAI")) {
                    m_cboIA.setBackground(Color.RED);
                    return;
                }
                CL_AI ai = new CL_AI();
                // A positive count unlocks the translation and AI controls and locks the reference
                // field; zero or less clears the field for a new entry.
                ai.countOnLine("COUNT", m_txtESREF.getText());
                if (ai.getCount() > 0) {
                    // For example, a count of 42 with 300 days left shows "> 42 (300/365)".
                    m_lblCount.setText("> " + ai.getCount() + " (" +
                            ai.getDaysLeft() + "/365)");
                    m_txtESREF.setEnabled(false);
                    m_chkIsTranslate.setEnabled(true);
                    m_chkIsAI.setEnabled(true);
                    m_cboIA.setEnabled(true);
                    // Only one of the two count buttons is enabled at a time: save while the
                    // reference can be edited, cancel once it is accepted.
                    m_btnSaveCount.setEnabled(false);
                    m_btnCancelCount.setEnabled(true);
                } else {
                    m_lblCount.setText("> 0");
                    m_txtESREF.setText("");
                    m_txtESREF.setEnabled(true);
                    m_chkIsTranslate.setEnabled(false);
                    m_chkIsAI.setEnabled(false);
                    m_cboIA.setEnabled(false);
                    m_btnSaveCount.setEnabled(true);
                    m_btnCancelCount.setEnabled(false);
                }
                ai = null;
            }
        });

        gbcCount.gridx = 3;
        gbcCount.gridy = 0;
        pnlCount.add(m_btnCancelCount = new JButton(), gbcCount);
        m_btnCancelCount.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/cancel2.png"));
        m_btnCancelCount.setPreferredSize(new Dimension(32, 32));
        m_btnCancelCount.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Drops the accepted reference, much like restoreParameters does for an empty one,
                // except that both feature checkboxes are also unticked and the model list is
                // disabled.
                m_lblCount.setText("> 0");
                m_txtESREF.setText("");
                m_txtESREF.setEnabled(true);
                m_btnSaveCount.setEnabled(true);
                m_btnCancelCount.setEnabled(false);
                m_chkIsTranslate.setSelected(false);
                m_chkIsTranslate.setEnabled(false);
                m_cboLangSource.setEnabled(false);
                m_cboLangTarget.setEnabled(false);
                m_cboTranslate.setEnabled(false);
                m_chkIsAI.setSelected(false);
                m_chkIsAI.setEnabled(false);
                m_cboIA.setEnabled(false);
            }
        });

        gbcCount.gridx = 1;
        gbcCount.gridy = 1;
        pnlCount.add(m_lblCount = new JLabel("> 0"), gbcCount);
        m_lblCount.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
        m_lblCount.setForeground(Color.MAGENTA);

        gbcCount.gridx = 3;
        gbcCount.gridy = 1;
        pnlCount.add(m_btnBrowse = new JButton(), gbcCount);
        m_btnBrowse.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/browse2.png"));
        m_btnBrowse.setPreferredSize(new Dimension(32, 32));
        m_btnBrowse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The page opens only when the desktop supports browsing, otherwise the click does
                // nothing; the current application language goes in as a query value, and URI or
                // I/O failures are only printed.
                if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                    try {
                        Desktop.getDesktop().browse(new URI(
                                "https://www.vendor.example/translation-international-artificial-intelligence/ia_translation.aspx?LANGUAGE=" + CL_Application.m_sLang));
                    } catch (URISyntaxException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        gbcTranslate.gridx = 0;
        gbcTranslate.gridy = 0;
        gbcTranslate.gridwidth = 3;
        pnlTranslate.add(pnlCount, gbcTranslate);
        gbcTranslate.gridx = 0;
        gbcTranslate.gridy = 1;
        gbcTranslate.gridwidth = 1;
        // A blank label in its own row gives vertical spacing; rows 1 and 4 exist only for this.
        pnlTranslate.add(new JLabel(" "), gbcTranslate);

        // ONLINE TRANSLATION
        gbcTranslate.gridx = 0;
        gbcTranslate.gridy = 2;
        gbcTranslate.gridwidth = 3;
        JPanel pnlTranslator = new JPanel();
        pnlTranslator.add(m_chkIsTranslate = CL_AWT.createCheckBox(CL_Translations.translateByID(213, CL_Application.m_sLang)));
        m_chkIsTranslate.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
        m_chkIsTranslate.setForeground(Color.BLUE);
        m_chkIsTranslate.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The translator choice and both language lists follow the checkbox together.
                if (m_chkIsTranslate.isSelected()) {
                    m_cboLangSource.setEnabled(true);
                    m_cboLangTarget.setEnabled(true);
                    m_cboTranslate.setEnabled(true);
                } else {
                    m_cboLangSource.setEnabled(false);
                    m_cboLangTarget.setEnabled(false);
                    m_cboTranslate.setEnabled(false);
                }
            }
        });

        pnlTranslator.add(m_cboTranslate = new JComboBox<String>());
        m_cboTranslate.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        // Index 0 is an empty entry meaning no translator; the other indices are stored as
        // TRANSLATE_SELECTION and passed to CL_TNCodes.setXML, so this item order must match what
        // setXML expects.
        m_cboTranslate.addItem("");
        m_cboTranslate.addItem("Google Translator");
        m_cboTranslate.addItem("Microsoft Translator");
        // Registered after the items are added, so the first insert, which selects an item and
        // fires an action event, does not reach this listener while the language combos are still
        // null.
        m_cboTranslate.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The empty entry leaves both language lists empty instead of loading a table.
                if (m_cboTranslate.getSelectedIndex() == 0) {
                    m_cboLangSource.removeAllItems();
                    m_cboLangTarget.removeAllItems();
                    return;
                }
                // Switches the shared CL_TNCodes table to the chosen translator and rebuilds both
                // lists from it. The source list gets a leading "Auto", so source index i+1 and
                // target index i name the same language.
                CL_TNCodes.setXML(m_cboTranslate.getSelectedIndex());
                ArrayList<CL_BeanTNCode> al = CL_TNCodes.selectAll();
                m_cboLangSource.removeAllItems();
                m_cboLangSource.addItem("Auto");
                for (int i = 0; i < al.size(); i++) {
                    m_cboLangSource.addItem(
                            al.get(i).getLang());
                }
                m_cboLangTarget.removeAllItems();
                for (int i = 0; i < al.size(); i++) {
                    m_cboLangTarget.addItem(
                            al.get(i).getLang());
                }
            }
        });
        pnlTranslate.add(pnlTranslator, gbcTranslate);
        // Loads the table for the stored translator, because the translator listener runs only on
        // later changes; this also sets the table that getCodeSource and getCodeTarget look up.
        // Integer.parseInt throws NumberFormatException if the stored value is not a whole number.
        CL_TNCodes.setXML(Integer.parseInt(
                CL_Parameters.get("TRANSLATE_SELECTION")));
        ArrayList<CL_BeanTNCode> al = CL_TNCodes.selectAll();
        JPanel pnlTranslateOptions = new JPanel();
        pnlTranslateOptions.setLayout(new GridBagLayout());
        GridBagConstraints gbcOptions = new GridBagConstraints();
        gbcOptions.anchor = GridBagConstraints.WEST;
        gbcOptions.gridx = 0;
        gbcOptions.gridy = 0;
        pnlTranslateOptions.add(m_cboLangSource = new JComboBox(), gbcOptions);
        m_cboLangSource.setPreferredSize(new Dimension(210, 25));
        m_cboLangSource.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        m_cboLangSource.addItem("Auto");
        for (int i = 0; i < al.size(); i++) {
            m_cboLangSource.addItem(
                    al.get(i).getLang());
        }
        gbcOptions.gridx = 1;
        gbcOptions.gridy = 0;
        JLabel lblArrow = null;
        pnlTranslateOptions.add(lblArrow = new JLabel(" >>> "), gbcOptions);
        lblArrow.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
        gbcOptions.gridx = 2;
        gbcOptions.gridy = 0;
        pnlTranslateOptions.add(m_cboLangTarget = new JComboBox(), gbcOptions);
        m_cboLangTarget.setPreferredSize(new Dimension(210, 25));
        m_cboLangTarget.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        for (int i = 0; i < al.size(); i++) {
            m_cboLangTarget.addItem(
                    al.get(i).getLang());
        }
        gbcTranslate.gridx = 0;
        gbcTranslate.gridy = 3;
        pnlTranslate.add(pnlTranslateOptions, gbcTranslate);
        gbcTranslate.gridx = 0;
        gbcTranslate.gridy = 4;
        gbcTranslate.gridwidth = 1;
        pnlTranslate.add(new JLabel(" "), gbcTranslate);

        // INTELLIGENCE ARTIFICIAL
        gbcTranslate.gridx = 0;
        gbcTranslate.gridy = 5;
        pnlTranslate.add(m_chkIsAI = CL_AWT.createCheckBox(
                CL_Translations.translateByID(214, CL_Application.m_sLang)), gbcTranslate);
        m_chkIsAI.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
        m_chkIsAI.setForeground(Color.BLUE);
        m_chkIsAI.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                m_cboIA.setEnabled(m_chkIsAI.isSelected());
            }
        });
        gbcTranslate.gridx = 0;
        gbcTranslate.gridy = 6;
        JPanel pnlAI = new JPanel();
        pnlAI.add(CL_AWT.createLabel(
                FONT_ARIAL_BOLD_14, Color.BLACK, 100, 25, "AI (Platform)"),
                gbcTranslate);
        pnlAI.add(m_cboIA = new JComboBox(), gbcTranslate);
        m_cboIA.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
        // Fills the model combo and m_arlIAModels with text models only; this must happen before
        // restoreParameters selects the stored model by title.
        refreshIAModels("TEXT");
        pnlTranslate.add(pnlAI, gbcTranslate);

        // AES 128 ENCRYPTION
        gbcTranslate.gridx = 0;
        gbcTranslate.gridy = 7;
        gbcTranslate.gridwidth = 2;
        pnlTranslate.add(
                m_chkAES = CL_AWT.createCheckBox(
                        FONT_ARIAL_PLAIN_14, this, "Advanced Encryption Standard (128 bits)", false),
                gbcTranslate);

        getContentPane().add(pnlTranslate, BorderLayout.CENTER);
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(
                m_btnSave = CL_AWT.createButton120(
                        this,
                        CL_Translations.translateByID(58, CL_Application.m_sLang)));
        pnlButtons.add(
                m_btnCancel = CL_AWT.createButton120(
                        this,
                        CL_Translations.translateByID(59, CL_Application.m_sLang)));
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);

        // Runs only after every control exists, since restoring selections fires the listeners
        // above, and those listeners reach the language and model combos.
        restoreParameters();

        pack();
        setLocationRelativeTo(_controller);
        setResizable(false);
        // Built hidden; the owner shows it later, and the count check in restoreParameters has
        // already run during construction.
        setVisible(false);
    }

    /**
     * The translator index is restored before the language indices because setting it fires the
     * translator listener, which reloads both language lists. Boolean.parseBoolean reads any value
     * other than "true" (ignoring case) as false.
     */
    private void restoreParameters() {
        m_txtESREF.setText(CL_Parameters.get("ESREF"));

        m_chkAES.setSelected(Boolean.parseBoolean(CL_Parameters.get("ISENCRYPTED")));
        ISAESENCRYPTED = m_chkAES.isSelected();

        m_chkIsTranslate.setSelected(Boolean.parseBoolean(CL_Parameters.get("ISTRANSLATE")));
        m_cboTranslate.setSelectedIndex(Integer.parseInt(
                CL_Parameters.get("TRANSLATE_SELECTION")));
        // With no translator the source list holds only "Auto", so a stored index is applied only
        // when real languages were loaded; the target list has no such entry and needs just one
        // item.
        if (m_cboLangSource.getItemCount() > 1) {
            m_cboLangSource.setSelectedIndex(Integer.parseInt(
                    CL_Parameters.get("LANGSOURCE")));
        }
        if (m_cboLangTarget.getItemCount() > 0) {
            m_cboLangTarget.setSelectedIndex(Integer.parseInt(
                    CL_Parameters.get("LANGTARGET")));
        }

        m_chkIsAI.setSelected(Boolean.parseBoolean(CL_Parameters.get("ISAI")));
        // Selects by title; a title missing from the list leaves the selection unchanged, as the
        // combo is not editable.
        m_cboIA.setSelectedItem(CL_Parameters.get("AI_SELECTION"));

        // An empty reference leaves only the reference field and its save button usable.
        if (m_txtESREF.getText().equals("")) {
            m_txtESREF.setEnabled(true);
            m_btnSaveCount.setEnabled(true);
            m_btnCancelCount.setEnabled(false);
            m_chkIsTranslate.setEnabled(false);
            m_cboLangSource.setEnabled(false);
            m_cboLangTarget.setEnabled(false);
            m_cboTranslate.setEnabled(false);
            m_chkIsAI.setEnabled(false);
        } else {
            m_txtESREF.setEnabled(false);
            m_btnSaveCount.setEnabled(false);
            m_btnCancelCount.setEnabled(true);
            m_chkIsTranslate.setEnabled(true);
            m_chkIsAI.setEnabled(true);
            if (m_chkIsTranslate.isSelected()) {
                m_cboLangSource.setEnabled(true);
                m_cboLangTarget.setEnabled(true);
                m_cboTranslate.setEnabled(true);
            } else {
                m_cboLangSource.setEnabled(false);
                m_cboLangTarget.setEnabled(false);
                m_cboTranslate.setEnabled(false);
            }
            // A stored reference is counted again at every construction; a positive count keeps
            // the features open, otherwise the reference is cleared as if cancelled.
            CL_Translate translator = new CL_Translate();
            translator.countOnLine("COUNT", m_txtESREF.getText());
            if (translator.getCount() > 0) {
                m_lblCount.setText("> " + translator.getCount() + " (" + translator.getDaysLeft() + "/365)");
                m_txtESREF.setEnabled(false);
                m_chkIsTranslate.setEnabled(true);
                m_chkIsAI.setEnabled(true);
            } else {
                // Cancel the REF ESREF
                m_lblCount.setText("> 0");
                m_txtESREF.setText("");
                m_txtESREF.setEnabled(true);
                m_chkIsTranslate.setSelected(false);
                m_chkIsAI.setEnabled(false);
                if (m_chkIsTranslate.isSelected()) {
                    m_cboLangSource.setEnabled(true);
                    m_cboLangTarget.setEnabled(true);
                    m_cboTranslate.setEnabled(true);
                } else {
                    m_cboLangSource.setEnabled(false);
                    m_cboLangTarget.setEnabled(false);
                    m_cboTranslate.setEnabled(false);
                }
            }
            translator = null;
        }
    }

    /**
     * Writes booleans as "true" or "false" and combo choices as decimal indices, the forms
     * restoreParameters parses. The model is stored by its shown title to match the restore
     * lookup, so the model combo needs a selected item here.
     */
    private void updateParameters() {
        CL_Parameters.set("ISENCRYPTED",
                m_chkAES.isSelected() + "");
        ISAESENCRYPTED = m_chkAES.isSelected();

        CL_Parameters.set("ISTRANSLATE",
                m_chkIsTranslate.isSelected() + "");
        CL_Parameters.set("TRANSLATE_SELECTION",
                m_cboTranslate.getSelectedIndex() + "");

        CL_Parameters.set("ISAI",
                m_chkIsAI.isSelected() + "");
        CL_Parameters.set("AI_SELECTION",
                m_cboIA.getSelectedItem().toString());

        CL_Parameters.set("ESREF", m_txtESREF.getText());
        CL_Parameters.set("LANGSOURCE",
                m_cboLangSource.getSelectedIndex() + "");
        CL_Parameters.set("LANGTARGET",
                m_cboLangTarget.getSelectedIndex() + "");
    }

    /**
     * Save checks first that a ticked AI option has a real model, then that a ticked translation
     * option has a translator other than the empty entry; the first failure turns its combo red
     * and keeps the dialog open unsaved. Cancel hides without writing, and nothing resets the
     * controls, so the getters then report the unsaved edits.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == m_btnSave) {
            m_cboIA.setBackground(Color.WHITE);
            m_cboTranslate.setBackground(Color.WHITE);
            if (m_chkIsAI.isSelected() && m_arlIAModels.get(
                    m_cboIA.getSelectedIndex()).getModelIA().equals("NO_MODELAI")) {
                m_cboIA.setBackground(Color.RED);
                return;
            }
            if (m_chkIsTranslate.isSelected() && m_cboTranslate.getSelectedIndex() == 0) {
                m_cboTranslate.setBackground(Color.RED);
                return;
            }
            updateParameters();
            setVisible(false);
        } else if (e.getSource() == m_btnCancel) {
            setVisible(false);
        }
    }

    public boolean isTranslate() {
        return m_chkIsTranslate.isSelected();
    }

    public int getTranslate() {
        return m_cboTranslate.getSelectedIndex();
    }

    /**
     * Turns the shown language name back into a code through whichever table CL_TNCodes.setXML
     * last loaded; the source list may also hold "Auto", and a selected item is required.
     */
    public String getCodeSource() {
        return CL_TNCodes.getCodeByLang(
                m_cboLangSource.getSelectedItem().toString());
    }

    /**
     * Same lookup for the target list, which has no "Auto" entry.
     */
    public String getCodeTarget() {
        return CL_TNCodes.getCodeByLang(
                m_cboLangTarget.getSelectedItem().toString());
    }

    public String getESREf() {
        return m_txtESREF.getText();
    }

    /**
     * Puts the given text after the "> " count prefix, without the days part.
     */
    public void setCount(String _sValue) {
        m_lblCount.setText("> " + _sValue);
    }

    public boolean isAI() {
        return m_chkIsAI.isSelected();
    }

    /**
     * The three model getters read the bean at the combo's selected index in m_arlIAModels,
     * relying on both keeping the same order.
     */
    public String getLLMIA() {
        return m_arlIAModels.get(m_cboIA.getSelectedIndex()).getLLMIA();
    }

    public String getModelIA() {
        return m_arlIAModels.get(m_cboIA.getSelectedIndex()).getModelIA();
    }
    
    public String getTypeIA() {
        return m_arlIAModels.get(m_cboIA.getSelectedIndex()).getTypeIA();
    }

    /**
     * Appends models of the given type, or for "ALL" of all five types in a fixed order (text,
     * image, voice, video, code), to both the combo and a new m_arlIAModels. The combo is not
     * cleared, so the two stay aligned only on a fresh combo; any other type leaves the list
     * empty.
     */
    private void refreshIAModels(String _sTypeIA) {
        m_arlIAModels = new ArrayList<CL_BeanIAModel>();

        if (_sTypeIA.equals("ALL") || _sTypeIA.equals("TEXT")) {
            ArrayList<CL_BeanIAModel> arlIAModels =
                    CL_IAModels.selectAllRecordsByTypeIA("TEXT");
            for (int i = 0; i < arlIAModels.size(); i++) {
                // Title and bean are added in the same step, so index i of the combo always
                // matches index i of the list.
                m_cboIA.addItem(arlIAModels.get(i).getTitleIA());
                m_arlIAModels.add(arlIAModels.get(i));
            }
            arlIAModels = null;
        }

        if (_sTypeIA.equals("ALL") || _sTypeIA.equals("IMAGE")) {
            ArrayList<CL_BeanIAModel> arlIAModels =
                    CL_IAModels.selectAllRecordsByTypeIA("IMAGE");
            for (int i = 0; i < arlIAModels.size(); i++) {
                m_cboIA.addItem(arlIAModels.get(i).getTitleIA());
                m_arlIAModels.add(arlIAModels.get(i));
            }
            arlIAModels = null;
        }
        
        if (_sTypeIA.equals("ALL") || _sTypeIA.equals("VOICE")) {
            ArrayList<CL_BeanIAModel> arlIAModels =
                    CL_IAModels.selectAllRecordsByTypeIA("VOICE");
            for (int i = 0; i < arlIAModels.size(); i++) {
                m_cboIA.addItem(arlIAModels.get(i).getTitleIA());
                m_arlIAModels.add(arlIAModels.get(i));
            }
            arlIAModels = null;
        }
        
        if (_sTypeIA.equals("ALL") || _sTypeIA.equals("VIDEO")) {
            ArrayList<CL_BeanIAModel> arlIAModels =
                    CL_IAModels.selectAllRecordsByTypeIA("VIDEO");
            for (int i = 0; i < arlIAModels.size(); i++) {
                m_cboIA.addItem(arlIAModels.get(i).getTitleIA());
                m_arlIAModels.add(arlIAModels.get(i));
            }
            arlIAModels = null;
        }
        
        if (_sTypeIA.equals("ALL") || _sTypeIA.equals("CODE")) {
            ArrayList<CL_BeanIAModel> arlIAModels =
                    CL_IAModels.selectAllRecordsByTypeIA("CODE");
            for (int i = 0; i < arlIAModels.size(); i++) {
                m_cboIA.addItem(arlIAModels.get(i).getTitleIA());
                m_arlIAModels.add(arlIAModels.get(i));
            }
            arlIAModels = null;
        }
    }
}
