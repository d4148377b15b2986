package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Non-strict root, so unknown children or attributes of ReleaseJobList are skipped instead of
 * failing the read.
 */
@Root(name="ReleaseJobList", strict=false)
public class XReleaseJobListMsg 
{

	/**
	 * Required: PRINTJOBS must be present even when it holds no jobs.
	 */
	@Element(name="PRINTJOBS")
	protected PRINTJOBS printjobs;

	
	/**
	 * Gets the value of the printjobs property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PRINTJOBS }
	 *     
	 */
	public PRINTJOBS getPRINTJOBS() {
	    return printjobs;
	}

	/**
	 * Sets the value of the printjobs property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PRINTJOBS }
	 *     
	 */
	public void setPRINTJOBS(PRINTJOBS value) {
	    this.printjobs = value;
	}

	
	/**
	 * Holds the jobs and two optional attributes. numElements is raw text and is not checked
	 * against the number of PRINTJOB entries.
	 */
	public static class PRINTJOBS {

	    /**
	     * Inline and optional: PRINTJOB elements appear directly inside PRINTJOBS, and an empty
	     * PRINTJOBS is valid.
	     */
	    @ElementList(inline=true, required=false, name="PRINTJOB")
	    protected List<PRINTJOB> printjob;
	    
	    @Attribute(name="numElements", required=false)
	    protected String numElements;
	    
	    @Attribute(name="PrinterID", required=false)
	    protected String printerID;

	    /**
	     * Gets the value of the printjob property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link List }
	     *     
	     */
	    public List<PRINTJOB> getPRINTJOB() {
	        // Never returns null. The returned list is the live field, so jobs are added to it
	        // directly.
	        if (printjob == null) {
	            printjob = new ArrayList<>();
	        }
	        return this.printjob;
	    }

	    /**
	     * Gets the value of the numElements property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getNumElements() {
	        return numElements;
	    }

	    /**
	     * Sets the value of the numElements property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setNumElements(String value) {
	        this.numElements = value;
	    }

	    /**
	     * Gets the value of the printerID property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getPrinterID() {
	        return printerID;
	    }

	    /**
	     * Sets the value of the printerID property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setPrinterID(String value) {
	        this.printerID = value;
	    }

	    
	    
	    /**
	     * Every attribute is optional and left out on write when null. A job with only some of id,
	     * action and jobcode set still serializes.
	     */
	    public static class PRINTJOB {

	        @Attribute(name="id",required=false)
	        protected java.lang.String id;
	        
	        @Attribute(name="action",required=false)
	        protected java.lang.String action;
	        
	        @Attribute(name="jobcode",required=false)
	        protected java.lang.String jobcode;

	        /**
	         * Gets the value of the id property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public java.lang.String getId() {
	            return id;
	        }

	        /**
	         * Sets the value of the id property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setId(java.lang.String value) {
	            this.id = value;
	        }

	        /**
	         * Gets the value of the action property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public java.lang.String getAction() {
	            return action;
	        }

	        /**
	         * Sets the value of the action property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setAction(java.lang.String value) {
	            this.action = value;
	        }

	        /**
	         * Gets the value of the jobcode property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public java.lang.String getJobcode() {
	            return jobcode;
	        }

	        /**
	         * Sets the value of the jobcode property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setJobcode(java.lang.String value) {
	            this.jobcode = value;
	        }

	    }

	}

}
