package RalroRix;

import Constants.CL_Constants;

/**
 * <h1>CL_Translate</h1>
 * Client of the vendor's paid translation service (same endpoint and answer as CL_AI :
 * "count;daysleft;text").
 * <p>
 * Translation fields : ACTION (TRANSLATE_GOOGLE or TRANSLATE_MICROSOFT), TEXT, SOURCE, TARGET.<br>
 * Without an answer : getCount() 0, getDaysLeft() 0, getTranslatedText() "".
 */
public class CL_Translate implements CL_Constants {

	/**
	 * Cleared together by set(), so they always belong to one answer.
	 */
	private int m_iCount = 0;
	private int m_iDaysLeft = 0;
	private String m_sTranslatedText = "";

	/**
	 * Asks for the credits left on the reference.
	 * 
	 * @param _sAction : the action ("COUNT")
	 * @param _sRef    : the reference (ESREF)
	 */
	public void countOnLine(String _sAction, String _sRef) {
		set(CL_AI.post("POST", CL_AI.COUNT_TIMEOUT, _sRef, "ACTION", _sAction));
	}

	/**
	 * Translates a text.
	 * 
	 * @param _sMethod  : HTTP method ("POST" or "GET")
	 * @param _sService : "TRANSLATE_GOOGLE" or "TRANSLATE_MICROSOFT"
	 * @param _sRef     : the reference (ESREF)
	 * @param _sText    : the text to translate
	 * @param _sSource  : source language code ("" or "auto" = detect)
	 * @param _sTarget  : target language code
	 */
	public void translateOnLine(String _sMethod, String _sService, String _sRef, String _sText, String _sSource, String _sTarget) {
		set(CL_AI.post(_sMethod, CL_AI.WORK_TIMEOUT, _sRef, "ACTION", _sService, "TEXT", _sText, "SOURCE", _sSource, "TARGET", _sTarget));
	}

	/**
	 * Same reset as in CL_AI: a failed call leaves 0, 0 and "". The entries of a non-null answer
	 * are integers already checked by CL_AI.parse, so parseInt cannot fail.
	 */
	private void set(String[] _answer) {
		m_iCount = 0;
		m_iDaysLeft = 0;
		m_sTranslatedText = "";
		if (_answer == null) return;
		m_iCount = Integer.parseInt(_answer[0]);
		m_iDaysLeft = Integer.parseInt(_answer[1]);
		m_sTranslatedText = _answer[2];
	}

	/** Credits left (0 without answer). */
	public int getCount() {
		return m_iCount;
	}

	/** Days left on the reference (0 without answer). */
	public int getDaysLeft() {
		return m_iDaysLeft;
	}

	/** The translated text, "" without answer (never null). */
	public String getTranslatedText() {
		return m_sTranslatedText;
	}
}
