package zalvonor.uniflowrelease.core;

/**
 * The Exception which should be thrown, if received Message is not formatted correctly
 */
public class EAIWrongFormattedMessage extends Exception
{
    /**
     * A fixed value keeps serialized instances compatible when this class is recompiled.
     */
    private static final long serialVersionUID = 809310759393468102L;
}
