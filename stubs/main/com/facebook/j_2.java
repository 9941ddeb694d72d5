// Stand-in for Facebook's SDK class that the activity creates once at start; it does nothing here,
// since the Facebook SDK is not served.
package com.facebook;

public class j_2 {
}
