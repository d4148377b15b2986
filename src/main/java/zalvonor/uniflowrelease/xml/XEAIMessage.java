/*
 * Declares an empty interface with no members, usable as a shared type marker.
 */
package zalvonor.uniflowrelease.xml;

public interface XEAIMessage { }
