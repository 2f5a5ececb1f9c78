/*
 * Declares no members; implementing it only adds a type.
 */
package com.leo.platformlib.business.request.engine;

public interface PreloadMarker {
}
