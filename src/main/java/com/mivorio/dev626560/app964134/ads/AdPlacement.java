/*
 * Names where an ad may be shown; CONTENT is the only slot.
 */
package com.mivorio.dev626560.app964134.ads;

public enum AdPlacement {
	CONTENT
}
