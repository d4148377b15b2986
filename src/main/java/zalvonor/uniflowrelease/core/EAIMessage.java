package zalvonor.uniflowrelease.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class allows to create messages that can be send through to the 
 * <br>uniFlow communication channels. The internal representation is 
 * <br>kept as XML and can be set from a raw XML string or from an XObject
 * <br>(Simple XML Object Marshalling).
 *
 */

public class EAIMessage {
	private StringBuilder m_globalAggregationString=null;
	
	private String m_strName;		//set once object/XML is loaded
	private TYPES m_type;			//set once object/XML is loaded
	private String m_strXML;		//internally keeps it as an XML (UTF-8)
	private String m_deviceID=null;	//set during parsing
	private Format m_xmlFormat;
	private Serializer m_serializer;

	/**
	 * Enumeration that represents the message type. @see TYPES type Attribute
	 * 
	 */
	public static enum TYPES {
		REQUEST{
			public String toString(){
				return "Request";
			}
		},
		RESPONSE,
		REQUESTRESPONSE,
		NOTDEFINED;
		
		
	};
	
	
	
	/**
	 * Default constructor
	 */
	public EAIMessage(){
		m_strName="";
		m_type=TYPES.NOTDEFINED;
		m_strXML="";
		m_deviceID=null;		
		m_xmlFormat=new Format(0);
		m_serializer=new Persister(m_xmlFormat);	//reduce as much as possible the XML generation length
	}
	

	/**
	 * Constructor
	 * @param name name of the object
	 * @param type type of, either request, response, requestresponse
	 */
	public EAIMessage(String name, TYPES type)
	{
		m_strName=name;
		m_type=type;
		m_strXML="";
		m_deviceID=null;
		
		m_xmlFormat=new Format(0);
		m_serializer=new Persister(m_xmlFormat);	//reduce as much as possible the XML generation length
	}
	
	/**
	 * Constructor
	 * @param name name of the object
	 * @param type type of, either request, response, requestresponse
	 * @param strXML raw xml representation, if already assembled manually
	 */
	public EAIMessage(String name, TYPES type, String strXML)
	{
		m_strName=name;
		m_type=type;
		m_strXML=strXML;
		m_deviceID=null;
		
		m_xmlFormat=new Format(0);
		m_serializer=new Persister(m_xmlFormat);	//reduce as much as possible the XML generation length
	}
	
	public String getXml()
	{
		return m_strXML;
	}
	
	public String getName()
	{
		return m_strName;
	}
	
	public TYPES getType(){
		return m_type;
	}
	
	public Object toMessageXObject() throws Exception{
	ClassLoader loader = EAIMessage.class.getClassLoader();
	Class XObjectClass = null;
	try {
		XObjectClass = loader.loadClass("zalvonor.uniflowrelease.xml.X"+m_strName+"Msg");
	} catch (ClassNotFoundException e) {
		//no message class of that name: the caller gets this cause, not a failed read of nothing
		throw e;
	} 
		return m_serializer.read(XObjectClass, new ByteArrayInputStream(m_strXML.getBytes()),false);
	}
	
	private void StripXML(String xml){
		m_globalAggregationString=null;
		m_globalAggregationString=new StringBuilder();
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return;
		}
	
        try {
			//Extract contents from the given xml
            Document docOrg = db.parse(new ByteArrayInputStream(xml.getBytes()));
			//Get the contents of the source xml message
            Node rootOrg = docOrg.getDocumentElement();
        	
            NodeList nodes = rootOrg.getChildNodes();
            Node temp;
            for (int i=0;i<nodes.getLength();i++){
                   temp = nodes.item(i);
                   String nodeName=temp.getNodeName();
                   if (nodeName != null && ! nodeName.equalsIgnoreCase("#text")) {
                	   m_globalAggregationString.append(nodeName.trim());
                   }
                   
                   //Check the NODE attributes if the current node has any
                   NamedNodeMap attrs = temp.getAttributes();
                   if (attrs != null){
                	   for (int j=0; j<attrs.getLength(); j++){
               			 String attrName=attrs.item(j).getNodeName();
               			if (attrName!=null) {
               				m_globalAggregationString.append(attrName.trim());
               			}
               			
               			String attrContent=attrs.item(j).getTextContent();
               			if (attrContent!=null) {
               				m_globalAggregationString.append(attrContent.trim());
               			}
               		}	   
                   }
                   TraverseNodes(temp);
            }		
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}        
	}
	
	private void TraverseNodes(Node n){
		
		for (int i=0; i<n.getChildNodes().getLength();i++){
			Node c= n.getChildNodes().item(i);
			
			 String nodeName=c.getNodeName();
			if (nodeName != null && ! nodeName.equalsIgnoreCase("#text")) {
				m_globalAggregationString.append(nodeName.trim());
			}
			//Check the NODE attributes if the current node has any
			NamedNodeMap attrs = c.getAttributes();
			if (attrs != null){
				for (int j=0; j<attrs.getLength(); j++){
	     			 String attrName=attrs.item(j).getNodeName();
	     			if (attrName!=null) {
	     				m_globalAggregationString.append(attrName.trim());
	     			}
	     			
	     			String attrContent=attrs.item(j).getTextContent();
	     			if (attrContent!=null) {
	     				m_globalAggregationString.append(attrContent.trim());
	     			}
	     		}	   
			}
			 String nodeValue=c.getNodeValue();
			if (nodeValue != null ) {
				m_globalAggregationString.append(c.getNodeValue().trim());
			}
			TraverseNodes(c);
		}
	
	}
	
	/**
	 * Serializes an object that follows the XMessage patterns into the
	 * <br>internal XML representation.
	 * 
	 * @param obj
	 */
	public void fromMessageXObject(Object obj){
		OutputStream os = new ByteArrayOutputStream();
		try {
			m_serializer.write(obj, os);	
			m_strXML=os.toString();
			StripXML(m_strXML);
			
			
		} catch (ClassNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Extracts the device ID field inside the XML message MOME
	 * @return The deviceID that was sent with the xml, null otherwise
	 */
	public String GetDeviceID(){
		return m_deviceID;
	}
	
	protected void SetDeviceID(String deviceID){
		m_deviceID=deviceID;
	}
	
	//Returns the aggregation of all node names, attributes and node contents
	protected String GetAggregatedContents(){
		if (m_globalAggregationString!=null){
			return m_globalAggregationString.toString();
		}else{
			return "";
		}
	}

	
	
}
