/*
 * Maps the AttemptLoginWith XML element. Its three children, USER, COSTCENTERPATH and BALANCE, are
 * each optional and read as null when absent. Each child is a nested class with attribute fields,
 * and COSTCENTERPATH also carries a repeated list of COSTCENTER entries. Every value, the amount
 * included, is held as a string for the caller to convert.
 */
package zalvonor.uniflowrelease.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * No strict = false here, so Simple's strict default applies; EAIMessage still reads with strict
 * off, so an element it has no field for is skipped.
 */
@Root(name = "AttemptLoginWith")
public class XAttemptLoginWithMsg
{

    @Element(name = "USER", required = false)
    protected USER user;
    @Element(name = "COSTCENTERPATH", required = false)
    protected COSTCENTERPATH costcenterpath;
    @Element(name = "BALANCE", required = false)
    protected BALANCE balance;

    public USER getUSER() 
    {
        return user;
    }

    public void setUSER(USER value) 
    {
        this.user = value;
    }

    public COSTCENTERPATH getCOSTCENTERPATH() 
    {
        return costcenterpath;
    }

    public void setCOSTCENTERPATH(COSTCENTERPATH value) 
    {
        this.costcenterpath = value;
    }

    public BALANCE getBALANCE() 
    {
        return balance;
    }

    public void setBALANCE(BALANCE value) 
    {
        this.balance = value;
    }
    
    public static class BALANCE 
    {
        /**
         * Amount must be present; currency may be missing and then reads as null.
         */
        @Attribute(name = "amount",required = true)
        protected String amount;
        @Attribute(name = "currency",required = false)
        protected String currency;

        public String getAmount() 
        {
            return amount;
        }

        public void setAmount(String value) 
        {
            this.amount = value;
        }

        public String getCurrency() 
        {
            return currency;
        }

        public void setCurrency(String value) 
        {
            this.currency = value;
        }

    }
    
    public static class COSTCENTERPATH 
    {
        /**
         * Element count held as text; the list below is filled from the COSTCENTER children
         * themselves.
         */
        @Attribute(name = "numElements", required = false)
        protected String numElements;
        /**
         * Inline, so each COSTCENTER sits directly inside COSTCENTERPATH. With none present the
         * field stays null until getCOSTCENTER creates an empty list.
         */
        @ElementList(inline = true, name = "COSTCENTER", required = false)
        protected List<COSTCENTER> costcenter;

        public List<COSTCENTER> getCOSTCENTER() 
        {
            if (costcenter == null) 
            {
                costcenter = new ArrayList<COSTCENTER>();
            }
            return this.costcenter;
        }

        public String getNumElements() 
        {
            return numElements;
        }

        public void setNumElements(String value) 
        {
            this.numElements = value;
        }

        public static class COSTCENTER 
        {
            /**
             * Required by Simple's default, so every COSTCENTER needs an id.
             */
            @Attribute(name = "id")
            protected String id;

            public String getId() 
            {
                return id;
            }

            public void setId(String value) 
            {
                this.id = value;
            }

        }

    }
    
    public static class USER 
    {
        /**
         * A USER element that is present must carry an id attribute.
         */
        @Attribute(name = "id")
        protected String id;

        public String getId() 
        {
            return id;
        }

        public void setId(String value) 
        {
            this.id = value;
        }

    }

}
