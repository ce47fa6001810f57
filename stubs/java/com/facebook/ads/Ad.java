// Stand-in for the Audience Network SDK's Ad marker interface.
package com.facebook.ads;

public interface Ad {
}
