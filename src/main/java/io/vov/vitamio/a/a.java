/*
 * Holds one content URI constant for a media provider.
 */
package io.vov.vitamio.a;

import android.net.Uri;

public final class a {
  public static final Uri         a  = Uri.parse("content://me.abitno.vplayer.mediaprovider/");
}
