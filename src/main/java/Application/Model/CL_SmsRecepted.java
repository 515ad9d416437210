/*
 * Stores received SMS records in one XML file, each as a RECORD element whose RSM_* children hold
 * the fields, directly under the root element. Every public method reopens the file, parses it
 * into a DOM tree, reads or edits that tree, and the writing methods pass the whole document to
 * transformXml, which overwrites the file. Nothing is shared between calls except the file path,
 * so each call sees whatever the last write left on disk. Errors are shown in a dialog rather than
 * thrown, so callers may get a partial list, a fallback ID or an unchanged file. makeBak checks
 * that the file parses before backing it up, and offers to restore the backup when it does not.
 */
package Application.Model;

import Bean.CL_BeanSmsRecepted;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_SmsRecepted implements CL_Constants
{
	/**
	 * Built once when the class loads; every method reads and writes this one file, and makeBak
	 * adds ".bak" to the same path for the backup copy.
	 */
	private static String XMLFILE = CL_Path.getDefault() + "XML/" + "SMSRECEPTED.XML";

	public CL_SmsRecepted()
	{
	}
	
	/**
	 * Returns at once when the store file does not exist. Otherwise it parses the file, and on
	 * success copies it to the .bak path with CL_File.copy. Any exception, a parse error included,
	 * leads to an error dialog and then a Yes/No question about restoring the store from the
	 * backup.
	 */
	public static void makeBak()
	{
		if( !new File(XMLFILE).exists() )
			return;
		
		FileInputStream fis = null;
		
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
		    
		    DOMParser prsr = new DOMParser();
		    prsr.parse(src);
		    		    
		    // Parsing succeeds only if the file is valid; only then is it backed up
		    Document doc = prsr.getDocument();		   
	        doc.getDocumentElement().getChildNodes();
	        
	        // Closes the input before the copy so the file is not held open while it is copied;
	        // fis is set to null so the finally block does not close it again.
	        if( fis != null )
	        {
				try 	{ fis.close(); } catch( Exception e ) { ; }
				fis = null;
			}
		        
		    CL_File.copy(new File(XMLFILE), new File(XMLFILE+".bak"));
		}
		catch( Exception e )
		{
			// The stream is released here, before the dialogs, because the restore at the end of
			// this block writes over the same file.
			if( fis != null )
			{
				try 	{ fis.close(); } catch( Exception ee ) { ; }
				fis = null;
			}
		    CL_OptionPane.showMessageDialog(null
				   							,"[" + new File(XMLFILE).getPath() + "][.bak]" 
				                            ,"FastSmser"
										    ,JOptionPane.ERROR_MESSAGE);
		    // Answering No or closing the dialog ends the whole process. Answering Yes overwrites the
		    // store with the backup, without checking that the backup parses.
		    if( JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog(null
		    				  													,"[" + new File(XMLFILE).getName() + ".bak]>>>[" + new File(XMLFILE).getName() + "] ?"
		    				 													,"FastSmser"
		    				  													,JOptionPane.YES_NO_OPTION) )
	        	System.exit(0);
		    CL_File.copy(new File(XMLFILE+".bak"), new File(XMLFILE));
		} finally 
		{
			if( fis != null )
			{
				try 	{ fis.close(); } catch( Exception ee ) { ; }
				fis = null;
			}
		}
	}
	
	/**
	 * Returns the highest RSM_ID found plus one, so IDs 3, 7 and 5 give 8 and a store with no
	 * records gives 1. After the largest ID is deleted, it can be handed out again: deleting 8 and
	 * adding a record yields 8. If the file is missing or an RSM_ID is not an integer, a dialog is
	 * shown and the result is the maximum seen before the failure plus one.
	 */
	public static int nextID()
	{
		int iMaxID = 0;
		
		FileInputStream fis = null;
		
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
		    
		    DOMParser prsr = new DOMParser();
		    prsr.parse(src);
		    		    
		    Document doc = prsr.getDocument();		   
	        NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
	        
	        for (int k = 0; k < messagesChildren.getLength(); k++ )
	        {
	            if ( messagesChildren.item(k).getNodeName().equals("RECORD") )
	            {
	            	Node recordNode = messagesChildren.item(k);  
		            NodeList recordChildren = recordNode.getChildNodes();
		            for (int l = 0; l < recordChildren.getLength(); l++ )
			        {
		            	// Every RSM_ID child of a record is checked, not only the first one, and
		            	// the text must parse as an int or the scan stops in the catch block.
		            	if ( recordChildren.item(l).getNodeName().equals("RSM_ID") )
		            		if( iMaxID < Integer.parseInt(recordChildren.item(l).getTextContent()) )
		            			iMaxID = Integer.parseInt(recordChildren.item(l).getTextContent());
			        }
		      	}
	      	}
		} catch( Exception e )
		{
		    CL_OptionPane.showMessageDialog(null
		    							,e.getMessage()+ " [" + new File(XMLFILE).getName() + "]"
		   								,"FastSmser"
									    ,JOptionPane.ERROR_MESSAGE);
		} finally
		{
			if( fis != null )
			{
				try 	{ fis.close(); } catch( Exception ee ) { ; }
				fis = null;
			}
		}
		
		return iMaxID+1;
	}
	
	/**
	 * Builds a RECORD with nine children in a fixed order, RSM_ID first, appends it to the root
	 * and rewrites the whole file. updateRecordByID only changes fields that come after RSM_ID, so
	 * that order must be kept.
	 */
	public static void addRecord(CL_BeanSmsRecepted _bre)
	{
		FileInputStream fis = null;
		
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            
		    DOMParser prsr = new DOMParser();
		    prsr.parse(src);
            
            Document doc = prsr.getDocument();            
	        Node itemChild = doc.createElement("RECORD");
	        
	        	Node item = doc.createElement("RSM_ID");
	            itemChild.appendChild(item);
	            // nextID opens and parses the file a second time on its own. The file has not been
	            // rewritten yet, so it sees the same records as doc and returns their maximum ID
	            // plus one.
	            Node value = doc.createTextNode(nextID()+"");
	            item.appendChild(value);

	        	item = doc.createElement("RSM_ISBINARY");
		        itemChild.appendChild(item);
		        // Appending "" turns the value into text. For a reference value that is null, the
		        // stored text becomes the four letters null instead of the call failing.
		        value = doc.createTextNode(_bre.getIsBinary()+"");
		        item.appendChild(value);
	        
		        item = doc.createElement("RSM_DATE");
		        itemChild.appendChild(item);
		        value = doc.createTextNode(_bre.getDate());
		        item.appendChild(value);		        
		        
	            item = doc.createElement("RSM_MESSAGE");
                itemChild.appendChild(item);
                value = doc.createTextNode(_bre.getMessage()+"");
                item.appendChild(value);
	        	
			    item = doc.createElement("RSM_PDU");
	            itemChild.appendChild(item);
	            value = doc.createTextNode(_bre.getPDU());
	            item.appendChild(value);
	        	
			    item = doc.createElement("RSM_STATE");
                itemChild.appendChild(item);
                value = doc.createTextNode(_bre.getState()+"");
                item.appendChild(value);
                
			    item = doc.createElement("RSM_SONDAGEID");
                itemChild.appendChild(item);
                value = doc.createTextNode(_bre.getSondageID()+"");
                item.appendChild(value);
                
			    item = doc.createElement("RSM_EMAILORFAXORSMS");
                itemChild.appendChild(item);
                // Always written as the constant 2, whatever the bean holds; updateRecordByID, by
                // contrast, writes the bean's getEmailOrFaxOrSms value.
                value = doc.createTextNode("2");
                item.appendChild(value);
                
                item = doc.createElement("RSM_GSM");
                itemChild.appendChild(item);
                value = doc.createTextNode(_bre.getEFS());
                item.appendChild(value);
            
            // Appends to the document's first child, which is the root element only when nothing
            // such as a comment or doctype comes before the root in the file.
            doc.getFirstChild().appendChild(itemChild);
            
            // Merges adjacent text nodes under the root before the tree is written out.
            doc.getDocumentElement().normalize();
            
            transformXml(doc);
                        
		}
		catch (Exception e)
		{
		    CL_OptionPane.showMessageDialog(null
		   								,e.getMessage()+ " [" + new File(XMLFILE).getName() + "]"
		   								,"FastSmser"
									    ,JOptionPane.ERROR_MESSAGE);
		} finally
		{
			if( fis != null )
			{
				try 	{ fis.close(); } catch( Exception ee ) { ; }
				fis = null;
			}
		}
	}
	
	/**
	 * Returns one bean per RECORD, in document order. A field whose element is absent keeps the
	 * bean's default, and child elements with other names are ignored.
	 */
	public static ArrayList<CL_BeanSmsRecepted> selectAll()
	{
		ArrayList<CL_BeanSmsRecepted> al = new ArrayList<CL_BeanSmsRecepted>();
		
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
		    
		    DOMParser prsr = new DOMParser();
		    prsr.parse(src);
		    		    
		    Document doc = prsr.getDocument();		   
	        NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
	        
	        for (int k = 0; k < messagesChildren.getLength(); k++ )
	        {
	            // Whitespace between elements is parsed into text nodes named "#text", so only the
	            // RECORD elements pass this test.
	            if ( messagesChildren.item(k).getNodeName().equals("RECORD") )
	            {
	            	Node recordNode = messagesChildren.item(k);  
		            NodeList recordChildren = recordNode.getChildNodes();
		            
			        CL_BeanSmsRecepted bc = new CL_BeanSmsRecepted();
			        // RSM_ISBINARY yields true only when its text is "true", case aside. Any
			        // non-numeric RSM_ID, RSM_STATE, RSM_SONDAGEID or RSM_EMAILORFAXORSMS throws,
			        // which ends the whole read. Beans already added are returned, but the bean
			        // being built is not.
			        for (int l = 0; l < recordChildren.getLength(); l++ )
			        {
			            if ( recordChildren.item(l).getNodeName().equals("RSM_ID") )
			            	bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
			            if ( recordChildren.item(l).getNodeName().equals("RSM_ISBINARY") )
			            	bc.setIsBinary(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
			            if ( recordChildren.item(l).getNodeName().equals("RSM_DATE") )
			            	bc.setDate(recordChildren.item(l).getTextContent());
			            if ( recordChildren.item(l).getNodeName().equals("RSM_MESSAGE") )
			            	bc.setMessage(recordChildren.item(l).getTextContent());
			            if ( recordChildren.item(l).getNodeName().equals("RSM_PDU") )
			            	bc.setPDU(recordChildren.item(l).getTextContent());
			            if ( recordChildren.item(l).getNodeName().equals("RSM_STATE") )
			            	bc.setState(Integer.parseInt(recordChildren.item(l).getTextContent()));
			            if ( recordChildren.item(l).getNodeName().equals("RSM_SONDAGEID") )
			            	bc.setSondageID(Integer.parseInt(recordChildren.item(l).getTextContent()));
			            if ( recordChildren.item(l).getNodeName().equals("RSM_EMAILORFAXORSMS") )
			            	bc.setEmailOrFaxOrSms(Integer.parseInt(recordChildren.item(l).getTextContent()));
			            if ( recordChildren.item(l).getNodeName().equals("RSM_GSM") )
			            	bc.setEFS(recordChildren.item(l).getTextContent());
			        }
			        al.add(bc);
	            }
	        }
		} catch( Exception e )
		{
		    CL_OptionPane.showMessageDialog(null
		    							,e.getMessage()+ " [" + new File(XMLFILE).getName() + "]"
		   								,"FastSmser"
									    ,JOptionPane.ERROR_MESSAGE);
		} finally
		{
			if( fis != null )
			{
				try 	{ fis.close(); } catch( Exception ee ) { ; }
				fis = null;
			}
		}
		
		return al;
	}

	/**
	 * Finds each RECORD whose RSM_ID text equals the bean's ID written in decimal and overwrites
	 * its known fields with the bean's values. When no record matches, the document is still
	 * rewritten, with no change.
	 */
	public static void updateRecordByID(CL_BeanSmsRecepted _bre)
	{
		FileInputStream fis = null;
		
		try
		{
			
			fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            
		    DOMParser prsr = new DOMParser();
		    prsr.parse(src);
            
		    Document doc = prsr.getDocument();
	        NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
	        for (int k = 0; k < messagesChildren.getLength(); k++ )
	        {
	            if ( messagesChildren.item(k).getNodeName().equals("RECORD") )
	            {
	        	     Node recordNode = messagesChildren.item(k);  
		             NodeList recordChildren = recordNode.getChildNodes();
		             // Reset for each record. It turns true on reaching a matching RSM_ID and
		             // stays true for the rest of that record, so only children after RSM_ID are
		             // overwritten; records written by addRecord have RSM_ID first.
		             boolean ok = false;
		             for (int l = 0; l < recordChildren.getLength(); l++ )
				     {
		            	 // The ID match compares text, so ID 7 matches "7" but not "07" or " 7".
		            	 // Every record that carries the same ID gets updated.
		            	 if (recordChildren.item(l).getNodeName().equals("RSM_ID"))
		            		 if( recordChildren.item(l).getTextContent().equals(_bre.getID()+"") )
		            			 ok = true;
		            	 if( ok ) if (recordChildren.item(l).getNodeName().equals("RSM_DATE"))
	            			 recordChildren.item(l).setTextContent(_bre.getDate());
		            	 if( ok ) if (recordChildren.item(l).getNodeName().equals("RSM_ISBINARY"))
	            			 recordChildren.item(l).setTextContent(_bre.getIsBinary()+"");
		            	 if( ok ) if (recordChildren.item(l).getNodeName().equals("RSM_DATE"))
	            			 recordChildren.item(l).setTextContent(_bre.getDate());
		            	 if( ok ) if (recordChildren.item(l).getNodeName().equals("RSM_MESSAGE"))
	            			 recordChildren.item(l).setTextContent(_bre.getMessage());
		            	 if( ok ) if (recordChildren.item(l).getNodeName().equals("RSM_PDU"))
	            			 recordChildren.item(l).setTextContent(_bre.getPDU());
		            	 if( ok ) if (recordChildren.item(l).getNodeName().equals("RSM_STATE"))
	            			 recordChildren.item(l).setTextContent(_bre.getState()+"");
		            	 if( ok ) if (recordChildren.item(l).getNodeName().equals("RSM_SONDAGEID"))
	            			 recordChildren.item(l).setTextContent(_bre.getSondageID()+"");
		            	 if( ok ) if (recordChildren.item(l).getNodeName().equals("RSM_EMAILORFAXORSMS"))
	            			 recordChildren.item(l).setTextContent(_bre.getEmailOrFaxOrSms()+"");
		            	 if( ok ) if (recordChildren.item(l).getNodeName().equals("RSM_GSM"))
	            			 recordChildren.item(l).setTextContent(_bre.getEFS());
				     }
	            }
	        }
	        transformXml(doc);
		} catch( Exception e )
		{
		    CL_OptionPane.showMessageDialog(null
		   								,e.getMessage()+ " [" + new File(XMLFILE).getName() + "]"
		   								,"FastSmser"
									    ,JOptionPane.ERROR_MESSAGE);
		} finally
		{
			if( fis != null )
			{
				try 	{ fis.close(); } catch( Exception ee ) { ; }
				fis = null;
			}
		}
	}
	
	/**
	 * Removes the RECORD whose RSM_ID text equals the given ID as a decimal string, then rewrites
	 * the file. An unknown ID leaves the records as they were, but the file is still rewritten.
	 */
	public static void deleteRecordByID(int _iID)
	{
		FileInputStream fis = null;
		
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
		    
		    DOMParser prsr = new DOMParser();
		    prsr.parse(src);
		    		    
		    Document doc = prsr.getDocument();		   
	        NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
	        
	        for (int k = 0; k < messagesChildren.getLength(); k++ )
	        {
	            if ( messagesChildren.item(k).getNodeName().equals("RECORD") )
	            {
	            	Node recordNode = messagesChildren.item(k);  
		            NodeList recordChildren = recordNode.getChildNodes();
		            for (int l = 0; l < recordChildren.getLength(); l++ )
			        {
		            	// The node is removed from the root while its own child list is still
		            	// being scanned. That list belongs to the removed node, so the inner loop
		            	// can still finish over it.
		            	if ( recordChildren.item(l).getNodeName().equals("RSM_ID") )
		            		if( recordChildren.item(l).getTextContent().equals(_iID+"") )
			            		messagesChildren.item(k).getParentNode().removeChild(messagesChildren.item(k));
			        }
		      	}
	      	}
	        
	        transformXml(doc);
		} catch( Exception e )
		{
		    CL_OptionPane.showMessageDialog(null
		    							,e.getMessage()+ " [" + new File(XMLFILE).getName() + "]"
		   								,"FastSmser"
									    ,JOptionPane.ERROR_MESSAGE);
		} finally
		{
			if( fis != null )
			{
				try 	{ fis.close(); } catch( Exception ee ) { ; }
				fis = null;
			}
		}
	}	
	
	/**
	 * Removes every RECORD child of the root, keeping the root element and any other nodes, then
	 * writes the emptied document back. nextID afterwards returns 1.
	 */
	public static void deleteAll()
	{
		FileInputStream fis = null;
		
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
		    
		    DOMParser prsr = new DOMParser();
		    prsr.parse(src);
		    		    
		    Document doc = prsr.getDocument();		   
	        NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
	        
	        for (int k = 0; k < messagesChildren.getLength(); k++ )
	        {
	            if ( messagesChildren.item(k).getNodeName().equals("RECORD") )
	            {
	            	messagesChildren.item(k).getParentNode().removeChild(messagesChildren.item(k));
	            	k--; // the list is live: the next node has moved into index k
	            }
	      	}
	        
	        transformXml(doc);
		} catch( Exception e )
		{
		    CL_OptionPane.showMessageDialog(null
		    							,e.getMessage()+ " [" + new File(XMLFILE).getName() + "]"
		   								,"FastSmser"
									    ,JOptionPane.ERROR_MESSAGE);
		} finally
		{
			if( fis != null )
			{
				try 	{ fis.close(); } catch( Exception ee ) { ; }
				fis = null;
			}
		}
	}	
	
	/**
	 * Serialises the whole document over the store file, using a transformer built with no
	 * stylesheet, so the tree is copied as it is. Failures are only shown in a dialog and not
	 * rethrown, so the calling method goes on as if the write had worked and the file may be left
	 * partly written.
	 */
	public static void transformXml(Document _document)
	{
		try
		{
			Source source = new DOMSource(_document);
    		File file = new File(XMLFILE);
            Result resultat = new StreamResult(file);

            TransformerFactory fabrique = TransformerFactory.newInstance();
            Transformer transformer = fabrique.newTransformer();
            // Indented output with UTF-8 in the XML declaration. Whitespace text nodes kept from
            // parsing are written back along with the records.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(source, resultat);
		}
		catch( Exception e )
		{
		    CL_OptionPane.showMessageDialog(null
		    							,e.getMessage()+ " [" + new File(XMLFILE).getName() + "]"
		   								,"FastSmser"
									    ,JOptionPane.ERROR_MESSAGE);
		}
	}
}
