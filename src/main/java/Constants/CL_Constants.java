/*
 * Gathers the program-wide constants: fonts in one family at fixed sizes, date formats, web
 * addresses that callers finish with query values, a log folder path and string keys. Classes read
 * them unqualified by implementing the interface, as the add-contact dialog does when it names a
 * font constant bare. Literal strings here are compile-time constants copied into each caller's
 * class file, so changing one needs those callers recompiled; the fonts, formats and log path are
 * objects or computed values read at run time instead.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Holds fields only; every interface field is implicitly public, static and final, so the repeated
 * modifiers change nothing.
 */
public interface CL_Constants
{
	public static final String        VERSION          = "2026.5.20";
	public static final String        SOFTWARE         = "FastSmser";
	/**
	 * The prefixes are separate literals; the key strings below and the advertising address spell
	 * their own prefix out in full, so editing a prefix here does not change them.
	 */
	public static final String        PREFIX1          = "FS";
	public static final String        PREFIX2          = "TW";
	public static final String        PREFIX3          = "TH";
	/**
	 * Each font is created once when the interface is initialized; if the named family is not
	 * installed, AWT substitutes a default font, so text still renders but glyph coverage and
	 * metrics may differ. Sizes are in points, up to 62 for plain and 48 for bold.
	 */
	public static final Font          FONT_ARIAL_PLAIN_8  = new Font( "Arial Unicode MS", Font.PLAIN, 8 );                                            
	public static final Font          FONT_ARIAL_PLAIN_11 = new Font( "Arial Unicode MS", Font.PLAIN, 11 );                                            
	public static final Font          FONT_ARIAL_PLAIN_14 = new Font( "Arial Unicode MS", Font.PLAIN, 14 );                                            
	public static final Font          FONT_ARIAL_PLAIN_16 = new Font( "Arial Unicode MS", Font.PLAIN, 16 );                                            
	public static final Font          FONT_ARIAL_PLAIN_62 = new Font( "Arial Unicode MS", Font.PLAIN, 62 );                                            
	public static final Font          FONT_ARIAL_BOLD_8   = new Font( "Arial Unicode MS", Font.BOLD, 8 );                                            
	public static final Font          FONT_ARIAL_BOLD_10  = new Font( "Arial Unicode MS", Font.BOLD, 10 );                                            
	public static final Font          FONT_ARIAL_BOLD_11  = new Font( "Arial Unicode MS", Font.BOLD, 11 );                                            
	public static final Font          FONT_ARIAL_BOLD_14  = new Font( "Arial Unicode MS", Font.BOLD, 14 );                                            
	public static final Font          FONT_ARIAL_BOLD_16  = new Font( "Arial Unicode MS", Font.BOLD, 16 );                                            
	public static final Font          FONT_ARIAL_BOLD_18  = new Font( "Arial Unicode MS", Font.BOLD, 18 );                                            
	public static final Font          FONT_ARIAL_BOLD_20  = new Font( "Arial Unicode MS", Font.BOLD, 20 );                                            
	public static final Font          FONT_ARIAL_BOLD_24  = new Font( "Arial Unicode MS", Font.BOLD, 24 );                                            
	public static final Font          FONT_ARIAL_BOLD_32  = new Font( "Arial Unicode MS", Font.BOLD, 32 );                                            
	public static final Font          FONT_ARIAL_BOLD_48  = new Font( "Arial Unicode MS", Font.BOLD, 48 );                                            
	public static final Font          FONT_COURIER_PLAIN_12 = new Font( "Courier", Font.PLAIN, 12 );                                              
	/**
	 * HH is the 24-hour field from 00 to 23, mm minutes, ss seconds, MM the month and dd the day;
	 * every field is zero-padded, so HH:mm always gives five characters, such as 09:05.
	 */
	public static final DateFormat    DATEFORMATHHmm        = new SimpleDateFormat( "HH:mm" );                                                    
	public static final DateFormat    DATEFORMATHHmmss      = new SimpleDateFormat( "HH:mm:ss" );                                                 
	/**
	 * Month then four-digit year with no separator, so the result is always six digits.
	 */
	public static final DateFormat    DATEFORMATMMyyyy      = new SimpleDateFormat( "MMyyyy" );                                                   
	public static final DateFormat    DATEFORMATyyyyMMdd    = new SimpleDateFormat( "yyyyMMdd" );                                                 
	/**
	 * Field order is year, then day, then month: for day 4 of month 11 this gives the year
	 * followed by 0411, while yyyyMMdd gives 1104, so text in this form does not sort in time
	 * order.
	 */
	public static final DateFormat    DATEFORMATyyyyddMM    = new SimpleDateFormat( "yyyyddMM" );                                                 
	/**
	 * The slash forms differ only in whether month or day comes first; 03/04 followed by a year
	 * parses to different days under the two, and nothing in the text shows which was meant.
	 */
	public static final DateFormat    DATEFORMATMMddyyyy    = new SimpleDateFormat( "MM/dd/yyyy" );                                               
	public static final DateFormat    DATEFORMATddMMyyyy    = new SimpleDateFormat( "dd/MM/yyyy" );                                               
	public static final DateFormat    DATEFORMATMMddyyyyHHmm = new SimpleDateFormat( "MM/dd/yyyy HH:mm" );                                       
	public static final DateFormat    DATEFORMATddMMyyyyHHmm = new SimpleDateFormat( "dd/MM/yyyy HH:mm" );                                       
	public static final DateFormat    DATEFORMATMMddyyyyHHmmss = new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss" );                                  
	public static final DateFormat    DATEFORMATddMMyyyyHHmmss = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss" );                                  
	/**
	 * The compact forms pack date and time into 12 or 14 digits with no separators, and the ddMM
	 * variants keep the day-before-month order described above.
	 */
	public static final DateFormat    DATEFORMATyyyyMMddHHmm = new SimpleDateFormat( "yyyyMMddHHmm" );                                            
	public static final DateFormat    DATEFORMATyyyyddMMHHmm = new SimpleDateFormat( "yyyyddMMHHmm" );                                            
	public static final DateFormat    DATEFORMATyyyyMMddHHmmss = new SimpleDateFormat( "yyyyMMddHHmmss" );                                        
	public static final DateFormat    DATEFORMATyyyyddMMHHmmss = new SimpleDateFormat( "yyyyddMMHHmmss" );                                        
	/**
	 * Most addresses end with an empty LANGUAGE parameter, so callers append a language code; the
	 * install address ends with a bare question mark and takes its whole query from the caller.
	 */
	public static final String        URL_DOWNLOADS    = "https://www.vendor.example/downloads.aspx?LANGUAGE=";                                          
	public static final String        URL_EUROPESOFTWARES = "https://www.vendor.example/default.aspx?LANGUAGE=";                                         
	public static final String        URL_SOFTWARE     = "https://www.vendor.example/shareware-windows-macintosh-linux-solaris-fastsmser/fastsmser.aspx?LANGUAGE="; 
	public static final String        URL_INSTALL      = "https://activ.vendor.example/install.aspx?";                                                   
	public static final String        URL_SUPPORT      = "https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=";                      
	public static final String        URL_ADVERTISING  = "https://redirections.vendor.example/redirections.aspx?SOFTWARE=FS&LANGUAGE="; 
	/**
	 * This address names a fixed text file and takes no parameters; the relative path below ends
	 * in the same file name.
	 */
	public static final String        URL_UPGRADE      = "https://www.vendor.example/UPGRADE/fastsmser.txt";                                             
	public static final String        URL_TRANSLATE    = "https://www.vendor.example/translation-international-artificial-intelligence/ia_translation.aspx?LANGUAGE="; 
	public static final String        URL_IAMODELS     = "https://dwnld.vendor.example/iamodels.aspx?LANGUAGE=";                                         
	public static final String        PATH_UPGRADE     = "Upgrade/fastsmser.txt";                                                            
	/**
	 * Computed once, when the interface's fields are initialized, by appending the folder name to
	 * what CL_Path.getDefault() returns at that moment; the trailing slash lets callers append a
	 * file name directly.
	 */
	public static final String        PATH_LOG         = CL_Path.getDefault() + "Logs/";                                                     
	/**
	 * Each key is a distinct literal beginning with FS; as compile-time constants, a changed value
	 * reaches other classes only once they are recompiled.
	 */
	public static final String        LIMITKEY         = "FSLIMITKEY";                                                            
	public static final String        KEY              = "FSKEY";                                                                 
	public static final String        YEARKEY          = "FSYEARKEY";                                                             
	public static final String        OKKEY            = "FSOKKEY";                                                               
	public static final String        NAMEKEY          = "FSNAMEKEY";                                                             
	public static final String        LICENCEKEY       = "FSLICENCEKEY";                                                            
	public static final String        HTTPKEY          = "FSHTTPKEY";                                                            
	public static final String        DECLAREDKEY      = "FSDECLAREDKEY";                                                           
  public static final String        PIRATEKEY        = "FSPIRATEKEY";
}
