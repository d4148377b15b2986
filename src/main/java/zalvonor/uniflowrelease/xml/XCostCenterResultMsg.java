/*
 * Maps a CostCenterResult XML reply with the Simple XML library. The root holds an optional
 * COSTCENTERS block. That block carries two counts as attributes and a run of COSTCENTER children.
 * Each child describes one cost center by name, description, number, two more text fields and an
 * id. A Simple Serializer fills the fields through the annotations, and callers read them back
 * through the getters. Every value is kept as a String, so any numeric or yes/no meaning is left
 * to the caller.
 */
package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Root is strict by default, but EAIMessage reads every message with strict off, so an unknown
 * element or attribute in a CostCenterResult reply is skipped instead of failing the read.
 */
@Root(name = "CostCenterResult")
public class XCostCenterResultMsg {

    /**
     * Optional, so when the reply has no COSTCENTERS element this field stays null and
     * getCOSTCENTERS() returns null; check it before asking for the list.
     */
    @Element(name = "COSTCENTERS", required = false)
    protected COSTCENTERS costcenters;

    public COSTCENTERS getCOSTCENTERS() {
        return costcenters;
    }

    public void setCOSTCENTERS(COSTCENTERS value) {
        this.costcenters = value;
    }

    public static class COSTCENTERS {

        /**
         * Inline list, so entries sit directly under COSTCENTERS with no wrapper element. When
         * none are present the field is left null, which getCOSTCENTER() hides.
         */
        @ElementList(inline = true,name = "COSTCENTER", required = false)
        protected List<COSTCENTER> costcenter;
        /**
         * Both count attributes use the default required setting. A COSTCENTERS element lacking
         * either one fails to read, and writing fails while either is null.
         */
        @Attribute(name = "numElements")
        protected String numElements;
        @Attribute(name = "totalElements")
        protected String totalElements;

        /**
         * Creates and stores an empty list on the first call when reading left the field null, so
         * the result is never null. It returns the field itself, so entries added to it are
         * written with the object.
         */
        public List<COSTCENTER> getCOSTCENTER() {
            if (costcenter == null) {
                costcenter = new ArrayList<>();
            }
            return this.costcenter;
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
         * Every child element and the id attribute are optional, so any field of a read entry may
         * be null.
         */
        public static class COSTCENTER {

            @Element(name = "NAME", required = false)
            protected String name;
            @Element(name = "DESCRIPTION", required = false)
            protected String description;
            @Element(name = "NUMBER", required = false)
            protected String number;
            @Element(name = "HASCHILDREN", required = false)
            protected String haschildren;
            @Element(name = "CANSELECT", required = false)
            protected String canselect;
            @Attribute(name = "id",required = false)
            protected String id;

            public String getNAME() {
                return name;
            }

            public void setNAME(String value) {
                this.name = value;
            }

            public String getDESCRIPTION() {
                return description;
            }

            public void setDESCRIPTION(String value) {
                this.description = value;
            }

            public String getNUMBER() {
                return number;
            }

            public void setNUMBER(String value) {
                this.number = value;
            }

            public String getHASCHILDREN() {
                return haschildren;
            }

            public void setHASCHILDREN(String value) {
                this.haschildren = value;
            }

            public String getCANSELECT() {
                return canselect;
            }

            public void setCANSELECT(String value) {
                this.canselect = value;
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
