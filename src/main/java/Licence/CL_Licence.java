/*
 * Derives the expected registration code from a user string and compares it with the code typed
 * in. The user string's ending selects one of four derivation schemes, each building four
 * per-character sums that are joined with dashes. A match is accepted only when the user string
 * starts with FS, TW or TH. A match under any other prefix sets the persistent pirate flag through
 * CL_Registry, shows CL_PiratesDlg for thirty seconds and ends the process; every other outcome
 * returns false.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

// The Class Licence
public class CL_Licence implements CL_Constants {
   //--------------------------------------------------------------------------
	public static boolean isGreatherOrEqualThan2015(String _user) {
		try {
			// Reads the last four characters as a year, so "AB-2016" gives 2016 and true. A null
			// string, one shorter than four characters or one with non-digits there throws, and
			// the catch turns that into false.
			final int iYear = Integer.parseInt(_user.substring(_user.length()-4, _user.length()));
			if( iYear < 2015 ) return false;
			return true;
		} catch (Exception _e) {}
		return false;
	}
	//--------------------------------------------------------------------------
	public static boolean controlLicence(CL_LicenceDialog _licenceDlg, String _user, String _code) {
		int intCodeEntered1 = 0;
		int intCodeEntered2 = 0;
		int intCodeEntered3 = 0;
		int intCodeEntered4 = 0;
		String strCodeEntered = "";
		
		// User strings of ten characters or fewer are rejected with false before any code is
		// computed.
		if (_user.length() > 10) {
			// Branch order matters: the August to December 2014 endings and years from 2015 are
			// tested before the plain 2013/2014 test below, so a string ending in 102014 gets this
			// scheme, not the next one.
			if (_user.endsWith("082014") || _user.endsWith("092014") || _user.endsWith("102014") || 
					_user.endsWith("112014") || _user.endsWith("122014") || isGreatherOrEqualThan2015(_user)) {
				for(int i = 0; i < _user.length(); i++) {
					final char c = _user.charAt(i);
					final int j = (int) c;
					// Each character adds (code mod 6)*3+68, which lies between 68 and 83; for 'A'
					// (65) that is 5*3+68 = 83.
					intCodeEntered1 = intCodeEntered1 + (j % 6) * 3 + 68;
				}
				for(int i = 0; i < _user.length(); i++) {
					final char c = _user.charAt(i);
					final int j = (int) c;
					intCodeEntered2 = intCodeEntered2 + (j % 7) * 4 + 98;
				}
				for(int i = 0; i < _user.length(); i++) {
					final char c = _user.charAt(i);
					final int j = (int) c;
					intCodeEntered3 = intCodeEntered3 + (j % 8) * 6 + 74;
				}
				for(int i = 0; i < _user.length(); i++) {
					final char c = _user.charAt(i);
					final int j = (int) c;
					intCodeEntered4 = intCodeEntered4 + (j % 4) * 8 + 61;
				}
				strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
				// Only this scheme passes the dashed string through CL_ABC.convert; the other
				// three compare the raw dashed numbers.
				strCodeEntered = CL_ABC.convert(strCodeEntered);
			} else {
				// Endings 2013 and 2014 reuse the same four modulo formulas but skip the CL_ABC
				// conversion.
				if (_user.endsWith("2013") || _user.endsWith("2014")) {
					for(int i = 0; i < _user.length(); i++) {
						final char c = _user.charAt(i);
						final int j = (int) c;
						intCodeEntered1 = intCodeEntered1 + (j % 6) * 3 + 68;
					}
					for(int i = 0; i < _user.length(); i++) {
						final char c = _user.charAt(i);
						final int j = (int) c;
						intCodeEntered2 = intCodeEntered2 + (j % 7) * 4 + 98;
					}
					for(int i = 0; i < _user.length(); i++) {
						final char c = _user.charAt(i);
						final int j = (int) c;
						intCodeEntered3 = intCodeEntered3 + (j % 8) * 6 + 74;
					}
					for(int i = 0; i < _user.length(); i++) {
						final char c = _user.charAt(i);
						final int j = (int) c;
						intCodeEntered4 = intCodeEntered4 + (j % 4) * 8 + 61;
					}
					strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
				} else {
					if(_user.endsWith("062012") || _user.endsWith("072012") || 
							_user.endsWith("082012") || _user.endsWith("092012") || _user.endsWith("102012") ||
							_user.endsWith("112012") || _user.endsWith("122012")) {
						for(int i = 0; i < _user.length(); i++) {
							final char c = _user.charAt(i);
							final int j = (int) c;
							// These schemes multiply the raw character code, so the sums grow with
							// length; 'A' (65) adds 65*5-3-8 = 314 here.
							intCodeEntered1 = intCodeEntered1 + j * 5 - 3 - 8;
						}
						for(int i = 0; i < _user.length(); i++) {
							final char c = _user.charAt(i);
							final int j = (int) c;
							intCodeEntered2 = intCodeEntered2 + j * 7 + 3 - 7;
						}
						for(int i = 0; i < _user.length(); i++) {
							final char c = _user.charAt(i);
							final int j = (int) c;
							intCodeEntered3 = intCodeEntered3 + j * 8 + 6 - 6;
						}
						for(int i = 0; i < _user.length(); i++) {
							final char c = _user.charAt(i);
							final int j = (int) c;
							intCodeEntered4 = intCodeEntered4 + j * 2 + 21 - 5;
						}
						strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
					}
					else {
						// Any other ending uses the same multipliers without the extra subtracted
						// constants, so 'A' adds 65*5-3 = 322.
						for(int i=0; i < _user.length(); i++) {
							final char c = _user.charAt(i);
							final int j = (int) c;
							intCodeEntered1 = intCodeEntered1 + j * 5 - 3;
						}
						for(int i=0; i < _user.length(); i++) {
							final char c = _user.charAt(i);
							final int j = (int) c;
							intCodeEntered2 = intCodeEntered2 + j * 7 + 3;
						}
						for(int i=0; i < _user.length(); i++) {
							final char c = _user.charAt(i);
							final int j = (int) c;
							intCodeEntered3 = intCodeEntered3 + j * 8 + 6;
						}
						for(int i=0; i < _user.length(); i++) {
							final char c = _user.charAt(i);
							final int j = (int) c;
							intCodeEntered4 = intCodeEntered4 + j * 2 + 21;
						}
						strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
					}
				}
			}
			
			// Concatenating with an empty literal turns a null code into the text "null" rather
			// than throwing, so the comparison simply fails.
			final String strCode = "" + _code;
			if(strCode.equals(strCodeEntered )) {
				// A matching code is accepted only with one of these three prefixes; a match under
				// any other prefix falls through to the blocking path.
				if(_user.startsWith("FS") || _user.startsWith("TW") || _user.startsWith("TH")) {
					return true;
				}
				// Sets the pirate flag in user preferences before exiting, so
				// CL_LicenceDialog.start takes its blocked path on every later launch until a
				// successful registration clears it.
				CL_Parameters.set("TRYS", "true");
				CL_Registry.blockPirate();
				if(_licenceDlg != null) _licenceDlg.setVisible(false);
				// display the pirates dialog, then shut down
				final CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
      		piratesDlg.setVisible(true);
      		// Paints the dialog at once, because the sleep below holds the calling thread, which
      		// is the Swing event thread when the call comes from the save button.
      		piratesDlg.update(piratesDlg.getGraphics());
      		// wait 30 seconds
      		try { Thread.sleep(30000); } catch (InterruptedException _e) {}
      		piratesDlg.setVisible(false);
				// failure exit system 
				System.exit(0);
				// never reached
				return false;
			}
			// A wrong code returns false, and the dialog then shows its error message.
			return false;
		}
		return false;
	}
}
//--------------------------------------------------------------------------
