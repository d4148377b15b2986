/*
 * Maps a GetJobListResult reply with the Simple XML library. It holds an optional BALANCE text and
 * an optional PRINTJOBS block. That block's inline PRINTJOB entries each describe one job by name,
 * staple, hole punch and duplex settings, spool time, price, color, copies, pages, format, user,
 * page range and an id. The root sets strict to false, so unknown content under GetJobListResult
 * does not fail a read. Every field in the tree is optional and every value is a String, so a
 * sparse reply reads with nulls instead of failing, and number parsing is left to callers.
 */
package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GetJobListResult", strict = false)
public class XGetJobListResultMsg {

    /**
     * Balance arrives as text and is not parsed here; null means the reply had no BALANCE element.
     */
    @Element(name = "BALANCE", required = false)
    protected String balance;
    /**
     * Null when the reply has no PRINTJOBS element, so check it before calling getPRINTJOB().
     */
    @Element(name = "PRINTJOBS", required = false)
    protected PRINTJOBS printjobs;

    public String getBALANCE() {
        return balance;
    }

    public void setBALANCE(String value) {
        this.balance = value;
    }

    /**
     * Gets the value of the printjobs property.
     */
    public PRINTJOBS getPRINTJOBS() {
        return printjobs;
    }

    /**
     * Sets the value of the printjobs property.
     */
    public void setPRINTJOBS(PRINTJOBS value) {
        this.printjobs = value;
    }

    public static class PRINTJOBS {

        /**
         * Inline job list directly under PRINTJOBS. It is left null on read when there are no
         * jobs, which getPRINTJOB() turns into an empty list.
         */
        @ElementList(inline = true,name = "PRINTJOB", required = false)
        protected List<PRINTJOB> printjob;
        /**
         * Unlike the cost center reply, both count attributes are optional here, so either getter
         * may return null.
         */
        @Attribute(name = "numElements",required = false)
        protected String numElements;
        @Attribute(name = "totalElements",required = false)
        protected String totalElements;

        /**
         * Creates and keeps an empty list when reading found no jobs, and returns the field
         * itself, so jobs added to it are written with the reply.
         */
        public List<PRINTJOB> getPRINTJOB() {
            if (printjob == null) {
                printjob = new ArrayList<>();
            }
            return this.printjob;
        }

        public String getNumElements() {
            return numElements;
        }

        public void setNumElements(String value) {
            this.numElements = value;
        }

        public String getTotalElements() {
            return totalElements;
        }

        public void setTotalElements(String value) {
            this.totalElements = value;
        }

        /**
         * Every child element and the id attribute may be missing, so a job read with none of them
         * is still an entry, with every field null.
         */
        public static class PRINTJOB {

            @Element(name = "NAME", required = false)
            protected String name;
            /**
             * STAPLE, HOLEPUNCH and DUPLEX are plain strings rather than booleans, so callers
             * compare the text and must allow null.
             */
            @Element(name = "STAPLE", required = false)
            protected String staple;
            @Element(name = "HOLEPUNCH", required = false)
            protected String holepunch;
            @Element(name = "DUPLEX", required = false)
            protected String duplex;
            /**
             * SPOOLTIME and PRICE are kept as raw text. No date or number parsing happens in this
             * class, so their format is whatever the reply carried.
             */
            @Element(name = "SPOOLTIME", required = false)
            protected String spooltime;
            @Element(name = "PRICE", required = false)
            protected String price;
            @Element(name = "COLOR", required = false)
            protected String color;
            @Element(name = "COPIES", required = false)
            protected String copies;
            @Element(name = "PAGES", required = false)
            protected String pages;
            @Element(name = "FORMAT", required = false)
            protected String format;
            @Element(name = "USER", required = false)
            protected String user;
            @Element(name = "PAGERANGE", required = false)
            protected String pagerange;
            /**
             * The id is an attribute on PRINTJOB, not a child element, and is optional like the
             * rest.
             */
            @Attribute(name = "id",required = false)
            protected String id;

            public String getUSER() {
                return user;
            }

            public String getPagerange(){
                return pagerange;
            }

            public void setUSER(String value) {
                this.user = value;
            }

            public String getNAME() {
                return name;
            }

            public void setNAME(String value) {
                this.name = value;
            }

            public String getFORMAT() {
                return format;
            }

            public void setFORMAT(String value) {
                this.format = value;
            }

            public String getPAGES() {
                return pages;
            }

            public void setPAGES(String value) {
                this.pages = value;
            }

            public String getCOPIES() {
                return copies;
            }

            public void setCOPIES(String value) {
                this.copies = value;
            }

            public String getCOLOR() {
                return color;
            }

            public void setCOLOR(String value) {
                this.color = value;
            }

            public String getPRICE() {
                return price;
            }

            public void setPRICE(String value) {
                this.price = value;
            }

            public String getSPOOLTIME() {
                return spooltime;
            }

            public void setSPOOLTIME(String value) {
                this.spooltime = value;
            }

            public String getDUPLEX() {
                return duplex;
            }

            public void setDUPLEX(String value) {
                this.duplex = value;
            }

            public String getHOLEPUNCH() {
                return holepunch;
            }

            public void setHOLEPUNCH(String value) {
                this.holepunch = value;
            }

            public String getSTAPLE() {
                return staple;
            }

            public void setSTAPLE(String value) {
                this.staple = value;
            }

            public String getId() {
                return id;
            }

            public void setId(String value) {
                this.id = value;
            }

        }
    }
}
