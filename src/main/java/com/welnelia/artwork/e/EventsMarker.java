/*
 * Empty marker class in the artwork events package, with no members.
 */
package com.welnelia.artwork.e;

public class EventsMarker {
}
