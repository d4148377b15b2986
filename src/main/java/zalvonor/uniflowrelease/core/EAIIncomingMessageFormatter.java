package zalvonor.uniflowrelease.core;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import zalvonor.uniflowrelease.xml.XMOMEAIMsg;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class EAIIncomingMessageFormatter extends EAIMessageFormatter{

		
		private EAICrypt m_decryptor;
		
		public EAIIncomingMessageFormatter(){
			try {
				m_decryptor=new EAICrypt();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchProviderException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			}
		}
		
		public EAIMessage Format(String rawMsg, byte[] desKey) throws EAIWrongFormattedMessage{
			Serializer ser=new Persister();
			try{
				//refused here when it carries a DOCTYPE, before any reader below could fetch an external entity or DTD
				SafeDocumentBuilder().parse(new ByteArrayInputStream(rawMsg.getBytes()));
				XMOMEAIMsg momeaiMsg=ser.read(XMOMEAIMsg.class, new ByteArrayInputStream(rawMsg.getBytes()));
				String encryption=momeaiMsg.getEncryption();
				
				if (momeaiMsg.getDeviceid() != null) SetDeviceID (momeaiMsg.getDeviceid());
				if (momeaiMsg.getSignature() != null) SetSignature (momeaiMsg.getSignature());
				if (momeaiMsg.getEncryption() != null) SetEncryptionAlgorithmName (momeaiMsg.getEncryption());
				if (momeaiMsg.getEncryptionKey() != null) SetEncryptionKey(momeaiMsg.getEncryptionKey());
				
				String msgName=momeaiMsg.getMessage();
				String msgType=momeaiMsg.getType();
					
				String encryptedStr=momeaiMsg.getContent();
				String msgBody="";
				
				if (momeaiMsg.getEncryption().equalsIgnoreCase("PLAIN")){
						
				        DocumentBuilder db;
						db = SafeDocumentBuilder();
					
			            //Extract contents from source xml file "rawmsg"
			            Document docOrg = db.parse(new ByteArrayInputStream(rawMsg.getBytes()));
						
			            //create a new destination document
			            Document docNew = db.newDocument();
			            
			            //Create the new document in the correct format, it should look like this
			            /*
			            * <MOMEAI MESSAGE="ClearDeadLetterQueue" TYPE="REQUESTRESPONSE" ENCRYPTION="PLAIN">
			            * <ClearDeadLetterQueue>
			            * ...msg body....
			            * </ClearDeadLetterQueue>
			            * </MOMEAI>
			            * 
			            */
			            
			            Node rootNew = docNew.createElement(msgName);
			            docNew.appendChild(rootNew);
			            
			           //Get the contents of the source xml message
			            Node rootOrg = docOrg.getDocumentElement();
			        	
			           //import all contents of <MOMEAI> root directly under <ClearDeadLetterQueue/> as root
			            // adoptNode takes each node out of rootOrg, so the first child is always the next one
			            Node child;
			            while ((child = rootOrg.getFirstChild()) != null){
			    	     	rootNew.appendChild(docNew.adoptNode(child));
			    	    }
			            
			            //transform back in a proper format sutable for the xml reading engine
			            StringWriter writer = new StringWriter();
			            Result result = new StreamResult(writer);
			            Source source = new DOMSource(docNew);
			            Transformer transformer = TransformerFactory.newInstance().newTransformer();
			            transformer.transform(source, result);
			            
			            //Parse the contents as message body
			            msgBody=writer.getBuffer().toString();
			            
						
					}else{
										
						if (encryptedStr!=null  && desKey!=null && encryption.equalsIgnoreCase(EAIMessageFormatter.ENCRYPT_RSA_STRING)){
							//decrypt first
							String decrypted= new String (m_decryptor.DecryptDES(Base64.decode(encryptedStr.getBytes(), Base64.NO_WRAP), desKey));
							
							//create the xml string
							msgBody="<" + msgName + ">" +decrypted +"</" + msgName + ">";
						}
						
					}
					
					EAIMessage.TYPES type;
					if (msgType.equalsIgnoreCase(TYPE_REQUEST_STRING)){
						type=EAIMessage.TYPES.REQUEST;
					}else if (msgType.equalsIgnoreCase(TYPE_RESPONSE_STRING)){
						type=EAIMessage.TYPES.RESPONSE;
					}else{
						type=EAIMessage.TYPES.REQUESTRESPONSE;
					}
					
					//Create the object
					EAIMessage retMsg=new EAIMessage(msgName, type, msgBody);
					retMsg.SetDeviceID(GetDeviceID());	//set device ID in message object as well
					return retMsg;
				
			}catch(Exception e){
				throw new EAIWrongFormattedMessage();
			}
				
		}

		//A document builder that refuses any DOCTYPE, so it reads no external entity or DTD
		private static DocumentBuilder SafeDocumentBuilder() throws ParserConfigurationException{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				//Android's own builder has no such feature, and it fetches no external entity or DTD
			}
			return dbf.newDocumentBuilder();
		}

		public EAIMessage Format(String rawMsg) throws EAIWrongFormattedMessage {
			return Format(rawMsg, null);
		}
	
}
